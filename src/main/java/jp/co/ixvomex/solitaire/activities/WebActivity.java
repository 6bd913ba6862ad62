/*
 * Shows a page in a WebView with JavaScript enabled, loading url into the layout named by
 * layoutId. DefaultWebViewClient hides the progress bar when a page finishes or fails and routes
 * link taps: a subclass can claim a URL through shouldOverrideUrl, http, https and market links
 * open in another app, and anything else loads in the same view.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class WebActivity extends SolitaireBaseActivity {

    /**
     * Must be set before onCreate, which loads it; layoutId likewise, and that layout must contain
     * web_view and progress_bar.
     */
    public String url;
    public int layoutId;

    public DefaultWebViewClient webViewClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // A client assigned beforehand is kept; otherwise a default one is created.
        if (webViewClient == null) {
            webViewClient = new DefaultWebViewClient();
            // A weak reference so the client does not keep a destroyed activity alive.
            webViewClient.activityRef = new WeakReference<WebActivity>(this);
        }

        // Rebound on every onCreate so the client never points at an old view.
        webViewClient.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * Subclasses return true to handle the URL themselves.
     */
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    public void onDestroy() {

        if (webViewClient != null) {
            // Detaches the bar so a late page callback does not touch a destroyed view.
            webViewClient.progressBar = null;
        }

        webViewClient = null;

        super.onDestroy();
    }

    public static class DefaultWebViewClient extends WebViewClient {

        public WeakReference<WebActivity> activityRef;
        public ProgressBar progressBar;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebActivity activity = this.activityRef.get();
            // Returning false lets the WebView load the URL itself.
            if (activity == null)
                return false;

            if (activity.shouldOverrideUrl(url))
                return true;

            if (url.startsWith("http://") || url.startsWith("https://")
                    || url.startsWith("market://")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            String message = String.format("%d %s %s", errorCode, description,
                    failingUrl);
            // Any load error shows an alert and hides the bar so it does not spin on.
            MyHelpers.showAlert(null,
                    "ページを開けません。");
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
