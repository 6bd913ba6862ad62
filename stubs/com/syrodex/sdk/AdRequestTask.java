// Stand-in for the ad SDK's ad request to its server (com.syrodex.sdk.AdRequestTask). The ad server is not
// rebuilt: each request is answered here, without the network, with a plain placeholder ad of the kind asked for.
package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.syrodex.network.HttpConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequestTask extends AsyncTask<AdRequestTask.Request, Void, String[]> implements CancelableTask {

    public static final String NO_FILL = "No ad available for the request";
    public static final String NO_NETWORK = "Network not available";

    /** The URL and the parameters of one request. */
    public static class Request {
        final String url;
        final Map<String, String> params = new HashMap<>();

        public Request(String url, List<?> params) {
            this.url = url;
            for (Object param : params) {
                Pair<?, ?> pair = (Pair<?, ?>) param;
                this.params.put(String.valueOf(pair.first), pair.second == null ? null : String.valueOf(pair.second));
            }
        }
    }

    private final AdResponseHandler handler;
    private final WeakReference<Context> context;
    private final long requestId;
    private List<AdResponse> adResponses;

    public AdRequestTask(AdResponseHandler handler, String userAgent, WeakReference<Context> context, long requestId,
                         boolean adViewRequest) {
        this.handler = handler;
        this.context = context;
        this.requestId = requestId;
    }

    /** Returns {response, error}. */
    @Override
    protected String[] doInBackground(Request... requests) {
        Context ctx = context.get();
        if (ctx == null || !HttpConnection.isNetworkAvailable(ctx)) {
            return new String[] {null, NO_NETWORK};
        }
        Map<String, String> params = requests[0].params;
        String appId = params.get("app");
        if (appId == null || appId.isEmpty()) {
            return new String[] {null, NO_FILL};
        }
        try {
            String response = new JSONObject().put("ads", new JSONArray().put(placeholderAd(params))).toString();
            adResponses = AdResponse.parseList(response);
            return new String[] {response, null};
        } catch (Exception e) {
            return new String[] {null, e.toString()};
        }
    }

    private static JSONObject placeholderAd(Map<String, String> params) throws Exception {
        JSONObject ad = new JSONObject().put("status", "ok").put("adwidth", params.get("w")).put("adheight", params.get("h"));
        if (params.containsKey("videopos")) {
            return ad.put("creativeapi", "vast2").put("creativecode", placeholderVast(params.get("videopos")))
                    .put("vastconfig", new JSONObject().put("skipEnabled", "1").put("skipOffset", "5"));
        }
        if (RFMAdRequest.AD_TYPE_NATIVE.equals(params.get("adtype"))) {
            JSONArray assets = new JSONArray()
                    .put(new JSONObject().put("title", new JSONObject().put("text", "Placeholder ad")))
                    .put(new JSONObject().put("data", new JSONObject().put("value", "No ad server here").put("type", RFMNativeAssets.DATA_DESC)));
            return ad.put("creativeapi", "native").put("creativecode", new JSONObject().put("native",
                    new JSONObject().put("link", new JSONObject().put("url", "about:blank"))
                            .put("imptrackers", new JSONArray()).put("assets", assets)).toString());
        }
        return ad.put("creativeapi", "mraid").put("creativecode",
                "<html><body style=\"margin:0;background:#1565C0;color:#FFFFFF;font:bold 16px sans-serif;"
                        + "text-align:center\"><p>Ad</p></body></html>");
    }

    private static String placeholderVast(String position) {
        return "<VAST version=\"2.0\"><Ad id=\"placeholder-" + position + "\"><InLine><AdSystem>stand-in</AdSystem>"
                + "<AdTitle>Placeholder</AdTitle><Creatives><Creative><Linear><Duration>00:00:05</Duration>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"500\">"
                + "file:///android_asset/placeholder.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
    }

    @Override
    protected void onPostExecute(String[] result) {
        handler.processAdResponse(result[0], adResponses, null, requestId, result[1]);
    }

    @Override
    public void cancelTask() {
        cancel(true);
    }
}
