/*
 * Runnable that fails the ad WebView load through Adprofit.failWebViewLoad unless
 * client.pageLoaded is already true when it runs.
 */
package jp.co.ixvomex.ad.adprofit;

import android.webkit.WebView;

class Adprofit$12
        implements Runnable {
    final Adprofit adprofit;
    final Adprofit$AdprofitNormalWebViewClient client;
    final WebView webView;
    final String url;

    Adprofit$12(Adprofit paramAdprofit, Adprofit$AdprofitNormalWebViewClient paramClient, WebView paramWebView, String paramString) {
        adprofit = paramAdprofit;
        client = paramClient;
        webView = paramWebView;
        url = paramString;
    }

    public void run() {
        // If the page finished first, the run does nothing.
        if (!this.client.pageLoaded) {
            Adprofit.failWebViewLoad(this.webView, this.client, this.url);
        }
    }
}
