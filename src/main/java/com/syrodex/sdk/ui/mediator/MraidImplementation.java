/*
 * Hosts an MRAID creative for the mediator. Creation arguments are read from a Bundle, the
 * creative view is built and loaded, and the view's events are sent back out as broadcasts tagged
 * with the creative's broadcast id. createAdView must run before load or show, because both use
 * the view it creates. After a gesture is detected, a receiver is registered for issue-report
 * progress and shows its state in a dialog; destroy removes that receiver and resets the view.
 */
package com.syrodex.sdk.ui.mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrodex.util.Logger;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.RFMIssueUploadListener;
import com.syrodex.sdk.RFMIssueUploadProgressBroadcastReceiver;
import com.syrodex.sdk.adissue.AdIssueReportProgressDialog;

public class MraidImplementation implements AdImplementation, MRDCreativeView.MRDCreativeViewListener {

    /**
     * {@link MRDCreativeView} to show this Ad
     */
    private MRDCreativeView creativeView;
    /**
     * Broadcast id of creative
     * used to send notification about some events
     */
    private long broadcastId = -1;
    /**
     * Broadcast id of creative
     * used to send issue reporting related notification about some events
     */
    private long issueBroadcastId = -1;
    /**
     * issue upload receiver
     */
    private RFMIssueUploadProgressBroadcastReceiver issueUploadReceiver;
    /**
     * Alert dialog for issue upload progress
     */
    AdIssueReportProgressDialog reportProgressDialog;
    /**
     * Html to be loaded
     */
    private String adHtml;
    /**
     * Request url for this creative
     */
    private String requestUrl;
    /**
     * Width of creative
     */
    private int adWidth;
    /**
     * height of creative
     */
    private int adHeight;
    /**
     * {@link Context} to be used
     */
    Context context;
    /**
     * Is this full screen creative
     */
    private boolean fullScreen = false;
    /**
     * Read-only ad state handed to the creative view when it is built.
     */
    private AdState.AdStateRO adState;
    /**
     * gesture implementation
     */
    private RFMAdForensicsTouchGesture touchGesture;

    /**
     * The Bundle is read right away, so later calls see the html, URL and size it carried.
     */
    public MraidImplementation(@NonNull Context context, @NonNull AdState.AdStateRO adState, @NonNull RFMAdForensicsTouchGesture touchGesture, boolean fullScreen, @NonNull Bundle bundle) {
        this.context = context;
        this.adState = adState;
        this.touchGesture = touchGesture;
        this.fullScreen = fullScreen;
        readArguments(bundle);
    }

    @Override
    public View createAdView() {
        // Each call builds a new view and replaces the field; load and show act on the most recent
        // one.
        createCreativeView();
        return creativeView;
    }

    @Override
    public void load() {
        // Sends the html and request URL read from the Bundle, with the size that readArguments
        // defaulted when it was absent.
        creativeView.loadAdContent(adHtml, requestUrl, adWidth, adHeight);

    }

    @Override
    public void show() {
        creativeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // The view is reset before the reference is dropped; the receiver is unregistered only if
        // a gesture ever registered one.
        resetView();
        creativeView = null;
        if (issueUploadReceiver != null) {
            issueUploadReceiver.unregister(issueUploadReceiver);
            issueUploadReceiver = null;
        }
    }

    private void createCreativeView() {
        // No attribute set is passed, since the view is built in code and not inflated from
        // layout.
        creativeView = new MRDCreativeView(context, null, this, adState, touchGesture, fullScreen);
    }

    private void resetView() {
        if (creativeView != null)
            creativeView.resetAdView();
    }

    private void readArguments(@NonNull Bundle extras) {
        // Missing ids fall back to -1. For example, a Bundle without "width" and "height" gives a
        // 320 by 480 creative.
        broadcastId = extras.getLong("broadcastid", -1);
        issueBroadcastId = extras.getLong("adissuebroadcastid", -1);
        adHtml = extras.getString("html");
        requestUrl = extras.getString("requrl");
        adWidth = extras.getInt("width", 320);
        adHeight = extras.getInt("height", 480);
    }

    //Register a Receiver to listen for any Ad issues being reported.
    private void registerIssueReceiver() {
        RFMIssueUploadListener issueUploadListener = new RFMIssueUploadListener() {

            @Override
            public void onIssueUploadStarted() {
                // The context is assumed to be an Activity. The dialog is not shown while that
                // Activity is finishing.
                if (!((Activity) context).isFinishing()) {
                    reportProgressDialog = new AdIssueReportProgressDialog(context, 5);
                    reportProgressDialog.setTitleText("Reporting Creative");
                    reportProgressDialog.show();
                }
            }

            @Override
            public void onIssueUploadSuccess() {
                if (!((Activity) context).isFinishing()) {
                    // Reuses the dialog created when the upload started and lets the user dismiss
                    // it once the upload ends.
                    reportProgressDialog.setCancelable(true);
                    reportProgressDialog.setCanceledOnTouchOutside(true);
                    reportProgressDialog.setTitleText("Report Sent").changeAlertType(2);
                }
            }

            @Override
            public void onIssueUploadFailed() {
                if (!((Activity) context).isFinishing()) {
                    reportProgressDialog.setCancelable(true);
                    reportProgressDialog.setCanceledOnTouchOutside(true);
                    reportProgressDialog.setTitleText("Report Failed").changeAlertType(1);
                }
            }
        };

        // Any earlier receiver is removed first, so repeated gestures leave one registered
        // receiver and not several.
        if (issueUploadReceiver != null) {
            issueUploadReceiver.unregister(issueUploadReceiver);
        }
        // Filters on the issue broadcast id, which is separate from the id used for ad events.
        issueUploadReceiver = new RFMIssueUploadProgressBroadcastReceiver(issueUploadListener, issueBroadcastId);
        issueUploadReceiver.register(issueUploadReceiver, context);
    }


    @Override
    public void onAdLoaded() {
        // A full-screen creative counts as displayed once it has loaded, so it sends a different
        // action than an inline one.
        if (fullScreen) {
            BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_displayed_ad");
        } else {
            BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_finish_loading_ad");
        }
    }

    /**
     * The error text is not sent; listeners get only the failure action.
     */
    public void onAdLoadFailed(String error) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_fail_to_load_ad");
    }

    @Override
    public void onFullScreenAdWillDisplay(boolean isvideo) {
    }

    @Override
    public void onFullScreenAdDisplayed(boolean isvideo) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_present_full_screen_ad");
    }

    @Override
    public void onFullScreenAdWillDismiss(boolean isvideo) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_will_dismiss_full_screen_ad");
    }

    @Override
    public void onFullScreenAdDismissed(boolean isvideo) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_dismiss_full_screen_ad");
    }

    @Override
    public void onInterstitialAdWillDismiss() {
    }

    @Override
    public void onInterstitialAdDismissed() {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_dismiss_interstitial_ad");
        // Closes the hosting Activity; if the context is not an Activity, the exception is caught
        // and printed only when tracing is on.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            if (Logger.isTraceEnabled()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBrowserIntentDismissed() {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_browser_dismissed");
    }

    @Override
    public void onBrowserIntentDisplay() {
        // Opening the browser is reported with the same action as presenting a full-screen ad.
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_present_full_screen_ad");
    }

    @Override
    public void onAdResized(int marginX, int marginY) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_resized");
    }

    @Override
    public void onResizedAdDismissed() {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_resized_ad_dismissed");
    }

    @Override
    public void onAdResizeFailed(String error) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_resized_ad_failed");
    }

    @Override
    public void storeImageToGalleryStatus(boolean isSuccess, String errorMsg) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_response_message");
    }

    @Override
    public void onAdTouched() {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_ad_touched");
    }

    @Override
    public void onGestureDetected() {
        // The issue receiver is registered before the gesture is broadcast, so upload progress
        // started by that broadcast can be caught.
        registerIssueReceiver();
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_gesture_detected");
    }

    @Override
    public void onAutoRedirectBlocked(String autoRedirectMessage) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_auto_redirect_blocked");
    }

    @Override
    public boolean allowBackPress() {
        // The back key is never blocked for this creative.
        return true;
    }
}
