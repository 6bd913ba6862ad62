// Stand-in for the ad SDK's external-player video ad request (com.syrodex.sdk.EPRFMAd).
package com.syrodex.sdk;

import android.content.Context;
import android.util.Pair;

import com.syrodex.sdk.epvast.EPRFMAdDisplayContainer;
import com.syrodex.sdk.epvast.player.EPContentProgressProvider;

import java.util.List;

public class EPRFMAd extends RFMAdRequest {
    private final EPRFMAdDisplayContainer displayContainer;
    private final EPContentProgressProvider contentProgressProvider;
    private VastAdPosition videoPos = VastAdPosition.PRE;

    public EPRFMAd(EPRFMAdDisplayContainer displayContainer, EPContentProgressProvider contentProgressProvider) {
        this.displayContainer = displayContainer;
        this.contentProgressProvider = contentProgressProvider;
    }

    public EPRFMAdDisplayContainer getAdDisplayContainer() { return displayContainer; }
    public EPContentProgressProvider getContentProgressProvider() { return contentProgressProvider; }
    public void setVideoPos(VastAdPosition videoPos) { this.videoPos = videoPos; }

    @Override
    public List<Pair<String, String>> createRFMRequestParamsList(Context context) {
        List<Pair<String, String>> params = super.createRFMRequestParamsList(context);
        params.add(new Pair<>("videopos", videoPos.name()));
        return params;
    }
}
