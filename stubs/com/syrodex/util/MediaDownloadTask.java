// Stand-in for the ad SDK's media download (com.syrodex.util.MediaDownloadTask): nothing is fetched; a local
// file URL (file:) counts as downloaded, anything else fails.
package com.syrodex.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MediaDownloadTask extends AsyncTask<String, Void, String> {
    private final String url;
    private final CacheRequestInfo info;
    private final TaskListener listener;

    public MediaDownloadTask(String url, WeakReference<Context> context, CacheRequestInfo info, TaskListener listener) {
        this.url = url;
        this.info = info;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return url != null && "file".equals(Uri.parse(url).getScheme()) ? url : null;
    }

    @Override
    protected void onPostExecute(String localPath) {
        if (listener == null) {
            return;
        }
        if (localPath == null) {
            listener.onTaskCompleted(url, null, "Media not downloaded: no network");
        } else {
            HashMap<String, String> result = new HashMap<>();
            result.put(info.key, localPath);
            listener.onTaskCompleted(url, result, null);
        }
    }

    public void cancel() {
        cancel(true);
    }
}
