// Stand-in for the ad SDK's download-task callback (com.syrodex.util.TaskListener).
package com.syrodex.util;

public interface TaskListener {
    void onTaskCompleted(String key, Object result, String error);
}
