// Stand-in for Facebook Audience Network's NativeAd: a load answers on the main looper with plain texts that
// name the network and no images.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Icon, cover image and social context stay null, and registerViewForInteraction and
 * downloadAndDisplayImage do nothing, where the SDK tracks clicks and draws the images.
 */
public class NativeAd implements Ad {
    private AdListener listener;
    private boolean loaded;

    public static class Image {}

    public NativeAd(Context context, String placementId) {}

    public void setAdListener(AdListener l) { listener = l; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { loaded = true; if (listener != null) listener.onAdLoaded(NativeAd.this); }
        });
    }

    public void destroy() { listener = null; }
    public String getAdTitle() { return loaded ? "Facebook" : null; }
    public String getAdBody() { return loaded ? "Facebook native ad" : null; }
    public String getAdCallToAction() { return loaded ? "Open" : null; }
    public String getAdSocialContext() { return null; }
    public Image getAdIcon() { return null; }
    public Image getAdCoverImage() { return null; }
    public void registerViewForInteraction(View view) {}
    public static void downloadAndDisplayImage(Image image, ImageView view) {}
}
