/*
 * Link data for a whole response or a single asset: a URL, a fallback URL and a set of click
 * tracker URLs, all filled once by fromJSON. RFMNativeAdResponse$1 fires the trackers when the
 * registered view is clicked.
 */
package com.syrodex.sdk;

import com.syrodex.util.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Link information of a native ad response or asset.
 */
public class RFMNativeAssets$Link {

    public String getURL() {
        return url;
    }

    public String getFallbackURL() {
        return fallbackUrl;
    }

    public Set<String> getClickTrackers() {
        return clickTrackers;
    }

    RFMNativeAssets$Link(String url, String fallbackUrl, Set<String> trackers) {
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        this.clickTrackers = trackers;
    }

    private String url;
    private String fallbackUrl;
    private Set<String> clickTrackers;

    static RFMNativeAssets$Link fromJSON(JSONObject jsonObject) {

        RFMNativeAssets$Link link = null;

        if (jsonObject != null) {

            // The set starts empty, so a link without clicktrackers returns an empty set rather
            // than null. Duplicate tracker URLs collapse into one entry.
            Set<String> trackers = new HashSet<>();

            try {

                // A missing url or fallback key gives a null field, not a failure.
                String url = jsonObject.has("url") ? jsonObject.getString("url") : null;
                String fallBackUrl = jsonObject.has("fallback") ? jsonObject.getString("fallback") : null;

                if (jsonObject.has("clicktrackers")) {
                    JSONArray trackersArray = jsonObject.getJSONArray("clicktrackers");
                    for (int i = 0; i < trackersArray.length(); i++) {
                        trackers.add(trackersArray.getString(i));
                    }
                }

                // The link is built only after every field has been read, so one malformed field,
                // such as a clicktrackers value that is not an array, makes the method return
                // null.
                link = new RFMNativeAssets$Link(url, fallBackUrl, trackers);
            } catch (Exception e) {
                if (Logger.isDebugEnabled()) {
                    e.printStackTrace();
                } else {
                    if (Logger.isWarnEnabled()) {
                        Logger.logDebug("Native", "native", "Failed to parse link information from RFM native response, " + e.getMessage());
                    }
                }
            }
        }

        return link;
    }
}
