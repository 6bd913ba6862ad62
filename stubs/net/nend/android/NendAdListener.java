// Stand-in for nend's banner listener.
package net.nend.android;

public interface NendAdListener {
    void onFailedToReceiveAd(NendAdView view);
    void onReceiveAd(NendAdView view);
    void onClick(NendAdView view);
    void onDismissScreen(NendAdView view);
}
