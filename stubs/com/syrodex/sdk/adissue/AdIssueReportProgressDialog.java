// Stand-in for the ad SDK's ad-issue progress dialog (com.syrodex.sdk.adissue.AdIssueReportProgressDialog): a plain text dialog.
package com.syrodex.sdk.adissue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class AdIssueReportProgressDialog extends Dialog {
    private final TextView text;

    public AdIssueReportProgressDialog(Context context, int alertType) {
        super(context);
        text = new TextView(context);
        text.setPadding(32, 32, 32, 32);
        setContentView(text);
    }

    public AdIssueReportProgressDialog setTitleText(String title) {
        text.setText(title);
        return this;
    }

    public void changeAlertType(int alertType) {
    }
}
