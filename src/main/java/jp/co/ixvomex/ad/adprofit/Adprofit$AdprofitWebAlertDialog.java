/*
 * Shows a web page as an alert dialog, built from layout, id and style resources that are looked
 * up by name in the host app's package. showAlert creates and shows the dialog. The constructor
 * records it in the static currentAlert, so dismissAlert, which the page client calls on
 * navigation, can cancel it from anywhere. Cancelling runs the listener that releases the WebView.
 * Only one alert is tracked: a newer alert replaces the older one in currentAlert.
 */
package jp.co.ixvomex.ad.adprofit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import jp.co.ixvomex.ad.util.MyHelpers;

class Adprofit$AdprofitWebAlertDialog extends Dialog {

    /**
     * Most recently built alert, or null once it has been cancelled; shared by all instances.
     */
    static Adprofit$AdprofitWebAlertDialog currentAlert;

    @SuppressLint("NewApi")
    private Adprofit$AdprofitWebAlertDialog(Activity activity, int theme, String url, int alertId) {
        super(activity, theme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("adprofit_alert_web", "layout", activity.getPackageName()));

        // Stored before loadUrl, so the page client can already reach this dialog through
        // dismissAlert.
        currentAlert = this;

        WebView webView = (WebView)findViewById(activity.getResources().getIdentifier("adpAlertWebView", "id", activity.getPackageName()));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Adprofit$AdprofitWebAlertDialog$AdprofitAlertWebViewClient client = new Adprofit$AdprofitWebAlertDialog$AdprofitAlertWebViewClient(new WeakReference<Activity>(activity), alertId);
        ProgressBar progressBar = (ProgressBar)findViewById(activity.getResources().getIdentifier("adpAlertProgressBar", "id", activity.getPackageName()));
        // Without a progress bar in the layout, the client's field stays null and its hide steps
        // are skipped.
        if (progressBar != null) {
            client.progressBar = progressBar;
        }
        webView.setWebViewClient(client);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        MyHelpers.initWebView(webView);


        webView.loadUrl(url);

        //touch outsides
        setCanceledOnTouchOutside(true);

        setOnShowListener(new Adprofit$AdprofitWebAlertDialog$1(this, alertId));

        setOnCancelListener(new Adprofit$AdprofitWebAlertDialog$2(this, webView, client));

    }

    public static void showAlert(Activity activity, String url, int alertId) {

        int resId = activity.getResources().getIdentifier("AdprofitWebAlertDialogStyle", "style", activity.getPackageName());
        // getIdentifier returns 0 when the style is missing from the host app; in that case no
        // alert is built or shown.
        if (resId == 0) {
            return;
        }

        Adprofit$AdprofitWebAlertDialog dialog = new Adprofit$AdprofitWebAlertDialog(activity, resId, url, alertId);
        dialog.show();

    }

    public static void dismissAlert() {
        Adprofit$AdprofitWebAlertDialog alert = currentAlert;
        if (alert != null) {
            // Cleared before cancel, so the cancel listener and any repeated call see no alert.
            currentAlert = null;
            alert.cancel();
        }
    }
}
