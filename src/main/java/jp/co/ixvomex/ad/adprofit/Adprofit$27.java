/*
 * Fallback step for id 84 (applovin in the name map): removes the AppLovinAdView, clears
 * bannerAds2.appLovinBanner and calls startAd on the same container.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.c.b;
import com.applovin.c.c;
import com.applovin.c.d;

class Adprofit$27
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final AppLovinAdView adView;
    final Activity activity;

    Adprofit$27(Adprofit paramAdprofit, ViewGroup paramViewGroup, AppLovinAdView paramAppLovinAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adView = paramAppLovinAdView;
        activity = paramActivity;
    }

    public void run() {
        // No flag is read first, so every run sets adType84Disabled, tears down the view and calls
        // startAd again.
        adprofit.adType84Disabled = true;
        this.container.removeView(this.adView);
        this.adView.c();
        // Each null is cast to d, c or b so that Java resolves which overload of a is called.
        this.adView.a((d) null);
        this.adView.a((c) null);
        this.adView.a((b) null);
        adprofit.bannerAds2.appLovinBanner = null;
        adprofit.startAd(this.activity, this.container);
    }
}
