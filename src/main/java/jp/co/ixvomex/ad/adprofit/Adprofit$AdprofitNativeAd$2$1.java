package jp.co.ixvomex.ad.adprofit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.co.ixvomex.ad.util.MyHelpers;

class Adprofit$AdprofitNativeAd$2$1
  implements Runnable
{

  Adprofit$AdprofitNativeAd$2$1(Adprofit$AdprofitNativeAd$2 callback)
  {
    this.callback = callback;
  }

  /**
   * Decodes the downloaded file and sets it. Nothing happens if the view is missing or the file
   * does not decode.
   */
  public void run()
  {
    ImageView imageview = (ImageView)callback.viewgroup.findViewWithTag("adBackgroundImage");
    Bitmap bitmap = MyHelpers.loadBitmap(callback.activity.getApplicationContext(), callback.path);
    if (imageview != null && bitmap != null)
      MyHelpers.setBitmap(imageview, bitmap);
  }

  final Adprofit$AdprofitNativeAd$2 callback;
}
