// Stand-in for the ad SDK's cache-task callback (com.syrodex.util.TaskCompletionListener).
package com.syrodex.util;

public interface TaskCompletionListener {
    void onTaskCompleted(String key, Object result, String error);
}
