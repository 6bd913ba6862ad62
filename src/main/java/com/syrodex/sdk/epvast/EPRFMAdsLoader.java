package com.syrodex.sdk.epvast;

import android.content.Context;
import android.util.Log;

import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Implementation of EPAdsLoader which requests VAST ads for an external player
 * at the given cue points.
 */

public class EPRFMAdsLoader implements EPAdsLoader {

    private final String logTag = "EPRFMAdsLoader";
    /**
     * Listeners are called in the order they were added. A listener added twice is called twice,
     * and one remove call drops only one copy.
     */
    private final List<AdManagerEventListener> listeners = new ArrayList<>(1);
    private EPVastResponseHandler vastAdController;
    private WeakReference<LoaderCallback> callbackRef;
    private EPRFMAd currentAd;
    /**
     * Maps cue point time to a played flag, in ascending time order, with key 0 for the pre-roll.
     * It is passed to the response handler in createPlayer(). Entries are cleared on each new
     * request, so only points from the latest request remain.
     */
    private TreeMap<Integer, Boolean> cuePointsPlayed = new TreeMap<>();

    public EPRFMAdsLoader(final Context context) {
        vastAdController = new EPVastResponseHandler(context);
    }

    /**
     * Sets up the player from the display container and content progress provider of the ad.
     *
     * @param adRequest The ad to display
     */
    private void setupAdDisplay(EPRFMAd adRequest) {

        try {
            vastAdController.createPlayer(adRequest.getAdDisplayContainer(), adRequest.getContentProgressProvider(), this, cuePointsPlayed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // AdsLoader methods

    @Override
    public void addAdManagerEventListener(AdManagerEventListener adManagerEventListener) {
        listeners.add(adManagerEventListener);
    }

    @Override
    public void removeAdManagerEventListener(AdManagerEventListener adManagerEventListener) {
        listeners.remove(adManagerEventListener);
    }

    public void start() {
        vastAdController.releasePlayer();
    }

    /**
     * A pre-roll always maps to time 0, a post-roll to the content's duration (whole seconds), and
     * other points use their stored time. Duplicate times collapse into one entry, and its flag is
     * reset to false.
     */
    private void addCuePoints(ArrayList<CuePoint> listCuePoints) {

        cuePointsPlayed.clear();
        for (int i = 0; i < listCuePoints.size(); i++) {

            CuePoint cuePoint = listCuePoints.get(i);
            if (cuePoint.getPosition() == CuePoint.Position.PRE_ROLL) {
                cuePointsPlayed.put(0, false);
            } else if (cuePoint.getPosition() == CuePoint.Position.MID_ROLL) {

                cuePointsPlayed.put(cuePoint.getCuePointTime(), false);
            } else {

                cuePointsPlayed.put(Math.round(currentAd.getContentProgressProvider().getPublisherContentProgress().getDuration()), false);
            }
        }
    }

    private boolean hasPreRoll() {
        return cuePointsPlayed.containsKey(0);
    }

    @Override
    public void requestAdForExternalPlayer(EPRFMAd ad, ArrayList<CuePoint> cuePoints) {

        if (ad == null) {
            Log.e("EPRFMAdsLoader", "EPRFMAd object is null!!!");
        } else {

            currentAd = ad;

            // With no cue points given, a single pre-roll is assumed.
            if (cuePoints == null || cuePoints.size() <= 0) {
                CuePoint preRollCuePoint = new CuePoint(CuePoint.Position.PRE_ROLL);
                cuePoints = new ArrayList<>();
                cuePoints.add(preRollCuePoint);
                addCuePoints(cuePoints);
            } else {
                addCuePoints(cuePoints);
            }

            // A setup failure is only printed, and the request below still goes ahead.
            setupAdDisplay(currentAd);

            // The handler gets only a weak reference. The loaderCallback field holds it strongly
            // for as long as this loader lives.
            callbackRef = new WeakReference<LoaderCallback>(loaderCallback);

            // The pre-roll is marked played as soon as it is requested. Without a pre-roll,
            // listeners get onAdLoaded() at once and a mid-roll is requested.
            if (hasPreRoll()) {
                cuePointsPlayed.put(0, true);
                vastAdController.requestAd(RFMAdRequest.VastAdPosition.PRE, callbackRef, ad);
            } else {
                notifyAdLoaded();
                vastAdController.requestAd(RFMAdRequest.VastAdPosition.MID, callbackRef, ad);
            }
        }
    }

    /**
     * Requests new VAST ads for the ad position
     */
    void requestAd(final RFMAdRequest.VastAdPosition position) {
        // Uses the callback and ad from the last requestAdForExternalPlayer(). Before that call,
        // both are null.
        vastAdController.requestAd(position, callbackRef, currentAd);
    }

    /**
     * Callbacks used from VastResponseHandler
     */

    final void notifyAdLoaded() {
        // Every notify method calls listeners in order, and an exception from one listener stops
        // the rest.
        for (AdManagerEventListener adManagerEventListener : listeners) {
            adManagerEventListener.onAdLoaded();
        }
    }

    void notifyAdError(final RFMError error) {
        for (AdManagerEventListener adManagerEventListener : listeners) {
            adManagerEventListener.onAdError(error);
        }
    }

    void notifyPauseContent() {
        for (AdManagerEventListener adManagerEventListener : listeners) {
            adManagerEventListener.onPauseContent();
        }
    }

    void notifyResumeContent() {
        for (AdManagerEventListener adManagerEventListener : listeners) {
            adManagerEventListener.onResumeContent();
        }
    }

    void notifyAdPaused() {
        for (AdManagerEventListener adManagerEventListener : listeners) {
            adManagerEventListener.onAdPaused();
        }
    }

    void notifyAdResumed() {
        for (AdManagerEventListener adManagerEventListener : listeners) {
            adManagerEventListener.onAdResumed();
        }
    }

    /**
     * Optional methods for when the hosting activities pause and resume
     */

    public void pause() {
        vastAdController.pause();
    }

    public void resume() {
        vastAdController.resume();
    }

    @Override
    public void contentComplete() {
        // contentComplete() and destroy() only stop downloads. Neither clears listeners or cue
        // points.
        vastAdController.destroy();
    }

    @Override
    public void destroy() {
        vastAdController.destroy();
    }

    /**
     * Interface callback for when Ads load or have an error
     */
    interface LoaderCallback {
        void onAdLoaded();

        void onAdError(final RFMError rfmError);
    }

    /**
     * Forwards the handler's results to all registered listeners.
     */
    private LoaderCallback loaderCallback = new LoaderCallback() {
        @Override
        public void onAdLoaded() {
            notifyAdLoaded();
        }

        @Override
        public void onAdError(final RFMError rfmError) {
            notifyAdError(rfmError);
        }
    };

}
