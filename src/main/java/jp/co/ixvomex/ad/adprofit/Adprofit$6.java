package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

class Adprofit$6
  implements Runnable
{

  Adprofit$6(Adprofit adprofit, ViewGroup parent, ViewGroup adView, Activity activity)
  {
    this.adprofit = adprofit;
    this.parent = parent;
    this.adView = adView;
    this.activity = activity;
  }

  public void run()
  {
    // The stored view group ad is nulled before startAd, so no reference to the detached view
    // remains when the next ad starts.
    if (!adprofit.adType12Disabled)
    {
      adprofit.adType12Disabled = true;
      parent.removeView(adView);
      adprofit.bannerAds2.adCode = null;
      adprofit.startAd(activity, parent);
    }
  }

  final Adprofit adprofit;
  final ViewGroup parent;
  final ViewGroup adView;
  final Activity activity;
}
