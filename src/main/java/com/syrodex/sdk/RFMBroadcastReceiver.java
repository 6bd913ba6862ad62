/*
 * Turns mediator broadcast intents into calls on an RFMMediatorListener. One intent filter is
 * static and shared by all receivers, is built lazily on the first getIntentFilter call, and lists
 * every action that onReceive handles. onReceive first lets the base class's isValidIntent check
 * the intent against this receiver's broadcast id. It then reads every extra up front with fixed
 * defaults and picks one listener callback by matching the action string.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrodex.sdk.ui.mediator.RFMBaseMediator$RFMMediatorListener;

/**
 * Receives mediator broadcasts and forwards them to the mediator listener.
 */
public class RFMBroadcastReceiver extends BaseBroadcastReceiver {
	/**
	 * Senders and this receiver must use identical action strings, because matching is plain
	 * string equality.
	 */
	public static final String ON_MEDIATOR_DID_FAIL_TO_LOAD_AD = "on_mediator_did_fail_to_load_ad";
	public static final String ON_MEDIATOR_DID_FINISH_LOADING_AD = "on_mediator_did_finish_loading_ad";
	public static final String ON_MEDIATOR_DID_DISPLAYED_AD = "on_mediator_did_displayed_ad";
	public static final String ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD = "on_mediator_did_failed_to_display_ad";
	public static final String ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD = "on_mediator_will_dismiss_full_screen_ad";
	public static final String ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD = "on_mediator_did_dismiss_full_screen_ad";
	public static final String ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD = "on_mediator_did_present_full_screen_ad";
	public static final String ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD = "on_mediator_did_dismiss_interstitial_ad";
	public static final String ON_BROWSER_DISMISSED = "on_browser_dismissed";
	public static final String ON_MEDIATOR_DID_RESIZED = "on_mediator_did_resized";
	public static final String ON_MEDIATOR_RESIZED_AD_DISMISSED = "on_mediator_resized_ad_dismissed";
	public static final String ON_MEDIATOR_RESIZED_AD_FAILED = "on_mediator_resized_ad_failed";
	public static final String ON_MEDIATOR_RESPONSE_MESSAGE = "on_mediator_response_message";
	public static final String ON_ADTOUCHED = "on_ad_touched";
	public static final String ON_GESTURE_DETECTED = "on_gesture_detected";
	public static final String ON_AUTO_REDIRECT_BLOCKED = "on_auto_redirect_blocked";
	public static final String ON_VIDEO_AD_STARTED = "on_video_ad_started";
	public static final String ON_VIDEO_AD_COMPLETE = "on_video_ad_complete";

	/**
	 * Static, so every instance returns the same filter object, and actions added here apply to
	 * all receivers.
	 */
	private static IntentFilter intentFilter;

	/**
	 * If this is null, onReceive does nothing for any intent.
	 */
	private final RFMBaseMediator$RFMMediatorListener mediatorListener;

	/**
	 * @param listener
	 *            receives the callbacks for the broadcasts
	 * @param broadcastId
	 *            id of the broadcasts this receiver accepts
	 **/
	public RFMBroadcastReceiver(RFMBaseMediator$RFMMediatorListener listener, long broadcastId)
	{
		// The broadcast id goes to the base class, whose isValidIntent gates onReceive.
		super(broadcastId);
		mediatorListener = listener;
		// Called so the shared filter exists before the receiver is registered; the return value
		// is not needed here.
		getIntentFilter();
	}

	@Override
	public IntentFilter getIntentFilter() {
		// Only the first call fills the filter; later calls return it unchanged. Each action added
		// here also needs a matching branch in onReceive, or its broadcasts are received and then
		// ignored.
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(ON_MEDIATOR_DID_FAIL_TO_LOAD_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FINISH_LOADING_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_DISPLAYED_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD);
			// This action, like the interstitial will-dismiss and browser-display actions, is
			// written as a literal. The same literal must appear in onReceive for it to be
			// dispatched.
			intentFilter.addAction("on_mediator_will_present_full_screen_ad");
			intentFilter.addAction(ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD);
			intentFilter.addAction(ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD);
			intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD);
			intentFilter.addAction("on_mediator_will_dismiss_interstitial_ad");
			intentFilter.addAction(ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD);
			intentFilter.addAction(ON_BROWSER_DISMISSED);
			intentFilter.addAction("on_browser_display");
			intentFilter.addAction(ON_MEDIATOR_DID_RESIZED);
			intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_DISMISSED);
			intentFilter.addAction(ON_MEDIATOR_RESIZED_AD_FAILED);
			intentFilter.addAction(ON_MEDIATOR_RESPONSE_MESSAGE);
			intentFilter.addAction(ON_ADTOUCHED);
			intentFilter.addAction(ON_GESTURE_DETECTED);
			intentFilter.addAction(ON_AUTO_REDIRECT_BLOCKED);
			intentFilter.addAction(ON_VIDEO_AD_STARTED);
			intentFilter.addAction(ON_VIDEO_AD_COMPLETE);
		}
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents that fail isValidIntent, such as ones meant for another broadcast id, are
		// dropped here.
		if (mediatorListener!=null && this.isValidIntent(intent)) {
			String action = intent.getAction();
			// Extra info
			String error = intent.getStringExtra("error_message");
			// Defaults to true, so a failure broadcast without reset_ad is passed on as asking for
			// a reset.
			boolean isResetAd = intent.getBooleanExtra("reset_ad", true);
			String type = intent.getStringExtra("mediator_type");
			boolean isModel = intent.getBooleanExtra("is_model", false);
			// The defaults 320 and 480 apply to each dimension on its own. For example, a resize
			// intent carrying only width 300 calls OnMediatorDidResized(300, 480).
			int width = intent.getIntExtra("width", 320);
			int height = intent.getIntExtra("height", 480);
			String blockUrl = intent.getStringExtra("blocked_url");
			// Calling equals on the constant keeps a null action from throwing. At most one
			// callback runs per intent, and an unmatched action falls through silently.
			if (ON_MEDIATOR_DID_FAIL_TO_LOAD_AD.equals(action)) {
				mediatorListener.OnMediatorDidFailToLoadAd(error, isResetAd);
			} else if (ON_MEDIATOR_DID_FINISH_LOADING_AD.equals(action)) {
				// The second argument is always null on this path.
				mediatorListener.OnMediatorDidFinishLoadingAd(type, null);
			} else if (ON_MEDIATOR_DID_DISPLAYED_AD.equals(action)) {
				mediatorListener.OnMediatorDidDisplayedAd(type);
			} else if (ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD.equals(action)) {
				mediatorListener.OnMediatorDidFailedToDisplayAd(error, isResetAd);
			} else if ("on_mediator_will_present_full_screen_ad".equals(action)) {
				mediatorListener.OnMediatorWillPresentFullScreenAd(isModel);
			} else if (ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD.equals(action)) {
				mediatorListener.OnMediatorDidPresentFullScreenAd(isModel);
			} else if (ON_MEDIATOR_WILL_DISMISS_FULL_SCREEN_AD.equals(action)) {
				mediatorListener.OnMediatorWillDismissFullScreenAd(isModel);
			} else if (ON_MEDIATOR_DID_DISMISS_FULL_SCREEN_AD.equals(action)) {
				mediatorListener.OnMediatorDidDismissFullScreenAd(isModel);
			} else if ("on_mediator_will_dismiss_interstitial_ad".equals(action)) {
				mediatorListener.OnMediatorWillDismissInterstitialAd();
			} else if (ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD.equals(action)) {
				mediatorListener.OnMediatorDidDismissInterstitialAd();
			} else if (ON_BROWSER_DISMISSED.equals(action)) {
				mediatorListener.OnBrowserDismissed();
			} else if ("on_browser_display".equals(action)) {
				mediatorListener.OnBrowserDisplay();
			} else if (ON_MEDIATOR_DID_RESIZED.equals(action)) {
				mediatorListener.OnMediatorDidResized(width, height);
			} else if (ON_MEDIATOR_RESIZED_AD_DISMISSED.equals(action)) {
				mediatorListener.OnMediatorResizedAdDismissed();
			} else if (ON_MEDIATOR_RESIZED_AD_FAILED.equals(action)) {
				mediatorListener.OnMediatorResizedAdFailed(error);
			} else if (ON_MEDIATOR_RESPONSE_MESSAGE.equals(action)) {
				// The response message travels in the error_message extra.
				mediatorListener.OnMediatorResponseMessage(error);
			} else if (ON_ADTOUCHED.equals(action)) {
				mediatorListener.onAdTouched();
			} else if (ON_GESTURE_DETECTED.equals(action)) {
				mediatorListener.onGestureDetected();
			} else if(ON_AUTO_REDIRECT_BLOCKED.equals(action)) {
				// blockUrl is null if the sender set no blocked_url extra.
				mediatorListener.onAutoRedirectBlocked(blockUrl);
			} else if (ON_VIDEO_AD_STARTED.equals(action)) {
				mediatorListener.onVideoAdStarted();
			} else if (ON_VIDEO_AD_COMPLETE.equals(action)) {
				mediatorListener.onVideoAdComplete();
			}
		}
	}
}
