/*
 * Swaps in the newly loaded banner set. It destroys the old set when needed, raises the new
 * adContainer and moves bannerAds2 into bannerAds. It then starts a fresh bannerAds2 and resets
 * the flags.
 */
package jp.co.ixvomex.ad.adprofit;

import android.view.ViewGroup;

class Adprofit$3
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final ViewGroup adContainer;

    Adprofit$3(Adprofit paramAdprofit, ViewGroup paramViewGroup1, ViewGroup paramViewGroup2) {
        adprofit = paramAdprofit;
        container = paramViewGroup1;
        adContainer = paramViewGroup2;
    }

    public void run() {
        // Exactly one child skips destroyBannerAds; any other count, zero included, passes the old
        // bannerAds to it.
        if (this.container.getChildCount() != 1) {
            Adprofit.destroyBannerAds(this.container, adprofit.bannerAds, this.adContainer);
        }
        this.container.bringChildToFront(this.adContainer);
        adprofit.bannerAds = adprofit.bannerAds2;
        adprofit.bannerAds2 = new Adprofit$BannerAds((byte) 0);
        adprofit.resetFlags();
    }
}
