/*
 * WebChromeClient for an ad WebView that fails the load through Adprofit.failWebViewLoad when
 * progress stalls. It also sends pop-up windows back through the same
 * Adprofit$AdprofitNormalWebViewClient.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class Adprofit$11
        extends WebChromeClient {
    final Adprofit adprofit;
    final Adprofit$AdprofitNormalWebViewClient client;
    final String url;
    final Activity activity;
    /**
     * This is set when the object is built, so the ten-second limit counts from creation rather
     * than from the first progress report.
     */
    long startTime = System.currentTimeMillis();

    Adprofit$11(Adprofit paramAdprofit, Adprofit$AdprofitNormalWebViewClient paramClient, String paramString, Activity paramActivity) {
        adprofit = paramAdprofit;
        client = paramClient;
        url = paramString;
        activity = paramActivity;
    }

    public void onProgressChanged(WebView paramWebView, int paramInt) {
        long l = System.currentTimeMillis();
        // Gives up when the page is still loading after ten seconds
        if ((paramInt < 100) && (l - this.startTime > 10000L)) {
            // No flag guards this call, so every later progress report under 100 calls
            // failWebViewLoad again.
            Adprofit.failWebViewLoad(paramWebView, this.client, this.url);
        }
    }

    public boolean onCreateWindow(WebView paramWebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage) {
        // The child WebView shares the client, so its navigation is handled the same way.
        // Returning true after sendToTarget tells the WebView that a new window was created.
        WebView localWebView = new WebView(this.activity);
        localWebView.setWebViewClient(this.client);
        ((WebView.WebViewTransport) paramMessage.obj).setWebView(localWebView);
        paramMessage.sendToTarget();
        return true;
    }
}
