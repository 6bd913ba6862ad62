// Stand-in for i-mobile's ad listener (obfuscated name h); every callback is a no-op unless overridden.
package jp.co.imobile.sdkads.android;

import android.graphics.Bitmap;
import java.util.List;

public class h {
    public void onFailed(b reason) {}
    public void onAdCliclkCompleted() {}
    public void onAdCloseCompleted() {}
    public void onAdReadyCompleted() {}
    public void onAdShowCompleted() {}
    public void onNativeAdDataReciveCompleted(List<i> ads) {}
    public void onNativeAdImageReciveCompleted(Bitmap bitmap) {}
}
