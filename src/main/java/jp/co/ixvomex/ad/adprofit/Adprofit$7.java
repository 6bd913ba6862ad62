package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

class Adprofit$7
  implements Runnable
{

  Adprofit$7(Adprofit adprofit, boolean requesting, Activity activity)
  {
    this.adprofit = adprofit;
    this.requesting = requesting;
    this.activity = activity;
  }

  public void run()
  {
    // The requesting flag is set before startAd runs. As on the interstitial paths, startAd gets
    // no parent here.
    adprofit.interstitialAds.requesting = requesting;
    adprofit.startAd(activity, null);
  }

  final Adprofit adprofit;
  final boolean requesting;
  final Activity activity;
}
