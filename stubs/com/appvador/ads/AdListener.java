// Stand-in for AppVador's ad listener.
package com.appvador.ads;

public interface AdListener {
    void onReadyToPlayAd();
    void onPlayingAd();
    void onFailedToPlayAd(ErrorCode code);
    void onCompletionAd();
    void onClickAd();
    void onUnmuteAd();
    void onMuteAd();
    void onCloseAd();
    void onReplayAd();
}
