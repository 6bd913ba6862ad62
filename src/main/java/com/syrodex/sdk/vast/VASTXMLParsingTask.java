package com.syrodex.sdk.vast;

import android.os.AsyncTask;

import com.syrodex.sdk.vast.elements.VAST;
import com.syrodex.util.Logger;

/**
 * This class forms an async task that parses the VAST xml and
 * returns a VAST object
 * @see VAST
 */
public class VASTXMLParsingTask extends AsyncTask<String, Integer, VAST> {
	
	private final String tag = "VASTXMLParsingTask";
	
	private VASTXMLHandler$VASTXMLParserListener listener;
	/** The error message. */
	private String errorMessage = null;
	
	/**
	 * Constructor for class
	 * @param listener The instance of VASTXMLParserListener
	 */
	public VASTXMLParsingTask(VASTXMLHandler$VASTXMLParserListener listener){
		this.listener = listener;
	}
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected VAST doInBackground(String... params) {
		
		// Runs on the worker thread; only params[0] is read.
		return parseVast(params);
		
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(VAST result) {
		// Runs on the main thread, so listener callbacks arrive on the UI thread.
		deliverResult(result);
	}
	
	/**
	 * Parse vast.
	 *
	 * @param params
	 *            the parameters array
	 * @return the parsed vast object
	 */
	protected VAST parseVast(String... params) {
		
		VAST parsedVast = null;
		// Any failure, including an empty params array, is caught. The result is then null and
		// errorMessage keeps the exception's message, which may itself be null.
		try {
			String vastXMLContent = params[0];
			parsedVast = new VAST(vastXMLContent);
			
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			errorMessage = e.getLocalizedMessage();
		}

		return parsedVast;

	}
	
	/**
	 * Deliver result.
	 *
	 * @param parsedVast
	 *            the parsed VAST
	 */
	protected void deliverResult(VAST parsedVast) {
		// A null result means parsing failed. With no listener, either outcome is only logged.
		if (parsedVast != null) {
			if (listener != null) {
				listener.onSuccess(parsedVast);
			} else {
				if (Logger.isInfoEnabled()) {
					Logger.info(tag, "cache", "Successfully parsed VAST data");
				}
			}
		} else {
			if (listener != null) {
				listener.onError(errorMessage);
			} else {
				if (Logger.isInfoEnabled()) {
					Logger.info(tag, "cache", "Failed to parse VAST xml, error: "
							+ errorMessage);
				}
			}
		}
	}
	
}
