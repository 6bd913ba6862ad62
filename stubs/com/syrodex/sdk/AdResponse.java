// Stand-in for the ad SDK's parsed ad response (com.syrodex.sdk.AdResponse), read from the stand-in server's JSON.
package com.syrodex.sdk;

import com.syrodex.sdk.video.VASTConfigInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {

    public static class MediationPartnerInfo {
        private final String adapterClassname;

        MediationPartnerInfo(String adapterClassname) {
            this.adapterClassname = adapterClassname;
        }

        public String getAdapterClassname() {
            return adapterClassname;
        }
    }

    private final JSONObject json;
    private String adWidth;
    private String adHeight;

    AdResponse(JSONObject json) {
        this.json = json;
        adWidth = json.optString("adwidth", null);
        adHeight = json.optString("adheight", null);
    }

    /** Parses a response body {"ads": [ {...}, ... ]} into its ads. */
    static List<AdResponse> parseList(String response) throws JSONException {
        JSONArray ads = new JSONObject(response).getJSONArray("ads");
        List<AdResponse> list = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            list.add(new AdResponse(ads.getJSONObject(i)));
        }
        return list;
    }

    public String getStatus() { return json.optString("status", null); }
    public String getCreativeApi() { return json.optString("creativeapi", null); }
    public Object getCreativeCode() { return json.opt("creativecode"); }
    public String getRspValid() { return json.optString("rspvalid", null); }
    public String getTrackingURL() { return json.optString("trackingurl", null); }
    public String getFailTrackingURL() { return json.optString("failtrackingurl", null); }
    public String getFastLaneKey() { return json.optString("fastlanekey", null); }
    public String getFastLaneValue() { return json.optString("fastlanevalue", null); }
    public String getForensicsServer() { return json.optString("forensicsserver", null); }
    public String getReward() { return json.optString("reward", null); }
    public long getCacheExpiry() { return json.optLong("cacheexpiry", 0); }
    public long getResponseTimeout() { return json.optLong("responsetimeout", 10000); }
    public long getAdTimeout() { return json.optLong("adtimeout", 10000); }
    public boolean getForensics() { return json.optBoolean("forensics"); }
    public boolean getForensicsAutoRedirectBlocked() { return json.optBoolean("forensicsautoredirectblocked"); }
    public void setAdWidth(String adWidth) { this.adWidth = adWidth; }
    public void setAdHeight(String adHeight) { this.adHeight = adHeight; }

    /** The native ad, when the server sent it as an object rather than as creative code. */
    public RFMNativeAdResponse getNativeAdResponse() {
        JSONObject nativeAd = json.optJSONObject("native");
        return nativeAd == null ? null : RFMNativeAdResponse.fromJSON("{\"native\":" + nativeAd + "}");
    }

    public VASTConfigInfo getVastConfigInfo() {
        return VASTConfigInfo.createObject(json.optJSONObject("vastconfig"));
    }

    public MediationPartnerInfo getMediationPartnerInfo() {
        String adapter = json.optString("adapterclassname", null);
        return adapter == null ? null : new MediationPartnerInfo(adapter);
    }
}
