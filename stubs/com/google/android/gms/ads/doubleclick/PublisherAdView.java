// Stand-in for Google Mobile Ads' PublisherAdView (DFP banner): a placeholder view; a load answers on the main looper.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    private AdSize[] sizes;

    public PublisherAdView(Context context) { super(context, "DFP"); }
    public void setAdSizes(AdSize... s) { sizes = s; }
    public void loadAd(PublisherAdRequest request) { load(); }
}
