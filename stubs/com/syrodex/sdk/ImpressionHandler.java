// Stand-in for the ad SDK's impression counter (com.syrodex.sdk.ImpressionHandler): fires the tracker once the view is seen.
package com.syrodex.sdk;

import com.syrodex.util.ExecutorManager;
import com.syrodex.util.TrackingUrlRequest;

public class ImpressionHandler implements VisibilityTracker.VisibilityListener {
    private final String trackerUrl;
    private boolean fired;

    private ImpressionHandler(String trackerUrl) {
        this.trackerUrl = trackerUrl;
    }

    public static ImpressionHandler create(String trackerUrl, VisibilityTracker tracker) {
        ImpressionHandler handler = new ImpressionHandler(trackerUrl);
        tracker.addVisibilityListener(handler);
        return handler;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible && !fired) {
            fired = true;
            ExecutorManager.getInstance().getExecutor().submit(new TrackingUrlRequest(trackerUrl));
        }
    }
}
