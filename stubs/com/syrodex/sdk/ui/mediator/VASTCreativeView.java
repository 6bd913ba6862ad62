// Stand-in for the ad SDK's VAST creative view base (com.syrodex.sdk.ui.mediator.VASTCreativeView).
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.syrodex.sdk.vast.RFMVastInfo;

public abstract class VASTCreativeView extends RelativeLayout {

    public interface VASTCreativeViewListener {
        void onAdLoaded();
        void onAdLoadFailed(String error, boolean resetAd);
        void onAdFailedToDisplay(String error, boolean resetAd);
        void onCreativeViewEvent();
        void onImpressionEvent();
        void onStartEvent();
        void onFirstQuartileEvent();
        void onMidpointEvent();
        void onThirdQuartileEvent();
        void onCompleteEvent(boolean skipped);
        void onPauseEvent();
        void onResumeEvent();
        void onExpandEvent();
        void onCollapseEvent();
        void onVideoClickEvent();
        void onInterstitialAdWillDismiss();
        void onInterstitialAdDismissed();
    }

    protected VASTCreativeViewListener listener;
    protected RFMVastInfo vastInfo;

    public VASTCreativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVASTCreativeViewListener(VASTCreativeViewListener listener) {
        this.listener = listener;
    }

    /** Holds the VAST info; reports it loaded when it names a playable media file. */
    public void loadAdContent(RFMVastInfo vastInfo) {
        this.vastInfo = vastInfo;
        if (listener == null) {
            return;
        }
        if (vastInfo == null || vastInfo.getBestMatchUriStr() == null) {
            listener.onAdLoadFailed("No playable media file", true);
        } else {
            listener.onAdLoaded();
        }
    }

    public abstract void displayCreative();

    public abstract void resetAdView();
}
