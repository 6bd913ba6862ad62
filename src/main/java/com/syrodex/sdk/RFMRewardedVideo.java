package com.syrodex.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrodex.util.Logger;

import java.util.HashMap;

/**
 * Class for interacting with RFMRewardedVideo
 *
 */

public class RFMRewardedVideo {

	/**
	 * One interstitial is kept per RFM app id. A repeated request for the same id resets and
	 * reuses the cached instance instead of creating a new one.
	 */
	private static HashMap<String, RFMInterstitialAd> cachedAds = new HashMap<>();

	/**
	 * This is static, so the listener from the most recent show() receives playback events for
	 * every cached ad.
	 */
	static ShowRewardedVideoListener showListener;

	/**
	 * Interface for callbacks when user tries to load RFMRewardedVideo
	 */
	public interface LoadRewardedVideoListener {
		/**
		 * Called when the video is loaded
		 * @param appId RFM app id.
		 */
		void onRewardedVideoAdLoadSuccess(String appId);

		/**
		 * Called when the video is not loaded
		 * @param appId RFM app id.
		 * @param errorMessage reason for failure.
		 */
		void onRewardedVideoAdLoadFailure(String appId, String errorMessage);
	}

	/**
	 * Interface for callbacks when user show video and close the video.
	 */
	public interface ShowRewardedVideoListener {
		/**
		 * Called when erroe occurs in playing video.
		 * @param appId RFM app id.
		 * @param errorMessage reason for failure.
		 */
		void onRewardedVideoAdPlaybackError(String appId, String errorMessage);

		/**
		 * Called when video successfully started.
		 * @param appId RFM app id.
		 */
		void onRewardedVideoAdStarted(String appId);

		/**
		 * Called when video successfully completed.
		 * @param appId RFM app id.
		 */
		void onRewardedVideoAdCompleted(String appId, String message);

		/**
		 * Called when video is closed.
		 * @param appId RFM app id.
		 */
		void onRewardedVideoAdClosed(String appId);
	}

	/**
	 * Requests a cached rewarded video ad for the app id of the request
	 * @param mContext Context variable
	 * @param adRequest ad request variable
	 * @param loadRewardedVideoListener callback listener variable
	 * @return always true
	 */
	public static boolean requestAd(@NonNull Context mContext, @NonNull RFMAdRequest adRequest, @NonNull final LoadRewardedVideoListener loadRewardedVideoListener) {

		// destroyAll() sets the map to null, so it is recreated here on the next request.
		if (cachedAds == null) {
			cachedAds = new HashMap<>();
		}

		RFMInterstitialAd interstitial = cachedAds.get(adRequest.getRFMAppId());
		if (interstitial != null) {
			// The reused ad is reset so the new request starts from a clean state.
			interstitial.reset();
		}

		if(interstitial == null) {
			interstitial = new RFMInterstitialAd(mContext);
		}

		// The ad is put back even when reused, so a newly created ad is also registered under its
		// app id.
		cachedAds.put(adRequest.getRFMAppId(), interstitial);

		// The callbacks below fall back to this request's app id when they receive a null adView.
		final RFMAdRequest request = adRequest;
		interstitial.setRFMInterstitialAdListener(new RFMInterstitialAdViewListener() {
			@Override public void onInterstitialAdWillDismiss(RFMAdView adView) {

			}
			@Override public void onInterstitialAdDismissed(RFMAdView adView) {
				if(showListener!=null)
					showListener.onRewardedVideoAdClosed(request.getRFMAppId());
			}
			@Override public void onAdRequested(String s, boolean b) {}
			@Override
			public void onAdReceived(RFMAdView adView) {

				if (loadRewardedVideoListener != null) {

					if (adView == null) {
						loadRewardedVideoListener.onRewardedVideoAdLoadSuccess(request.getRFMAppId());
					} else {
						loadRewardedVideoListener.onRewardedVideoAdLoadSuccess(adView.getAdRequest().getRFMAppId());
					}
				}
			}

			@Override
			public void onAdFailed(RFMAdView adView) {
				if (loadRewardedVideoListener != null) {
					if (adView == null) {
						loadRewardedVideoListener.onRewardedVideoAdLoadFailure(request.getRFMAppId(), "");
					} else {
						loadRewardedVideoListener.onRewardedVideoAdLoadFailure(adView.getAdRequest().getRFMAppId(), "");
					}
				}
			}
			@Override public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewListener.RFMAdViewEvent rfmAdViewEvent) {}
			@Override public void onAdResized(RFMAdView adView, int i, int i1) {

			}
			@Override public void didDisplayAd(RFMAdView adView) {
				if (Logger.isLoggingEnabled()) {
					Logger.log("RFMRewardedVideo", "RFMRewardedVideo", "RFM Ad: Into didDisplayAd");
				}
				if(showListener!=null)
					showListener.onRewardedVideoAdStarted(request.getRFMAppId());
			}
			@Override public void didFailedToDisplayAd(RFMAdView adView, String s) {}
		});

		// These callbacks read the static showListener when the event fires, not when the ad is
		// requested. They reach whichever listener show() set last, or nothing after destroyAll().
		interstitial.setOnCompleteListener(new RFMInterstitialAd$InterstitialCompleteListener() {
			@Override
			public void onAdCompleted(String appId) {
				if(showListener!=null)
					showListener.onRewardedVideoAdCompleted(appId, "");
			}

			@Override
			public void onAdCompletedWithDetails(String appId, String message) {
				if(showListener!=null)
					showListener.onRewardedVideoAdCompleted(appId, message);
			}

			@Override
			public void onAdFailedWithDetails(String appId, String message) {
				if(showListener!=null)
					showListener.onRewardedVideoAdPlaybackError(appId, message);
			}

			@Override
			public void onAdFailed(String appId) {
				if(showListener!=null)
					showListener.onRewardedVideoAdPlaybackError(appId, "");
			}
		});

		// The load result arrives later through the listener set above, so the return value says
		// nothing about success.
		interstitial.requestCachedRFMAd(adRequest);
		return true;
	}

	/**
	 * Returns true only if an ad cached for appId was shown. After destroyAll() and before the
	 * next requestAd() the map is null, so this returns false without any callback.
	 */
	public static boolean show(@NonNull String appId, @NonNull final ShowRewardedVideoListener listener) {
		boolean isVideoShown = false;
		showListener = listener;
		if(cachedAds!=null) {
			final RFMInterstitialAd interstitial = cachedAds.get(appId);
			if (interstitial != null) {
				isVideoShown = interstitial.show();
			} else {
				showListener.onRewardedVideoAdPlaybackError(appId, "RFM Ad request missing");
			}

			if (!isVideoShown) {
				showListener.onRewardedVideoAdPlaybackError(appId, "RFM Ad has invalid state");
			}
		}
		return isVideoShown;
	}

	/**
	 * The cached ad is reset but keeps its map entry, so a later requestAd() for the same id
	 * reuses it.
	 */
	public static void destroy(@NonNull String appId) {
		if (cachedAds != null && !cachedAds.isEmpty()) {
			RFMInterstitialAd interstitial = cachedAds.get(appId);
			if (interstitial != null) {
				interstitial.reset();
			}
		}
	}

	/**
	 * Drops the show listener and every cached ad. The next requestAd() rebuilds the map.
	 */
	public static void destroyAll() {
		showListener = null;
		if(cachedAds!=null) {
			cachedAds.clear();
			cachedAds = null;
		}
	}
}
