// Stand-in for Google Mobile Ads' PublisherInterstitialAd (DFP).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import com.google.android.gms.ads.BaseInterstitial;

public final class PublisherInterstitialAd extends BaseInterstitial {
    public PublisherInterstitialAd(Context context) { super(context, "DFP"); }
    /**
     * The request is ignored here, unlike Google's SDK.
     */
    public void loadAd(PublisherAdRequest request) { load(); }
}
