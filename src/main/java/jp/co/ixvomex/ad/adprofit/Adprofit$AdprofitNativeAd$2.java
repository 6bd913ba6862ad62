package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import jp.co.ixvomex.awapi.AWapiOnRequestResultListener;

final class Adprofit$AdprofitNativeAd$2
  implements AWapiOnRequestResultListener<String>
{

  Adprofit$AdprofitNativeAd$2(Activity activity, ViewGroup viewgroup, String path)
  {
    this.activity = activity;
    this.viewgroup = viewgroup;
    this.path = path;
  }

  /**
   * Download finished; the bitmap work is posted to the UI thread. Errors are ignored, so the
   * layout keeps no background.
   */
  public final void onResponse(int i, String s)
  {
    String.format("native ad background download ok %d,%s", Integer.valueOf(i), s);
    activity.runOnUiThread(new Adprofit$AdprofitNativeAd$2$1(this));
  }

  public final void onError(int i, int j)
  {
  }

  final Activity activity;
  final ViewGroup viewgroup;
  final String path;
}
