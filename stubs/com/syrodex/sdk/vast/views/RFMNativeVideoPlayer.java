// Stand-in for the ad SDK's native video player (com.syrodex.sdk.vast.views.RFMNativeVideoPlayer). A video
// device is not rebuilt: it holds the chosen media URL and reports the VAST events of a playback it does not render.
package com.syrodex.sdk.vast.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.syrodex.sdk.ui.mediator.VASTCreativeView;

public class RFMNativeVideoPlayer extends VASTCreativeView {
    private boolean autoplay;
    private boolean started;
    private boolean playing;

    public RFMNativeVideoPlayer(Context context, AttributeSet attrs, Bundle extras) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    @Override
    public void displayCreative() {
        if (listener != null && vastInfo != null) {
            listener.onCreativeViewEvent();
        }
        if (autoplay) {
            togglePlayback(true);
        }
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /** Starts (or resumes) playback when true, pauses it when false. */
    public void togglePlayback(boolean play) {
        if (listener == null || vastInfo == null || play == playing) {
            return;
        }
        playing = play;
        if (play && !started) {
            started = true;
            listener.onImpressionEvent();
            listener.onStartEvent();
        } else if (play) {
            listener.onResumeEvent();
        } else {
            listener.onPauseEvent();
        }
    }

    @Override
    public void resetAdView() {
        playing = false;
        started = false;
    }

    public void destroy() {
        resetAdView();
        listener = null;
    }
}
