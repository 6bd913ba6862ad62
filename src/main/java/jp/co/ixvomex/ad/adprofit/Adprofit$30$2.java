/*
 * Negative-button handler that logs an Alert Click event with index "1" and the negativeText
 * label, and does nothing else.
 */
package jp.co.ixvomex.ad.adprofit;

import android.content.DialogInterface;

class Adprofit$30$2
        implements DialogInterface.OnClickListener {
    final Adprofit$30 alertTask;

    Adprofit$30$2(Adprofit$30 param30) {
        alertTask = param30;
    }

    public void onClick(DialogInterface dialog, int id) {
        Adprofit.sendEvent("Alert", "Click", this.alertTask.webAlertOption + "", "1", this.alertTask.negativeText);
    }
}
