/*
 * Fetches the document a VAST wrapper points to and hands the XML back to the owning handler's
 * parseXml. That call may start another task of this kind, so wrappers chain until an inline ad or
 * an error is reached. params[0] is the encoded wrapper URL and params[1] is the user agent. The
 * hop count lives on the handler, so it is shared by every task in one chain.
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
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An async task for handling wrapper redirection
 */
public class VASTXMLHandler$WrapperRedirectTask extends
		AsyncTask<String, Void, String> {

	private NetworkRequest request = null;
	private String errorMessage = null;
	/**
	 * Kept so parseResponse can pass the same user agent on to any nested wrapper request.
	 */
	String userAgent = null;
	final VASTXMLHandler handler;

	public VASTXMLHandler$WrapperRedirectTask(VASTXMLHandler handler) {
		this.handler = handler;
	}

	protected String doInBackground(String... params) {

		return fetchWrapper(params);
	}

	protected void onPostExecute(String result) {

		parseResponse(result);
	}

	@Override
	protected void onPreExecute() {
		// The count starts at 0 and is checked after incrementing, so five redirects are allowed:
		// on the sixth, the count of 6 exceeds 5.
		handler.redirectCount += 1;
		if (handler.redirectCount > VASTXMLHandler.WRAPPER_REDIRECT_THRESHOLD) {
			// Cancelling before the background step stops the fetch, and onPostExecute is not
			// called afterwards, so the error reported here is the only callback.
			cancel(true);
			handler.notifyError("Canceling VAST Video Ad request because of too many redirects.");
		}
	}

	protected String fetchWrapper(String... params) {
		String response = null;
		CookieHandler.setDefault(new CookieManager());
		try {
			String redirectTo = params[0];
			if (Logger.isDebugEnabled()) {
				Logger.debug(handler.logTag, "adRequestStatus",
						"Vast Wrapper URL before decoding " + redirectTo);
			}
			redirectTo = SdkUtils.decodeUrl(redirectTo);

			if (Logger.isDebugEnabled()) {
				Logger.debug(handler.logTag, "adRequestStatus",
						"Vast Wrapper URL after decoding " + redirectTo);
			}

			String requestUserAgent = params[1];
			userAgent = requestUserAgent;
			request = new HttpConnection(requestUserAgent);
			response = request.execute(redirectTo, HttpMethod2.GET, null);

			if (Logger.isDebugEnabled()) {
				Logger.debug(handler.logTag, "adRequestStatus",
						"Vast Wrapper Response " + response);
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled())
				e.printStackTrace();

			// The response stays null, which parseResponse treats as a fetch failure.
			errorMessage = e.getLocalizedMessage();
		} finally {
			if (request != null) {
				request.close();
			}
			request = null;
		}
		return response;
	}

	protected void parseResponse(String result) {
		// null comes from an exception in fetchWrapper or from a null result of execute; both
		// report the same error to the handler.
		if (null == result) {

			if (Logger.isLoggingEnabled()) {
				Map<String, String> propMap = new WeakHashMap<String, String>(
						2);
				propMap.put("desc", "Failed to fetch a video ad ");
				if (null != errorMessage) {
					propMap.put("error", errorMessage);
				}
				Logger.log(handler.logTag, "adRequestStatus", propMap,
						1);
			}
			handler.notifyError("An error occurred while trying to fetch a video ad.");
		} else {
			try {
				// Malformed XML makes this call throw, and the exception is turned into a parse
				// error for the listener.
				handler.parseXml(result, userAgent);
			} catch (Exception e) {
				if (Logger.isLoggingEnabled()) {
					Map<String, String> propMap = new WeakHashMap<String, String>(
							2);
					propMap.put("desc",
							"Failed to parse a video ad in vast xml format ");
					propMap.put("error", e.toString());
					propMap.put("type", "load vast ad");
					Logger.log(handler.logTag, "error", propMap,
							1);
				}
				if (Logger.isDebugEnabled())
					e.printStackTrace();
				handler.notifyError("An error occurred while trying to parse VAST xml");

			}
		}
	}
}
