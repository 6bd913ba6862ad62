/*
 * Resolves a VAST response into a VASTXMLInfo. extractVastInBackground fetches and parses the
 * first document, then handleVast either records an inline ad and reports success, or records the
 * wrapper's impressions, video clicks and tracking events and starts a redirect task. The redirect
 * task's response re-enters through parseXml. Because one info object accumulates across the
 * chain, the final success carries tracking data from every wrapper as well as from the inline ad.
 */
package com.syrodex.sdk.vast;

import android.support.annotation.NonNull;

import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.InLine;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VAST;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.sdk.vast.elements.Wrapper;
import com.syrodex.util.AdRequestSender;

import java.util.List;

/**
 * Utility class for parsing and handling VAST xml and its associated data like
 * tracking URLs and redirecting to vast wrapper.
 */

public class VASTXMLHandler {
	public static final int WRAPPER_REDIRECT_THRESHOLD = 5;

	/**
	 * Incremented by each redirect task and reported with the final info; for a wrapper followed
	 * by an inline ad it ends at 1.
	 */
	int redirectCount;
	VASTXMLHandler$VASTXMLHandlerListener listener;
	String logTag = "VASTXMLHandler";

	/**
	 * One object per handler, so reusing a handler for a second fetch keeps adding to the same
	 * lists.
	 */
	private VASTXMLInfo info;
	private VASTXMLHandler$WrapperRedirectTask redirectTask;

	public VASTXMLHandler(@NonNull VASTXMLHandler$VASTXMLHandlerListener listener) {
		this.listener = listener;
		info = new VASTXMLInfo();
		redirectCount = 0;
	}

	/**
	 * Use this method to extract if an xmlUrl is given
	 * 
	 * @param fetchUrl
	 *            VAST xml url.
	 */
	public void extractVastInBackground(@NonNull final String fetchUrl,
			final String userAgent) {
		// A successful parse that yields a null VAST object produces no callback at all.
		VASTXMLParsingTask xmlParsingTask = new VASTXMLParsingTask(
				new VASTXMLHandler$VASTXMLParserListener() {
					@Override
					public void onSuccess(VAST vastObj) {
						if (null != vastObj) {
							handleVast(vastObj, userAgent);
						}
					}

					@Override
					public void onError(String errMsg) {
						if (null != listener) {
							listener.onError(errMsg);
						}
					}
				});
		AdRequestSender.executeTask(xmlParsingTask, new String[] { fetchUrl });
	}

	/**
	 * Parses a VAST xml string and handles the resulting VAST object.
	 * 
	 * @param vastXmlStr
	 *            VAST xml string.
	 */
	void parseXml(final String vastXmlStr, final String userAgent) {

		VAST vastObj = new VAST(vastXmlStr);

		handleVast(vastObj, userAgent);

	}

	private void handleVast(VAST vastObj, final String userAgent) {

		List<Impression> impList = null;
		VideoClicks videoClicks = null;
		TrackingEvents trackingEvents = null;

		// Without an Ad element nothing is recorded, and only the error is reported.
		if (null == vastObj.getAd()) {
			notifyError("No Ad available from VAST XML");
		} else {

			boolean adIsWrapper = vastObj.getAd().isWrapper();
			if (adIsWrapper) {
				final Wrapper wrapper = vastObj.getAd().getWrapper();

				impList = wrapper.getImpressions();
				videoClicks = wrapper.getLinearCreativeVideoClicks();
				trackingEvents = wrapper.getLinearCreativeTrackingEvents();

				// Redirect to vast url in vastwrapper
				final String vastWrapperUrl = wrapper.getVASTAdTagUri();
				// The field is replaced on each wrapper hop; success is deferred until the chain
				// reaches an inline ad.
				redirectTask = new VASTXMLHandler$WrapperRedirectTask(this);
				AdRequestSender.executeTask(redirectTask, new String[] { vastWrapperUrl, userAgent });

			} else {
				InLine inline = vastObj.getAd().getInLine();

				// Set even when null, in which case nothing is added below but success is still
				// reported.
				info.setInLine(inline);

				if (null != inline) {
					impList = inline.getImpressions();
					videoClicks = inline.getLinearCreativeVideoClicks();
					trackingEvents = inline.getLinearCreativeTrackingEvents();
				}
			}

			if (null != impList) {
				info.addImpressions(impList);
			}
			if (null != videoClicks) {
				info.addVideoClicks(videoClicks);
			}
			if (null != trackingEvents) {
				info.addTrackingEvents(trackingEvents);
			}
			// Wrapper data is added before the redirect's inline data, because each hop runs this
			// method in turn.
			if (!adIsWrapper && null != listener) {
				info.setWrapperRedirectCount(redirectCount);
				listener.onSuccess(info);
			}
		}
	}

	final void notifyError(String error) {
		if (null != listener) {
			listener.onError(error);
		}
	}
}
