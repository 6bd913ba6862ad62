/*
 * Handler for a single-button alert that logs an Alert Click event with the button's text.
 */
package jp.co.ixvomex.ad.adprofit;

import android.content.DialogInterface;

class Adprofit$30$3
        implements DialogInterface.OnClickListener {
    final Adprofit$30 alertTask;
    final String buttonText;

    Adprofit$30$3(Adprofit$30 param30, String paramString) {
        alertTask = param30;
        buttonText = paramString;
    }

    public void onClick(DialogInterface dialog, int id) {
        // The index is "0" when positiveText is set and "1" otherwise.
        Adprofit.sendEvent("Alert", "Click", this.alertTask.webAlertOption + "", this.alertTask.positiveText != null ? "0" : "1", this.buttonText);
    }
}
