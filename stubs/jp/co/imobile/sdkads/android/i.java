// Stand-in for i-mobile's native ad data (obfuscated name i): texts that name the network, a blank image.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class i {
    public String a() { return "i-mobile"; }
    public String b() { return "i-mobile native ad"; }
    public void a(View clickTarget) {}

    public void a(Activity activity, final h listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onNativeAdImageReciveCompleted(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); }
        });
    }
}
