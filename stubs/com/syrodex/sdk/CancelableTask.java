// Stand-in for the ad SDK's cancellable task (com.syrodex.sdk.CancelableTask).
package com.syrodex.sdk;

public interface CancelableTask {
    void cancelTask();
}
