/*
 * Cancel listener that tears down an alert: it clears the static current-alert slot, runs the
 * optional action, releases the dialog's WebView through MyHelpers and drops the client's progress
 * bar reference.
 */
package jp.co.ixvomex.ad.adprofit;

import android.content.DialogInterface;
import android.webkit.WebView;

import jp.co.ixvomex.ad.util.MyHelpers;

class Adprofit$AdprofitWebAlertDialog$2 implements DialogInterface.OnCancelListener {
    final Adprofit$AdprofitWebAlertDialog dialog;
    final Runnable onCancelAction;
    final WebView webView;
    final Adprofit$AdprofitWebAlertDialog$AdprofitAlertWebViewClient client;

    Adprofit$AdprofitWebAlertDialog$2(Adprofit$AdprofitWebAlertDialog dialog, WebView webView,
            Adprofit$AdprofitWebAlertDialog$AdprofitAlertWebViewClient client) {
        this.dialog = dialog;
        onCancelAction = null;
        this.webView = webView;
        this.client = client;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cleared first, so a dismissAlert call made while cleanup runs finds no alert and does
        // not cancel again.
        Adprofit$AdprofitWebAlertDialog.currentAlert = null;

        if (onCancelAction != null) {
            onCancelAction.run();
        }

        if (webView != null) {
            MyHelpers.releaseWebView(webView);
        }

        if (client != null) {
            // Dropping the reference keeps later page callbacks from touching the progress bar of
            // a cancelled dialog.
            client.progressBar = null;
        }
    }
}
