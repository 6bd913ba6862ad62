package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiBanner;

class Adprofit$8
  implements Runnable
{

  Adprofit$8(Adprofit adprofit, ViewGroup parent, InMobiBanner banner, Activity activity)
  {
    this.adprofit = adprofit;
    this.parent = parent;
    this.banner = banner;
    this.activity = activity;
  }

  public void run()
  {
    if (!adprofit.adType11Disabled)
    {
      adprofit.adType11Disabled = true;
      parent.removeView(banner);
      // The listener and the bannerAds2.inMobiBanner reference are cleared before startAd, so the
      // next pass does not see this banner.
      banner.setListener(null);
      adprofit.bannerAds2.inMobiBanner = null;
      adprofit.startAd(activity, parent);
    }
  }

  final Adprofit adprofit;
  final ViewGroup parent;
  final InMobiBanner banner;
  final Activity activity;
}
