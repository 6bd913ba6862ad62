// Stand-in for the ad SDK's background response parser (com.syrodex.sdk.AdParseAsyncTask).
package com.syrodex.sdk;

import android.os.AsyncTask;

import java.util.List;

public class AdParseAsyncTask extends AsyncTask<String, Void, List<AdResponse>> implements CancelableTask {
    private final long requestId;
    private final AdParseTaskHandler handler;
    private String response;
    private String error;

    public AdParseAsyncTask(long requestId, AdParseTaskHandler handler) {
        this.requestId = requestId;
        this.handler = handler;
    }

    @Override
    protected List<AdResponse> doInBackground(String... params) {
        response = params[0];
        try {
            return AdResponse.parseList(response);
        } catch (Exception e) {
            error = "Failed to parse ad response: " + e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<AdResponse> adResponses) {
        handler.onParseComplete(requestId, response, adResponses, error);
    }

    @Override
    public void cancelTask() {
        cancel(true);
    }
}
