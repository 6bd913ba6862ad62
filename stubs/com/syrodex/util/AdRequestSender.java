// Stand-in for the ad SDK's task launcher (com.syrodex.util.AdRequestSender): runs the tasks on the thread pool.
package com.syrodex.util;

import android.os.AsyncTask;

import com.syrodex.sdk.AdParseAsyncTask;
import com.syrodex.sdk.AdRequestTask;

import java.util.List;

public class AdRequestSender {
    public static void execute(AdRequestTask task, String url, List params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AdRequestTask.Request(url, params));
    }

    public static void execute(AdParseAsyncTask task, String response) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
    }

    public static void execute(AsyncTask<String, ?, ?> task, String[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void executeTask(AsyncTask<String, ?, ?> task, String[] params) {
        execute(task, params);
    }
}
