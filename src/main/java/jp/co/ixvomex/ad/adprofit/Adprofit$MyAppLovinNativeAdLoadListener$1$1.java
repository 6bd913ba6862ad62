/*
 * On click, calls the ad's a method with the root view's context.
 */
package jp.co.ixvomex.ad.adprofit;

import android.view.View;

// Click handler for the native ad parent view
class Adprofit$MyAppLovinNativeAdLoadListener$1$1 implements View.OnClickListener {

    /**
     * This is a strong reference, so the runnable and everything it holds stay alive while this
     * listener is set.
     */
    final Adprofit$MyAppLovinNativeAdLoadListener$1 runnable;

    Adprofit$MyAppLovinNativeAdLoadListener$1$1(Adprofit$MyAppLovinNativeAdLoadListener$1 r) {
        runnable = r;
    }

    @Override
    public void onClick(View target) {
        runnable.nativeAd.a(runnable.rootView.getContext());
    }
}
