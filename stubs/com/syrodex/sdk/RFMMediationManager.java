// Stand-in for the ad SDK's banner/interstitial UI manager (com.syrodex.sdk.RFMMediationManager): puts the HTML
// creative of a response into the ad view (banner) or a full-screen screen (interstitial) through the SDK's
// MraidImplementation, and turns its events (RFMBroadcastReceiver) into the ad listener's callbacks.
package com.syrodex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syrodex.sdk.ui.mediator.MRDCreativeView;
import com.syrodex.sdk.ui.mediator.MraidImplementation;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator$RFMMediatorListener;
import com.syrodex.util.SdkUtils;

import java.util.List;

class RFMMediationManager implements AdUIManager, RFMBaseMediator$RFMMediatorListener {
    private static final SparseArray<RFMMediationManager> pendingInterstitials = new SparseArray<>();

    private final RFMAdHandler handler;
    private final RFMAdViewListener listener;
    private RFMInterstitialAd$InterstitialCompleteListener completeListener;
    private RFMBroadcastReceiver receiver;
    private MraidImplementation implementation;
    private String html;
    private Activity interstitialScreen;

    RFMMediationManager(RFMAdHandler handler, RFMAdViewListener listener, String serverName) {
        this.handler = handler;
        this.listener = listener;
    }

    void setInterstitialAdOnCompleteListener(RFMInterstitialAd$InterstitialCompleteListener listener) {
        completeListener = listener;
    }

    static RFMMediationManager pending(int key) {
        synchronized (pendingInterstitials) {
            RFMMediationManager manager = pendingInterstitials.get(key);
            pendingInterstitials.remove(key);
            return manager;
        }
    }

    @Override
    public RFMAdHandler getAdHandler() {
        return handler;
    }

    /** Takes the first HTML creative of the response; an interstitial or a cached ad waits for displayAd. */
    @Override
    public void processResponse(String response, List<AdResponse> adResponses) {
        if (adResponses != null) {
            for (AdResponse ad : adResponses) {
                if ("ok".equals(ad.getStatus()) && "mraid".equals(ad.getCreativeApi()) && ad.getCreativeCode() != null) {
                    html = ad.getCreativeCode().toString();
                    handler.setExpiry(ad.getCacheExpiry());
                    break;
                }
            }
        }
        if (html == null) {
            handler.updateAdViewState(AdState.AdViewState.INIT, "RFMMediationManager");
            if (listener != null) {
                listener.onAdFailed(handler.getView());
            }
            AdManager.getInstance().cleanUpHandler(handler);
            return;
        }
        boolean wait = handler.getAdRequest().isAdInterstitial() || handler.isCacheableAd();
        handler.updateAdViewState(AdState.AdViewState.READY_TO_DISPLAY, "RFMMediationManager");
        if (listener != null) {
            listener.onAdReceived(handler.getView());
        }
        if (!wait) {
            displayAd();
        }
    }

    @Override
    public boolean displayAd() {
        if (html == null || implementation != null) {
            return false;
        }
        handler.setBroadcastId(SdkUtils.generateBroadcastId());
        receiver = new RFMBroadcastReceiver(this, handler.getBroadcastId());
        receiver.register(receiver, handler.getContext());
        if (handler.getAdRequest().isAdInterstitial()) {
            synchronized (pendingInterstitials) {
                pendingInterstitials.put(handler.hashCode(), this);
            }
            handler.updateAdViewState(AdState.AdViewState.INTERSTITIAL_DISP, "RFMMediationManager");
            handler.getContext().startActivity(new Intent(handler.getContext(), RFMInterstitialActivity.class)
                    .putExtra(RFMInterstitialActivity.EXTRA_AD_KEY, handler.hashCode())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            RFMAdView adView = handler.getView();
            if (adView == null) {
                return false;
            }
            handler.updateAdViewState(AdState.AdViewState.BANNER_DISP, "RFMMediationManager");
            adView.removeAllViews();
            adView.addView(load(handler.getContext(), false));
            implementation.show();
        }
        return true;
    }

    /** Shows the interstitial creative in its screen, with a close button. */
    void showIn(Activity activity) {
        interstitialScreen = activity;
        FrameLayout frame = new FrameLayout(activity);
        final MRDCreativeView creative = (MRDCreativeView) load(activity, true);
        frame.addView(creative);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creative.close();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.setContentView(frame);
        implementation.show();
    }

    private View load(Context context, boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putLong("broadcastid", handler.getBroadcastId());
        bundle.putString("html", html);
        bundle.putString("requrl", handler.getCurrentRequestServerUrl());
        bundle.putInt("width", handler.getWidth());
        bundle.putInt("height", handler.getHeight());
        RFMAdForensicsTouchGesture gesture = handler.getRFMAdForensicsTouchGesture();
        implementation = new MraidImplementation(context, handler.getAdStateRO(),
                gesture != null ? gesture : new RFMAdForensicsTouchGesture(), fullScreen, bundle);
        View view = implementation.createAdView();
        implementation.load();
        return view;
    }

    @Override
    public void resetAdViews() {
        if (receiver != null) {
            receiver.unregister(receiver);
            receiver = null;
        }
        if (implementation != null) {
            implementation.destroy();
            implementation = null;
        }
        if (handler.getView() != null) {
            handler.getView().removeAllViews();
        }
        if (interstitialScreen != null) {
            interstitialScreen.finish();
            interstitialScreen = null;
        }
        html = null;
    }

    @Override
    public void activityAdPositionChanged(Rect rect) {
    }

    // Events of the creative, as RFMBroadcastReceiver hands them on.

    @Override
    public void OnMediatorDidFinishLoadingAd(String type, Object ad) {
        if (listener != null) listener.didDisplayAd(handler.getView());
    }

    @Override
    public void OnMediatorDidDisplayedAd(String type) {
        if (listener != null) listener.didDisplayAd(handler.getView());
    }

    @Override
    public void OnMediatorDidFailToLoadAd(String error, boolean resetAd) {
        if (listener != null) listener.didFailedToDisplayAd(handler.getView(), error);
    }

    @Override
    public void OnMediatorDidFailedToDisplayAd(String error, boolean resetAd) {
        if (listener != null) listener.didFailedToDisplayAd(handler.getView(), error);
    }

    @Override
    public void OnMediatorDidDismissInterstitialAd() {
        RFMInterstitialAdViewListener interstitialListener =
                listener instanceof RFMInterstitialAdViewListener ? (RFMInterstitialAdViewListener) listener : null;
        if (interstitialListener != null) interstitialListener.onInterstitialAdWillDismiss(handler.getView());
        interstitialScreen = null;
        resetAdViews();
        handler.resetAdState("RFMMediationManager");
        if (interstitialListener != null) interstitialListener.onInterstitialAdDismissed(handler.getView());
    }

    @Override
    public void OnMediatorDidResized(int width, int height) {
        if (listener != null) listener.onAdResized(handler.getView(), width, height);
    }

    @Override
    public void OnMediatorDidPresentFullScreenAd(boolean modal) {
        if (listener != null) listener.onAdStateChangeEvent(handler.getView(), RFMAdViewListener.RFMAdViewEvent.FULL_SCREEN_AD_DISPLAYED);
    }

    @Override
    public void OnMediatorDidDismissFullScreenAd(boolean modal) {
        if (listener != null) listener.onAdStateChangeEvent(handler.getView(), RFMAdViewListener.RFMAdViewEvent.FULL_SCREEN_AD_DISMISSED);
    }

    @Override
    public void onAdTouched() {
        if (listener != null) listener.onAdStateChangeEvent(handler.getView(), RFMAdViewListener.RFMAdViewEvent.AD_CLICKED);
    }

    @Override public void OnMediatorWillPresentFullScreenAd(boolean modal) { }
    @Override public void OnMediatorWillDismissFullScreenAd(boolean modal) { }
    @Override public void OnMediatorWillDismissInterstitialAd() { }
    @Override public void OnBrowserDismissed() { }
    @Override public void OnBrowserDisplay() { }
    @Override public void OnMediatorResizedAdDismissed() { }
    @Override public void OnMediatorResizedAdFailed(String error) { }
    @Override public void OnMediatorResponseMessage(String message) { }
    @Override public void onGestureDetected() { }
    @Override public void onAutoRedirectBlocked(String url) { }
    @Override public void onVideoAdStarted() { }

    @Override
    public void onVideoAdComplete() {
        if (completeListener != null) completeListener.onAdCompleted(handler.getAdRequest().getRFMAppId());
    }
}
