// Stand-in for the ad SDK's HTML (MRAID) creative view (com.syrodex.sdk.ui.mediator.MRDCreativeView): a WebView
// showing the creative's HTML; no MRAID bridge.
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.syrodex.sdk.AdState;

public class MRDCreativeView extends WebView {

    public interface MRDCreativeViewListener {
        void onAdLoaded();
        void onFullScreenAdWillDisplay(boolean isVideo);
        void onFullScreenAdDisplayed(boolean isVideo);
        void onFullScreenAdWillDismiss(boolean isVideo);
        void onFullScreenAdDismissed(boolean isVideo);
        void onInterstitialAdWillDismiss();
        void onInterstitialAdDismissed();
        void onBrowserIntentDismissed();
        void onBrowserIntentDisplay();
        void onAdResized(int width, int height);
        void onResizedAdDismissed();
        void onAdResizeFailed(String error);
        void storeImageToGalleryStatus(boolean stored, String message);
        void onAdTouched();
        void onGestureDetected();
        void onAutoRedirectBlocked(String url);
    }

    private final MRDCreativeViewListener listener;

    public MRDCreativeView(Context context, AttributeSet attrs, MRDCreativeViewListener listener, AdState.AdStateRO adState,
                           RFMAdForensicsTouchGesture touchGesture, boolean fullScreen) {
        super(context, attrs);
        this.listener = listener;
    }

    /** Shows the HTML (local data, nothing fetched) and then tells the listener it is loaded. */
    public void loadAdContent(String html, String url, int width, int height) {
        loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    /** The user closed the full-screen creative. */
    public void close() {
        listener.onInterstitialAdWillDismiss();
        listener.onInterstitialAdDismissed();
    }

    public void resetAdView() {
        stopLoading();
        loadUrl("about:blank");
    }
}
