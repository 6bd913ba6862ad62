package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import net.nend.android.NendAdView;

class Adprofit$5
  implements Runnable
{

  Adprofit$5(Adprofit adprofit, ViewGroup parent, NendAdView adView, Activity activity)
  {
    this.adprofit = adprofit;
    this.parent = parent;
    this.adView = adView;
    this.activity = activity;
  }

  public void run()
  {
    // nend refresh: release, detach, then start the next ad in the same parent. Skipped once
    // disabled.
    if (!adprofit.adType4Disabled)
    {
      adprofit.adType4Disabled = true;
      parent.removeView(adView);
      adprofit.startAd(activity, parent);
    }
  }

  final Adprofit adprofit;
  final ViewGroup parent;
  final NendAdView adView;
  final Activity activity;
}
