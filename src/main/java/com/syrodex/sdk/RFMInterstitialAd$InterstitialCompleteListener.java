package com.syrodex.sdk;

/**
 * The listener interface for receiving interstitial completion events.
 * It is registered with
 * {@link RFMAdHandler#setRFMInterstitialAdOnCompleteListener}.
 */
interface RFMInterstitialAd$InterstitialCompleteListener {

	/**
	 * On ad failed.
	 */
	public void onAdFailed(String adUnitId);

	/**
	 * On ad completed.
	 */
	public void onAdCompleted(String adUnitId);

	/**
	 * On ad failed with details.
	 */
	public void onAdFailedWithDetails(String adUnitId, String response);

	/**
	 * On ad completed with details.
	 */
	public void onAdCompletedWithDetails(String adUnitId, String response);
	
}
