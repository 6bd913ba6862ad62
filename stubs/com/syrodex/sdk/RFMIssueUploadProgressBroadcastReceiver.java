// Stand-in for the ad SDK's ad-issue upload progress receiver (com.syrodex.sdk.RFMIssueUploadProgressBroadcastReceiver).
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RFMIssueUploadProgressBroadcastReceiver extends BaseBroadcastReceiver {
    public static final String ON_UPLOAD_STARTED = "on_issue_upload_started";
    public static final String ON_UPLOAD_SUCCESS = "on_issue_upload_success";
    public static final String ON_UPLOAD_FAILED = "on_issue_upload_failed";
    private final RFMIssueUploadListener listener;

    public RFMIssueUploadProgressBroadcastReceiver(RFMIssueUploadListener listener, long broadcastId) {
        super(broadcastId);
        this.listener = listener;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(ON_UPLOAD_STARTED);
        filter.addAction(ON_UPLOAD_SUCCESS);
        filter.addAction(ON_UPLOAD_FAILED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !isValidIntent(intent)) {
            return;
        }
        if (ON_UPLOAD_STARTED.equals(intent.getAction())) {
            listener.onIssueUploadStarted();
        } else if (ON_UPLOAD_SUCCESS.equals(intent.getAction())) {
            listener.onIssueUploadSuccess();
        } else {
            listener.onIssueUploadFailed();
        }
    }
}
