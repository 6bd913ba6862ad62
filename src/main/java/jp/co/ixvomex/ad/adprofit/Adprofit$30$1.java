package jp.co.ixvomex.ad.adprofit;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button handler.
 */
class Adprofit$30$1
        implements DialogInterface.OnClickListener {
    final Adprofit$30 alertTask;

    Adprofit$30$1(Adprofit$30 param30) {
        alertTask = param30;
    }

    public void onClick(DialogInterface dialog, int id) {
        // The click is logged with index "0" before confirmKey is opened as a VIEW intent.
        // startActivity throws if no app can handle it.
        Adprofit.sendEvent("Alert", "Click", this.alertTask.webAlertOption + "", "0", this.alertTask.positiveText);

        Intent packageIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.alertTask.confirmKey));
        try {
            this.alertTask.activity.startActivity(packageIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app can handle this URI; leave the dialog action as a no-op.
        }
    }
}
