package jp.co.ixvomex.ad.adprofit;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.co.ixvomex.ad.util.MyHelpers;

/**
 * Puts an already decoded background bitmap on the view tagged adBackgroundImage. A missing view
 * is ignored.
 */
final class Adprofit$AdprofitNativeAd$1
  implements Runnable
{

  Adprofit$AdprofitNativeAd$1(ViewGroup viewgroup, Bitmap bitmap)
  {
    this.viewgroup = viewgroup;
    this.bitmap = bitmap;
  }

  public final void run()
  {
    ImageView imageview = (ImageView)viewgroup.findViewWithTag("adBackgroundImage");
    if (imageview != null)
      MyHelpers.setBitmap(imageview, bitmap);
  }

  final ViewGroup viewgroup;
  final Bitmap bitmap;
}
