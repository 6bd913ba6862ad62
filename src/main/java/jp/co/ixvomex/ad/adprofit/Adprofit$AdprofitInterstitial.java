package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

public class Adprofit$AdprofitInterstitial
{

  /**
   * The byte argument is never read; it only gives this package-visible constructor a different
   * signature from the private one it forwards to.
   */
  Adprofit$AdprofitInterstitial(Adprofit adprofit, Activity activity, byte dummy)
  {
    this(adprofit, activity);
  }

  static void release(Adprofit$AdprofitInterstitial interstitial)
  {
    (new StringBuilder("release xxx adType=")).append(interstitial.adType).append(",").append(interstitial.adView);
    interstitial.adView = null;
    interstitial.cachedView = null;
    // current is cleared even when a different instance is stored there.
    current = null;
  }

  static void showActivity(Adprofit$AdprofitInterstitial interstitial)
  {
    Activity activity = interstitial.activityRef.get();
    if (activity != null)
    {
      Intent intent = new Intent(activity, AdprofitInterstitialActivity.class);
      Adprofit adprofit = interstitial.adprofitRef.get();
      if (adprofit != null)
      {
        adprofit.interstitialAds.showing = true;
        // current is set before startActivity, so it is in place when the new activity starts. If
        // the activity or Adprofit has been collected, nothing is set and nothing starts.
        current = interstitial;
        activity.startActivity(intent);
      }
    }
  }

  private Adprofit$AdprofitInterstitial(Adprofit adprofit, Activity activity)
  {
    adprofitRef = new WeakReference<>(adprofit);
    activityRef = new WeakReference<>(activity);
  }

  protected final void setActive(boolean flag)
  {
    Adprofit adprofit = (Adprofit)adprofitRef.get();
    if (adprofit != null)
    {
      adprofit.interstitialAds.showing = flag;
      // Both activating and deactivating refresh the shared lastShownTime.
      Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
      if (!flag)
        current = null;
    }
  }

  static boolean isReady(Adprofit$AdprofitInterstitial interstitial)
  {
    (new StringBuilder("isReadyAd ")).append(interstitial.adView != null);
    // The ad counts as ready when either the fresh view or cachedView is present.
    return interstitial.adView != null || interstitial.cachedView != null;
  }

  protected static Adprofit$AdprofitInterstitial current = null;
  protected int adType;
  protected View adView;
  protected View cachedView;
  WeakReference<Activity> activityRef;
  WeakReference<Adprofit> adprofitRef;
  boolean shouldShow;
  private static int placeholderColor;

  static 
  {
    placeholderColor = 0xff888888;
  }
}
