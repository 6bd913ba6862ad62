// Stand-in for the AdGeneration banner view (com.socdm.adgeneration.ADG): the ad server is not rebuilt; a load shows
// a plain placeholder (nothing is fetched) and answers through the listener on the main looper.
package com.socdm.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
    private boolean started;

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

    /** Loads an ad: the placeholder, or a failure without a connection. */
    public void start() {
        if (!started) {
            started = true;
            load();
        }
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                if (!Placeholder.canLoad(getContext())) {
                    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
                    return;
                }
                removeAllViews();
                addView(Placeholder.create(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onReceiveAd();
            }
        });
    }

    public void stop() {
        started = false;
    }

    public void destroyAdView() {
        started = false;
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

    /** Loads the next ad. */
    static void access$6700(ADG adg) {
        adg.load();
    }
}
