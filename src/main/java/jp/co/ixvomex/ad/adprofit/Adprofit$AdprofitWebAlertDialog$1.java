/*
 * Show listener that reports an "Alert"/"Imp" event, carrying the alert id as a string, each time
 * the alert dialog appears.
 */
package jp.co.ixvomex.ad.adprofit;

import android.content.DialogInterface;

class Adprofit$AdprofitWebAlertDialog$1 implements DialogInterface.OnShowListener {
    final Adprofit$AdprofitWebAlertDialog dialog;
    final int alertId;

    Adprofit$AdprofitWebAlertDialog$1(Adprofit$AdprofitWebAlertDialog dialog, int alertId) {
        this.dialog = dialog;
        this.alertId = alertId;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Adprofit.sendEvent("Alert", "Imp", alertId + "", null, null);
    }
}
