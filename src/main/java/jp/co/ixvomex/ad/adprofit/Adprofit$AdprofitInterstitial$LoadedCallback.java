package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

class Adprofit$AdprofitInterstitial$LoadedCallback
{

  public Adprofit$AdprofitInterstitial$LoadedCallback(Adprofit$AdprofitInterstitial adprofitinterstitial)
  {
    interstitialRef = new WeakReference<>(adprofitinterstitial);
  }

  protected final void onAdLoaded(View view)
  {
    Adprofit$AdprofitInterstitial adprofitinterstitial = interstitialRef.get();
    if (adprofitinterstitial != null)
    {
      (new StringBuilder("loaded interstitial adView ")).append(adprofitinterstitial.adView);
      adprofitinterstitial.adView = view;
      // Every load through this callback is recorded as ad type 23, replacing any earlier type.
      adprofitinterstitial.adType = 23;
      if (adprofitinterstitial.shouldShow)
      {
        // lastShownTime is static, so all Adprofit instances share this timestamp.
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        Adprofit$AdprofitInterstitial.showActivity(adprofitinterstitial);
        Adprofit adprofit = (Adprofit)adprofitinterstitial.adprofitRef.get();
        Activity activity = (Activity)adprofitinterstitial.activityRef.get();
        // The activity may already have been started above; if either reference is gone,
        // onInterstitialLoaded and displayAd are skipped.
        if (adprofit != null && activity != null)
        {
          Adprofit.onInterstitialLoaded(adprofit);
          adprofit.displayAd(activity, null);
        }
      }
    }
  }

  protected final void onAdFailed()
  {
    Adprofit$AdprofitInterstitial adprofitinterstitial = interstitialRef.get();
    if (adprofitinterstitial != null)
    {
      Adprofit adprofit = (Adprofit)adprofitinterstitial.adprofitRef.get();
      Activity activity = (Activity)adprofitinterstitial.activityRef.get();
      if (adprofit != null && activity != null)
      {
        Adprofit.onInterstitialFailed(adprofit);
        adprofit.startAd(activity, null);
        return;
      }
    }
  }

  private WeakReference<Adprofit$AdprofitInterstitial> interstitialRef;
}
