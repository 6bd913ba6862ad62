// Stand-in for the AdGeneration banner view (com.socdm.adgeneration.ADG): shows no ad and fetches nothing.
package com.socdm.adgeneration;

import android.content.Context;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {

    public enum AdFrameSize { SP, LARGE, RECT, TABLET }

    static class AdParams {
        int rotationTime;

        int getRotationTime() {
            return rotationTime;
        }
    }

    boolean isSwapPending;
    boolean isRetryEnabled;
    AdParams adParams;
    private String locationId;
    private AdFrameSize frameSize = AdFrameSize.SP;
    private ADGListener listener;
    private boolean reloadWithVisibilityChanged = true;
    private int reloadInterval;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize frameSize) {
        this.frameSize = frameSize;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        this.reloadWithVisibilityChanged = reload;
    }

    public void setFillerRetry(boolean retry) {
        this.isRetryEnabled = retry;
    }

    int getReloadInterval() {
        return reloadInterval;
    }

    /** Starts loading; the stand-in has no ad server, so no listener is called (the caller's own timeout runs). */
    public void start() {
    }

    public void stop() {
    }

    public void destroyAdView() {
        listener = null;
        removeAllViews();
    }

    // The names below are the ones the SDK's own check listeners call.
    static void access$2200(ADG adg) {
        adg.isSwapPending = false;
    }

    static void access$4700(ADG adg, int delay) {
        adg.reloadInterval = delay;
    }

    static void access$6700(ADG adg) {
        adg.start();
    }
}
