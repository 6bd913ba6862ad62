/*
 * WebViewClient for the alert dialog's page; it hides the loading spinner when the page finishes
 * or fails, and treats every navigation as a user action that closes the alert. A URL containing
 * "close:" logs a click with flag "1". An http, https or market URL logs a click with flag "0" and
 * opens outside the app. Any other scheme just closes the alert. The spinner is hidden at most
 * once, because its reference is nulled after use.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

class Adprofit$AdprofitWebAlertDialog$AdprofitAlertWebViewClient extends WebViewClient {
    private int alertId;
    private WeakReference<Activity> activityRef;

    public ProgressBar progressBar;

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // Nulled so that a later finish or error does not touch the spinner again.
            progressBar = null;
        }
    }

    public Adprofit$AdprofitWebAlertDialog$AdprofitAlertWebViewClient(WeakReference<Activity> activityRef, int alertId) {
        this.activityRef = activityRef;
        this.alertId = alertId;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Checked before the scheme test, so an http URL that contains "close:" anywhere counts as
        // a close and is not opened.
        if (url.indexOf("close:") != -1) {
            Adprofit.sendEvent("Alert", "Click", alertId + "", "1", url);
            Adprofit$AdprofitWebAlertDialog.dismissAlert();
        } else {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("market://")) {
                Adprofit.sendEvent("Alert", "Click", alertId + "", "0", url);
                // activityRef is only null if the constructor got null; the collected-activity
                // case is not checked before startActivity.
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can open this link; the dialog still closes below.
                    }
                }
            }
            // Runs for every URL that is not a close link, including unknown schemes, which log
            // nothing and open nothing.
            Adprofit$AdprofitWebAlertDialog.dismissAlert();
        }
        // True, so the alert's WebView never leaves the page it loaded.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }

    }
}
