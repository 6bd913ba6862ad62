package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

class Adprofit$9
  implements Runnable
{

  Adprofit$9(Adprofit adprofit, ViewGroup parent, PublisherAdView adView, Activity activity)
  {
    this.adprofit = adprofit;
    this.parent = parent;
    this.adView = adView;
    this.activity = activity;
  }

  public void run()
  {
    if (!adprofit.adType21Disabled)
    {
      adprofit.adType21Disabled = true;
      parent.removeView(adView);
      // The view is destroyed and its listener cleared, and bannerAds2.publisherBanner is nulled
      // before startAd runs.
      adView.destroy();
      adView.setAdListener(null);
      adprofit.bannerAds2.publisherBanner = null;
      adprofit.startAd(activity, parent);
    }
  }

  final Adprofit adprofit;
  final ViewGroup parent;
  final PublisherAdView adView;
  final Activity activity;
}
