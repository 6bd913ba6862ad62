package com.syrodex.sdk.epvast.player;

/**
 * Interface for ad video player used by EP SDK
 */
public interface EPVideoAdPlayer extends EPAdProgressProvider {

    /**
     * Instructs the ad player to load the ad at the specified media url.
     * @param mediaUrl The media url represents the ad video location.
     */
    void loadAd(String mediaUrl);

    /**
     * Instructs the ad player to start playing the ad.
     */
    void playAd();

    /**
     * Instructs the ad player to pause the ad.
     */
    void pauseAd();

    /**
     * Instructs the ad player to resume the ad.
     */
    void resumeAd();

    /**
     * Instructs the ad player to stop the ad.
     */
    void stopAd();

    /**
     * Attach a {@link VideoAdPlayerCallback} to this player instance.
     * @param callback callback to attach
     */
    void addCallback(VideoAdPlayerCallback callback);

    /**
     * Remove a {@link VideoAdPlayerCallback} from this player instance.
     * @param callback callback to remove
     */
    void removeCallback(VideoAdPlayerCallback callback);


    /**
     * Events the player reports to each callback registered through addCallback. onPrepared
     * reports that the media at the URL given to loadAd is ready. onVolumeChanged passes the new
     * volume as a percentage.
     */
    interface VideoAdPlayerCallback {

        /**
         * Called when the ad starts playing.
         */
        void onPlay();

        /**
         * Called when the ad has ended.
         */
        void onEnded();

        /**
         * Called when the ad is prepared.
         */
        void onPrepared();

        /**
         * Called when the ad fails.
         */
        void onError();

        /**
         * Called when the ad is paused.
         */
        void onPause();

        /**
         * Called when the ad is resumed.
         */
        void onResume();

        /**
         * Called when the ad volume is changed.
         * @param percentage the volume percentage value
         */
        void onVolumeChanged(int percentage);
    }
}
