// Stand-in for the ad SDK's VAST creative record (com.syrodex.sdk.vast.RFMVastInfo).
package com.syrodex.sdk.vast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RFMVastInfo implements Serializable {
    private VASTXMLInfo vastXmlInfo;
    private boolean fullScreen;
    private int adWidth;
    private int adHeight;
    private boolean cacheableAd;
    private boolean rewardedVideo;
    private String bestMatchUriStr;
    private HashMap<String, Object> serverParams;

    public VASTXMLInfo getVASTXMLInfo() { return vastXmlInfo; }
    public void setVASTXMLInfo(VASTXMLInfo info) { vastXmlInfo = info; }
    public boolean isfullScreen() { return fullScreen; }
    public void setIsfullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public void setAdWidth(int adWidth) { this.adWidth = adWidth; }
    public void setAdHeight(int adHeight) { this.adHeight = adHeight; }
    public void setCacheableAd(boolean cacheableAd) { this.cacheableAd = cacheableAd; }
    public void setIsRewardedVideo(boolean rewardedVideo) { this.rewardedVideo = rewardedVideo; }
    public String getBestMatchUriStr() { return bestMatchUriStr; }
    public void setBestMatchUriStr(String uri) { bestMatchUriStr = uri; }
    public void setServerParams(Map<String, Object> params) { serverParams = new HashMap<>(params); }
}
