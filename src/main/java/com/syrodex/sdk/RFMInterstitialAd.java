package com.syrodex.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrodex.util.Logger;

/**
 * Interstitial Ad is similar to Banner Ads with the exception of being
 * displayed in full screen mode. Current SDK purpose of this is to act as a
 * wrapper around RFMAdHandler class.
 * 
 */
public class RFMInterstitialAd {

	private final String logTag = "RFMInterstitialAd";

	private RFMAdHandler adHandler;

	RFMInterstitialAdViewListener adViewListener;

	/**
	 * This is what the handler holds. The publisher listener lives separately in adViewListener,
	 * so it can be set or cleared at any time without touching the handler.
	 */
	private RFMInterstitialAdViewListener internalListener;

	public RFMInterstitialAd(Context context) {
		// The handler is created without a listener and without an ad view.
		// registerInternalListener then installs the forwarding listener.
		initAdHandler(context, null);
		registerInternalListener();
	}

	private void initAdHandler(@NonNull Context context, RFMAdViewListener listener) {
		if(adHandler == null) {
			adHandler = new RFMAdHandler(context, listener, null);
			// This sets a global flag in SdkUtils, so it affects every handler, not just this one.
			adHandler.enableHWAcceleration(true);
			adHandler.setFullScreenForInterstitial(true);
		}
	}

	/**
	 * Call this function to send a non cached Interstitial ad request to AdManager.
	 * @param adRequest
	 * 					- Ad Request.
	 * @return false if there is no ad handler, otherwise the result of the ad handler's request
	 */
	public boolean requestRFMAd(RFMAdRequest adRequest) {
		if (adHandler == null) {
			return false;
		} else {
			// A null request skips the type mark but is still passed to the handler.
			if (adRequest != null) {
				/** Marks the request as an interstitial request. **/
				adRequest.setAdType("2");
			}
			return adHandler.requestRFMAd(adRequest);
		}
	}

	/**
	 * Call this function to send ad request to AdManager for caching the ad.
	 * @param adRequest
	 * 					- Ad Request.
	 * @return false if there is no ad handler, otherwise the result of the ad handler's request
	 */
	public boolean requestCachedRFMAd(RFMAdRequest adRequest) {
		if (adHandler == null)
		{
			return false;
		}
		else
		{
			if (adRequest != null)
			{
				adRequest.setAdType("2");
			}
			return adHandler.requestCachedRFMAd(adRequest);
		}
	}

	/**
	 * Displays the cached Interstitial Ad.
	 * @return true if the ad was handed off for display, false otherwise
	 */
	public boolean show() {
		boolean showed = false;
		if (adHandler != null) {
			// A non-cacheable, non-interstitial request makes showCachedAd throw. That and any
			// other exception end up as a false return.
			try {
				showed = adHandler.showCachedAd();
			} catch (Exception e) {
				if (Logger.isWarnEnabled()) {
					Logger.warn(logTag, "adRequestStatus", "Failed to display Interstitial Ad");
				}
			}
		}
		return showed;
	}

	/**
	 * To get callbacks for various RFMAdView Events like onAdFailed,
	 * onAdReceived etc.
	 * 
	 * @param listener
	 */
	public void setRFMInterstitialAdListener(RFMInterstitialAdViewListener listener) {
		this.adViewListener = listener;
	}

	/**
	 * adHandler is always set by the constructor, so this stores the listener on the handler.
	 */
	void setOnCompleteListener(RFMInterstitialAd$InterstitialCompleteListener onCompleteListener) {
		adHandler.setRFMInterstitialAdOnCompleteListener(onCompleteListener);
	}

	/**
	 * Registers an internal listener that logs the callbacks and forwards them
	 * to the publisher's listener.
	 */
	private void registerInternalListener() {
		// ========= Internal Listener for RFMInterstitialAdViewListener ========
		
		internalListener = new RFMInterstitialAdViewListener() {

			@Override
			public void onAdRequested(String requestUrl, boolean isRestart) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Requesting Url:" + requestUrl);
				// adViewListener is read on each callback. Events arriving while it is null are
				// only logged.
				if (adViewListener != null) {
					adViewListener.onAdRequested(requestUrl, isRestart);
				}

			}

			/**
			 * Ad received
			 */
			@Override
			public void onAdReceived(RFMAdView adView) {

				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Received");
				if (adViewListener != null) {
					adViewListener.onAdReceived(adView);
				}
			}

			/**
			 * On AdFailed
			 */
			@Override
			public void onAdFailed(RFMAdView adView) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Failed");
				if (adViewListener != null) {
					adViewListener.onAdFailed(adView);
				}
			}

			@Override
			public void onInterstitialAdWillDismiss(RFMAdView adView) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Interstitial will dismiss");
				if (adViewListener != null) {
					adViewListener.onInterstitialAdWillDismiss(adView);
				}
			}

			@Override
			public void onInterstitialAdDismissed(RFMAdView adView) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Interstitial ad dismissed");
				if (adViewListener != null) {
					adViewListener.onInterstitialAdDismissed(adView);
				}
			}

			/**
			 * Ad State Change event
			 */
			@Override
			public void onAdStateChangeEvent(RFMAdView adView,
											 RFMAdViewListener.RFMAdViewEvent adViewState) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Ad state changed");
				if (adViewListener != null) {
					adViewListener.onAdStateChangeEvent(adView, adViewState);
				}

			}

			/**
			 * Resize ad
			 */
			@Override
			public void onAdResized(RFMAdView adView, int width, int height) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Resized");
				if (adViewListener != null) {
					adViewListener.onAdResized(adView, width, height);
				}

			}

			/**
			 * Displayed the ad
			 */
			@Override
			public void didDisplayAd(RFMAdView adView) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Into didDisplayAd");
				if (adViewListener != null) {
					adViewListener.didDisplayAd(adView);
				}

			}

			@Override
			public void didFailedToDisplayAd(RFMAdView adView, String description) {
				if(Logger.isDebugEnabled()) Logger.debug(logTag, "FullScreen Interstitial", "RFM Ad: Failed to display Ad");
				if (adViewListener != null) {
					adViewListener.didFailedToDisplayAd(adView, description);
				}

			}

		};

		// This becomes the handler's only listener. A later setter call on the handler would
		// replace it and stop forwarding.
		adHandler.setRFMAdViewListener(internalListener);
	}

	/**
	 * To reset the RFMInterstitialAd
	 */
	public void reset() {
		if(adHandler != null) {
			// The handler keeps its reference to the internal listener. After reset, events are
			// only logged until a new publisher listener is set.
			adHandler.rfmAdViewDestroy();
		}
		this.adViewListener = null;
		internalListener = null;
	}
}
