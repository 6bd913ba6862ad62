// Stand-in for the ad SDK's ad-issue reporter (com.syrodex.sdk.adissue.AdIssueManager): collects the data; with
// no report server here, sending reports it as not sent.
package com.syrodex.sdk.adissue;

import android.content.Context;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdIssueManager {

    public enum REPORT_TYPE { RFM_SDK_REQ, RFM_SERVER_LATENCY, REVV_RESP, CREATIVE_LATENCY, AUTO_REPORTED_EVENT }

    private final RFMAdForensicsStatusListener listener;
    private final List<String> data = new ArrayList<>();
    private String forensicServer;

    public AdIssueManager(Context context, RFMAdForensicsStatusListener listener, boolean fullScreen, long broadcastId) {
        this.listener = listener;
    }

    public void collectAdIssueData(RFMAdRequest request, AdResponse response) {
        data.add("request " + (request == null ? null : request.getRequestInfo()));
    }

    public void collectAdIssueData(REPORT_TYPE type, String value) {
        data.add(type + " " + value);
    }

    public void collectAdIssueData(String pageUrl, String html) {
        data.add("page " + pageUrl);
    }

    public void setForensicServer(String url) {
        forensicServer = url;
    }

    public Object getAdIssueRequest() {
        return data.isEmpty() ? null : data;
    }

    public void sendAdIssueData() {
        if (listener != null) {
            listener.rfmAdForensicsReportStarted();
            listener.rfmAdForensicsReportCompleted(false, "No report server: " + forensicServer);
        }
    }

    public void clearAdIssueData() {
        data.clear();
    }
}
