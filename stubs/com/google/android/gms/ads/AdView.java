// Stand-in for Google Mobile Ads' AdView (AdMob banner): a placeholder view; a load answers "loaded" on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    private AdSize adSize;

    public AdView(Context context) { super(context, "AdMob"); }
    public void setAdSize(AdSize size) { adSize = size; }
    public void loadAd(AdRequest request) { load(); }
}
