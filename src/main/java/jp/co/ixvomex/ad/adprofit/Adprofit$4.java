package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

class Adprofit$4
  implements Runnable
{

  Adprofit$4(Adprofit adprofit, ViewGroup parent, AdView adView, Activity activity)
  {
    this.adprofit = adprofit;
    this.parent = parent;
    this.adView = adView;
    this.activity = activity;
  }

  public void run()
  {
    if (!adprofit.adType1Disabled)
    {
      adprofit.adType1Disabled = true;
      parent.removeView(adView);
      // The view is detached and destroyed, then its listener and bannerAds2.adMobBanner are
      // cleared, so startAd works without the old banner.
      adView.destroy();
      adView.setAdListener(null);
      adprofit.bannerAds2.adMobBanner = null;
      adprofit.startAd(activity, parent);
    }
  }

  final Adprofit adprofit;
  final ViewGroup parent;
  final AdView adView;
  final Activity activity;
}
