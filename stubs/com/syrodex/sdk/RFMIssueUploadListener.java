// Stand-in for the ad SDK's ad-issue upload callback (com.syrodex.sdk.RFMIssueUploadListener).
package com.syrodex.sdk;

public interface RFMIssueUploadListener {
    void onIssueUploadStarted();

    void onIssueUploadSuccess();

    void onIssueUploadFailed();
}
