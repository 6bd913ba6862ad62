/*
 * RFMNativeAdResponse holds this runnable as delayedCleanup, and registerView removes it from the
 * main looper's pending callbacks. When it runs, it marks the response destroyed and drops the
 * view, listeners, trackers, impression handlers and ad choices icon.
 */
package com.syrodex.sdk;

/**
 * Releases the views, listeners and trackers held by a native ad response.
 */
class RFMNativeAdResponse$2
        implements Runnable {
    final RFMNativeAdResponse response;

    RFMNativeAdResponse$2(RFMNativeAdResponse rfmnativeadresponse) {
        response = rfmnativeadresponse;
    }

    @Override
    public void run() {
        response.destroyed = true;
        response.view = null;
        response.eventsListener = null;
        // The tracker is destroyed before its reference is dropped, in the same way unregisterView
        // does it.
        if (response.visibilityTracker != null) {
            response.visibilityTracker.destroy();
            response.visibilityTracker = null;
        }
        if (response.clickListener != null)
            response.clickListener = null;
        if (response.impressionTrackers != null)
            response.impressionTrackers = null;
        if (response.impressionHandlers != null)
            response.impressionHandlers = null;
        if (response.adChoiceIconImage != null)
            response.adChoiceIconImage = null;
    }
}
