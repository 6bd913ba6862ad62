// Stand-in for the ad SDK's ad-view state machine (com.syrodex.sdk.AdState).
package com.syrodex.sdk;

public class AdState {

    public enum AdViewState {
        INIT, BANNER_REQ, INTERSTITIAL_REQ, PRECACHE, READY_TO_DISPLAY, BANNER_DISP, INTERSTITIAL_DISP,
        LANDING, BROWSER, WAITING, RESIZED
    }

    public enum AdDownloadStatus { DOWNLOAD_INIT }

    /** Read-only view of an ad state. */
    public interface AdStateRO {
        AdViewState getRFMAdViewState();
        AdViewState getRFMAdViewPrevState();
        AdViewState getCurrentState();
        AdDownloadStatus getmAdDownloadStatus();
        boolean isTransitionFromBrowserToLanding();
        boolean isTransitionFromBrowserToInterstitial();
        boolean isAdInLandingView();
        boolean isAdInBannerView();
        boolean isAdInInit();
        boolean isAdInWaiting();
        boolean isAdInterstitial();
        boolean isAdResized();
        boolean isAdInPreCacheState();
        boolean isAdReadyToDisplay();
    }

    private AdViewState current = AdViewState.INIT;
    private AdViewState previous = AdViewState.INIT;
    private AdDownloadStatus downloadStatus = AdDownloadStatus.DOWNLOAD_INIT;

    public synchronized void reset(String calledFrom) {
        current = AdViewState.INIT;
        previous = AdViewState.INIT;
        downloadStatus = AdDownloadStatus.DOWNLOAD_INIT;
    }

    public synchronized void setAdViewState(AdViewState state, String calledFrom) {
        previous = current;
        current = state;
    }

    public synchronized void setAdDownloadStatus(AdDownloadStatus status, String calledFrom) {
        downloadStatus = status;
    }

    public AdViewState getRFMAdViewState() { return current; }
    public AdViewState getRFMAdViewPrevState() { return previous; }
    public AdViewState getCurrentState() { return current; }
    public AdDownloadStatus getAdDownloadStatus() { return downloadStatus; }
    public boolean isTransitionFromBrowserToLanding() { return previous == AdViewState.BROWSER && current == AdViewState.LANDING; }
    public boolean isTransitionFromBrowserToInterstitial() { return previous == AdViewState.BROWSER && current == AdViewState.INTERSTITIAL_DISP; }
    public boolean isAdInLandingView() { return current == AdViewState.LANDING; }
    public boolean isAdInBannerView() { return current == AdViewState.BANNER_DISP; }
    public boolean isAdInInit() { return current == AdViewState.INIT; }
    public boolean isAdInWaiting() { return current == AdViewState.WAITING; }
    public boolean isAdInterstitial() { return current == AdViewState.INTERSTITIAL_REQ || current == AdViewState.INTERSTITIAL_DISP; }
    public boolean isAdResized() { return current == AdViewState.RESIZED; }
    public boolean isAdInPreCacheState() { return current == AdViewState.PRECACHE; }
    public boolean isAdReadyToDisplay() { return current == AdViewState.READY_TO_DISPLAY; }
}
