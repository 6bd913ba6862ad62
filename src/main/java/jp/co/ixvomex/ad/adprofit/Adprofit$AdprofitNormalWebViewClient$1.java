package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import jp.co.ixvomex.ad.util.MyHelpers;

class Adprofit$AdprofitNormalWebViewClient$1
  implements Runnable
{

  Adprofit$AdprofitNormalWebViewClient$1(Adprofit$AdprofitNormalWebViewClient client)
  {
    this.client = client;
  }

  public void run()
  {
    Activity activity = (Activity)client.activityRef.get();
    Adprofit adprofit = (Adprofit)client.adprofitRef.get();
    View view = (View)client.viewRef.get();
    ViewGroup viewgroup = (ViewGroup)client.groupRef.get();
    if (activity != null && adprofit != null && view != null && viewgroup != null)
    {
      viewgroup.removeView(view);
      MyHelpers.releaseView(view);
      switch (client.adType)
      {
        // Example: adType 999 calls resetFlags and returns, so no new ad starts here, while adType
        // 47 sets adType47Disabled and then reaches startAd.
        case -1:
        case 999:
          adprofit.resetFlags();
          return;
        case 22:
          adprofit.adType22Disabled = true;
          break;
        case 23:
          adprofit.adType23Disabled = true;
          break;
        case 25:
          adprofit.adType25Disabled = true;
          break;
        case 29:
          adprofit.adType29Disabled = true;
          break;
        case 46:
          adprofit.adType46Disabled = true;
          break;
        case 47:
          adprofit.adType47Disabled = true;
          break;
        case 48:
          adprofit.adType48Disabled = true;
          break;
        case 49:
          adprofit.adType49Disabled = true;
          break;
        case 50:
          adprofit.adType50Disabled = true;
          break;
        case 51:
          adprofit.adType51Disabled = true;
          break;
        case 52:
          adprofit.adType52Disabled = true;
          break;
        case 53:
          adprofit.adType53Disabled = true;
          break;
        case 54:
          adprofit.adType54Disabled = true;
          break;
        case 55:
          adprofit.adType55Disabled = true;
          break;
        // A type with no flag, such as 30, still goes on to startAd with nothing disabled.
        default:
          break;
      }
      adprofit.startAd(activity, viewgroup);
    }
  }

  final Adprofit$AdprofitNormalWebViewClient client;
}
