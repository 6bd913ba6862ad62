// Stand-in for the ad SDK's video cache (com.syrodex.util.VideoCacheTask): nothing is fetched; a local file URL
// (file:) counts as cached, anything else fails.
package com.syrodex.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoCacheTask extends AsyncTask<String, Void, String> {
    private final String url;
    private final TaskCompletionListener listener;

    public VideoCacheTask(String url, WeakReference<Context> context, CacheOptions options, TaskCompletionListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return url != null && "file".equals(Uri.parse(url).getScheme()) ? url : null;
    }

    @Override
    protected void onPostExecute(String localPath) {
        if (localPath == null) {
            listener.onTaskCompleted(url, null, "Video not cached: no network");
        } else {
            HashMap<String, String> result = new HashMap<>();
            result.put(Integer.toString(url.hashCode()), localPath);
            listener.onTaskCompleted(url, result, null);
        }
    }
}
