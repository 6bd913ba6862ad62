package com.syrodex.sdk.vast;

/**
 * Interface for notifying VAST success and failure
 */
public interface VASTXMLHandler$VASTXMLHandlerListener {

	/**
	 * Success callback.
	 */
	void onSuccess(VASTXMLInfo info);

	/**
	 * Called when fetching, parsing or redirecting fails, or no ad exists.
	 */
	void onError(String errMsg);
}
