package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

class Adprofit$35
  implements Runnable
{

  Adprofit$35(Adprofit adprofit, Activity activity, Runnable runnable)
  {
    this.adprofit = adprofit;
    this.activity = activity;
    this.runnable = runnable;
  }

  public void run()
  {
    // If the interstitial is not shown, the runnable is parked to run later. Otherwise the
    // after-interstitial path runs now.
    if (!adprofit.showInterstitial(activity, true))
    {
      Adprofit.setPendingRunnable(adprofit, activity, runnable);
    } else
    {
      Adprofit.runAfterInterstitial(adprofit);
    }
  }

  final Adprofit adprofit;
  final Activity activity;
  final Runnable runnable;
}
