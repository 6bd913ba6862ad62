// Stand-in for Google Mobile Ads' InterstitialAd (AdMob).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd extends BaseInterstitial {
    public InterstitialAd(Context context) { super(context, "AdMob"); }
    public void loadAd(AdRequest request) { load(); }
}
