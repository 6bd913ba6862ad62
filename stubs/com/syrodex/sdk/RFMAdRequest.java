// Stand-in for the ad SDK's ad request (com.syrodex.sdk.RFMAdRequest): the parameters of one ad request.
package com.syrodex.sdk;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class RFMAdRequest {

    public enum VastAdPosition { PRE, MID }

    /** Ad types sent to the server: banner, interstitial (set by RFMInterstitialAd), native. */
    public static final String AD_TYPE_BANNER = "1", AD_TYPE_INTERSTITIAL = "2", AD_TYPE_NATIVE = "3";

    private String serverName;
    private String pubId;
    private String appId;
    private String adType = AD_TYPE_BANNER;
    private boolean cacheable;
    private float width = 320;
    private float height = 50;

    public void setRFMParams(String serverName, String pubId, String appId) {
        this.serverName = serverName;
        this.pubId = pubId;
        this.appId = appId;
    }

    public void setRFMAdAsInterstitial(boolean interstitial) {
        adType = interstitial ? AD_TYPE_INTERSTITIAL : AD_TYPE_BANNER;
    }

    public void setAdDimensionParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAdType(String adType) { this.adType = adType; }
    public void setCacheableAd(boolean cacheable) { this.cacheable = cacheable; }
    public String getRFMServerName() { return serverName; }
    public String getRFMPubId() { return pubId; }
    public String getRFMAppId() { return appId; }
    public float getRFMAdWidth() { return width; }
    public float getRFMAdHeight() { return height; }
    public boolean isCacheableAd() { return cacheable; }
    public boolean isAdInterstitial() { return AD_TYPE_INTERSTITIAL.equals(adType); }
    public boolean isAdNative() { return AD_TYPE_NATIVE.equals(adType); }

    public boolean hasRequestedCustomData() {
        return false;
    }

    public List<Pair<String, String>> createRFMRequestParamsList(Context context) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("pub", pubId));
        params.add(new Pair<>("app", appId));
        params.add(new Pair<>("adtype", adType));
        params.add(new Pair<>("w", Integer.toString((int) width)));
        params.add(new Pair<>("h", Integer.toString((int) height)));
        return params;
    }

    public String getRequestInfo() {
        return "app=" + appId + " adtype=" + adType + " size=" + (int) width + "x" + (int) height;
    }

    public String getRequestUrl() {
        return serverName + "ad_request?app=" + appId + "&adtype=" + adType;
    }

    /** Used by custom requests only; a plain request has nothing to send there. */
    public void performRequest(AdResponseHandler handler, int requestId) {
        handler.processAdResponse(null, null, null, requestId, "Custom ad request is not supported");
    }
}
