package com.syrodex.sdk;

import java.util.Map;

/**
 * Receives the result of {@link RFMFastLane#preFetchAd}.
 */
public interface RFMFastLane$RFMFastLaneAdListener {
	/**
	 * Gets the prefetched ad as a string map on success.
	 */
	void onAdReceived(Map<String, String> dataMap);

	void onAdFailed(String error);
}
