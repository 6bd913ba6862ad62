// Stand-in for AppLovin's interstitial factory.
package com.applovin.adview;

import android.app.Activity;
import com.applovin.c.o;

public final class AppLovinInterstitialAd {
    public static d a(o sdk, Activity activity) { return new d(activity); }
}
