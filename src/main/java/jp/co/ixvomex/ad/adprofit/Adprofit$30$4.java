/*
 * Logs an Alert Imp event with the webAlertOption as soon as the dialog is shown, passing null for
 * the index and the label.
 */
package jp.co.ixvomex.ad.adprofit;

import android.content.DialogInterface;

class Adprofit$30$4
        implements DialogInterface.OnShowListener {
    final Adprofit$30 alertTask;

    Adprofit$30$4(Adprofit$30 param30) {
        alertTask = param30;
    }

    public void onShow(DialogInterface dialog) {
        Adprofit.sendEvent("Alert", "Imp", this.alertTask.webAlertOption + "", null, null);
    }
}
