// Stand-in for the ad SDK's ad-issue report callback (com.syrodex.sdk.adissue.RFMAdForensicsStatusListener).
package com.syrodex.sdk.adissue;

public interface RFMAdForensicsStatusListener {
    void rfmAdForensicsReportStarted();

    void rfmAdForensicsReportCompleted(boolean success, String message);
}
