/*
 * Sends a GET to a tracking URL off the main thread, with params[0] as the encoded URL and
 * params[1] as the user agent. The response body is discarded; only a failure message is logged
 * after the request completes.
 */
package com.syrodex.sdk.vast;

import android.os.AsyncTask;

import com.syrodex.network.HttpConnection;
import com.syrodex.network.HttpMethod2;
import com.syrodex.network.NetworkRequest;
import com.syrodex.util.Logger;
import com.syrodex.util.SdkUtils;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Using AsyncTask to request tracking urls. DO NOT CLICK
 * Ad URL, ONLY HTTP REQUEST.
 * 
 */
public class VASTXMLHandler$TriggerTrackingTask extends
		AsyncTask<String, Void, String> {

	private NetworkRequest request = null;
	private String errorMessage = null;
	final VASTXMLHandler handler;

	public VASTXMLHandler$TriggerTrackingTask(VASTXMLHandler handler) {
		this.handler = handler;
	}

	protected String doInBackground(String... params) {
		return fetchTrackingUrl(params);
	}

	protected void onPostExecute(String result) {
		reportError(result);
	}

	protected String fetchTrackingUrl(String... params) {
		// Replaces the process-wide default cookie handler with a fresh CookieManager on every
		// call.
		CookieHandler.setDefault(new CookieManager());
		String trackingUrl = null;
		try {
			trackingUrl = SdkUtils.decodeUrl(params[0]);

			final String userAgent = params[1];

			request = new HttpConnection(userAgent);
			trackingUrl = request.execute(trackingUrl,
					HttpMethod2.GET, null);
		} catch (Exception e) {
			if (Logger.isDebugEnabled())
				e.printStackTrace();

			errorMessage = e.getLocalizedMessage();
			// null marks failure; errorMessage carries the reason to reportError on the main
			// thread.
			trackingUrl = null;
		} finally {
			// Runs on both the success and failure paths, so the connection is always closed and
			// the field is cleared.
			if (request != null) {
				request.close();
			}
			request = null;
		}
		return trackingUrl;
	}

	protected void reportError(String result) {

		if (Logger.isLoggingEnabled() && null != errorMessage) {
			Logger.error(handler.logTag, "error", errorMessage);
		}
	}

	public void clean() {
		try {
			if (!this.isCancelled()) {
				// cancel(false) does not interrupt a request already in progress; it only stops
				// one that has not started.
				this.cancel(false);
			}

		} catch (Exception e) {
			if (Logger.isLoggingEnabled()) {
				Logger.error(
						handler.logTag,
						"error",
						"Failed while cleaning up trigger tracking task "
								+ e.toString());
			}
		}

	}
}
