package com.syrodex.sdk;

import android.content.Context;

import com.syrodex.util.CacheManager;
import com.syrodex.util.Logger;

/**
 * Fast lane allows an ad to be requested early, before it is needed.
 */
public class RFMFastLane {

	private final String logTag = "RFMFastLane";
	private Context context;

	/**
	 * Constructor for FastLane. Clears the FastLane cache of the given context.
	 * @param context
	 */
	public RFMFastLane(Context context) {
		// With a null context this is only logged. context stays null, and preFetchAd then passes
		// null to AdManager.
		if (context == null) {
			Logger.error(logTag, "error", "context parameter is null");
		} else {
			this.context = context;
			// If there is any cache made in the context clean it up
			CacheManager.getInstance(this.context).clearAll();
			if(Logger.isDebugEnabled()) Logger.debug(logTag, "fastlane", "cleared all cache for FastLane");
		}
	}

	/**
	 * Asks AdManager to pre-fetch an ad for the given request. The result is
	 * delivered to the given listener.
	 * 
	 * @param adRequest
	 * @param fastLaneAdListener
	 */
	public void preFetchAd(RFMAdRequest adRequest, RFMFastLane$RFMFastLaneAdListener fastLaneAdListener) {
		AdManager.getInstance().requestAd(context, adRequest, fastLaneAdListener);
	}


}
