package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import jp.co.ixvomex.ad.util.MyHelpers;

/**
 * Removes and releases a web ad view, then runs the action for its adType. Runs only while all
 * four weak references are alive.
 */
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
        // -1 and 999 only reset flags and return without starting another ad.
        case -1:
        case 999:
          adprofit.resetFlags();
          return;
        case 22:
          Adprofit.handleWebAction22(adprofit);
          break;
        case 23:
          Adprofit.handleWebAction23(adprofit);
          break;
        case 25:
          Adprofit.handleWebAction25(adprofit);
          break;
        case 29:
          Adprofit.handleWebAction29(adprofit);
          break;
        case 46:
          Adprofit.handleWebAction46(adprofit);
          break;
        case 47:
          Adprofit.handleWebAction47(adprofit);
          break;
        case 48:
          Adprofit.handleWebAction48(adprofit);
          break;
        case 49:
          Adprofit.handleWebAction49(adprofit);
          break;
        case 50:
          Adprofit.handleWebAction50(adprofit);
          break;
        case 51:
          Adprofit.handleWebAction51(adprofit);
          break;
        case 52:
          Adprofit.handleWebAction52(adprofit);
          break;
        case 53:
          Adprofit.handleWebAction53(adprofit);
          break;
        case 54:
          Adprofit.handleWebAction54(adprofit);
          break;
        case 55:
          Adprofit.handleWebAction55(adprofit);
          break;
        // Unlisted types skip straight to starting the next ad.
        default:
          break;
      }
      // Every type except -1 and 999 ends here, requesting the next ad into the same group.
      adprofit.startAd(activity, viewgroup);
    }
  }

  final Adprofit$AdprofitNormalWebViewClient client;
}
