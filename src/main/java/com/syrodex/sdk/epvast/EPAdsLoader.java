package com.syrodex.sdk.epvast;

import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMError;

import java.util.ArrayList;

/**
 * Object used for requesting ads for an external video player at the given cue points.
 */
public interface EPAdsLoader {

    /**
     * Listener interface which can be implemented by a host application
     * to respond to events / state changes.
     */
    public interface AdManagerEventListener {

        /**
         * Fired when an ad has been loaded.
         */
        public void onAdLoaded();

        /**
         * Called when an ad error occurs.
         *
         * @param error The error that occurred.
         */
        public void onAdError(RFMError error);

        /**
         * Called if a pause in content is necessary in order to play an ad.
         */
        public void onPauseContent();

        /**
         * Counterpart of onPauseContent(). EPRFMAdsLoader delivers it through
         * notifyResumeContent().
         */
        public void onResumeContent();

        /**
         * These two concern the ad's own playback, unlike the content callbacks above.
         * EPRFMAdsLoader delivers them through notifyAdPaused() and notifyAdResumed().
         */
        public void onAdPaused();

        public void onAdResumed();

    }

    /**
     * Adds the specified {@link AdManagerEventListener}.
     */
    public void addAdManagerEventListener(AdManagerEventListener adManagerEventListener);

    /**
     * Request an ad when external EPVastPlayer setup.
     */
    public void requestAdForExternalPlayer(EPRFMAd ad, ArrayList<CuePoint> cuePoints);

    /**
     * Removes the specified {@link AdManagerEventListener}.
     */
    public void removeAdManagerEventListener(AdManagerEventListener adManagerEventListener);

    /**
     * Lets the SDK know that all the content videos, excluding ads, have been played to
     * completion.
     */
    public void contentComplete();

    /**
     * Performs cleanup for the ad loader.
     */
    public void destroy();


}
