/*
 * Handles clicks on the view registered through RFMNativeAdResponse.registerView. Without a
 * response link it only logs. With a link it submits each click tracker URL through
 * fireTrackingUrl and then tells the events listener, so the trackers are queued before the
 * listener is called.
 */
package com.syrodex.sdk;

import android.view.View;

import com.syrodex.util.Logger;

import java.util.Set;

/**
 * Click listener of a registered native ad view; fires the click trackers of the response link.
 */
class RFMNativeAdResponse$1
        implements View.OnClickListener {
    final RFMNativeAdResponse response;

    RFMNativeAdResponse$1(RFMNativeAdResponse rfmnativeadresponse) {
        response = rfmnativeadresponse;
    }

    @Override
    public void onClick(View view) {
        if (response.link == null) {
            if (Logger.isWarnEnabled())
                Logger.logDebug("RFMNativeAdResponse", "native", "Failed to set click trackers, information unavailable");
        } else {
            Set<String> set = response.link.getClickTrackers();
            // The tracker set can be null; a link parsed by RFMNativeAssets$Link.fromJSON carries
            // an empty set instead.
            if (set != null) {
                for (String s : set)
                    response.fireTrackingUrl(s);

            }
            if (response.eventsListener != null)
                response.eventsListener.onAdWasClicked();
        }
    }
}
