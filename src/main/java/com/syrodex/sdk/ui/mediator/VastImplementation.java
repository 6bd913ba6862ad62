/*
 * Adapts a VAST video creative to the mediator's ad interface. The constructor reads a broadcast
 * id and a serialized VAST info object from the extras bundle. createAdView builds a linear
 * creative view, wires its listener and adds it to the creatives list; load and show then forward
 * to every view in that list, so createAdView must run first or they do nothing. The listener
 * turns playback events into tracking URL requests taken from the VAST info, and into broadcasts
 * tagged with broadcastId. destroy resets the views and cancels the most recently submitted
 * tracking request.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.sdk.vast.views.VASTLinearCreativeView;
import com.syrodex.util.ExecutorManager;
import com.syrodex.util.Logger;
import com.syrodex.util.TrackingUrlRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class VastImplementation implements AdImplementation {	
	
	private AdState.AdStateRO adState;
	/**
	 * Never null after construction, because loadVastInfo falls back to a new empty RFMVastInfo;
	 * its getVASTXMLInfo result can still be null, so each tracking path checks it.
	 */
	RFMVastInfo vastInfo;
	
	private VASTLinearCreativeView creativeView;
	Context context;
	/**
	 * Sent with every broadcast so receivers can match events to this ad; it stays -1 when the
	 * bundle has no "broadcastid" entry.
	 */
	long broadcastId = -1;	
	private final String logTag = "VastImplementation";
	/**
	 * Each createAdView call appends another view, and destroy does not clear the list, so calling
	 * createAdView twice makes load and show act on both views.
	 */
	private List<VASTCreativeView> creatives = new ArrayList<VASTCreativeView>(3);
	/**
	 * Overwritten on every fireTrackingUrl call, so it only ever refers to the latest request, and
	 * only that one can be cancelled in resetAdViews.
	 */
	private Future trackingFuture = null;
	
	public VastImplementation(@NonNull Context context, @NonNull AdState.AdStateRO adState, @NonNull Bundle localExtras) {
		this.context = context;
		this.adState = adState;
		broadcastId = localExtras.getLong("broadcastid", -1);
		// loadVastInfo also sets the field itself when the bundle holds a valid object; this
		// assignment covers the fallback case.
		vastInfo = loadVastInfo(localExtras);       
	}

	@Override
	public View createAdView() {
		initAdView();
		return creativeView; 
	}

    private void initAdView(){
        creativeView = new VASTLinearCreativeView(context, null, null, adState);
        // Must follow the construction above, because attachListener reads the creativeView field
        // and does nothing while it is null.
        attachListener();
        if(creativeView != null){
        	creativeView.setVisibility(View.VISIBLE);
        }
        creatives.add(creativeView);
    }
    
	@Override
	public void load() {
		for(VASTCreativeView creativeView : creatives){
		    creativeView.loadAdContent(vastInfo);	
		}
	}

	@Override
	public void show() {
	    for(VASTCreativeView creativeView : creatives){
		    creativeView.displayCreative();		    
		}	
	}

	@Override
	public void destroy() {
	    // Views are reset before the field is cleared; afterwards allowBackPress returns true,
	    // although the view remains in the creatives list.
	    resetAdViews();   
		if(creativeView != null){
			creativeView = null;
		}	
	}

	/**
     * Resets Ad views
     */
    void resetAdViews(){
    	for(VASTCreativeView creativeView : creatives){
    		if(creativeView != null)
		        creativeView.resetAdView();
		}	
        
        // cancel(true) may interrupt a request that is already running; any exception here is only
        // printed when debug logging is on.
        try{
    	    if(trackingFuture != null)
    		    trackingFuture.cancel(true);
        }catch(Exception e){
    	    if(Logger.isDebugEnabled())
    	    	e.printStackTrace();
    	}
    }
	
	/**
	 * Reads the VAST info passed in the bundle.
	 */
	private RFMVastInfo loadVastInfo(Bundle localExtras) {
		if (localExtras != null) {
			Serializable vastInfoObj = localExtras.getSerializable("RFMVastInfo");
			// A missing key or an object of another type falls through to the empty RFMVastInfo
			// returned below.
			if(vastInfoObj != null && vastInfoObj instanceof RFMVastInfo){
				vastInfo = (RFMVastInfo) vastInfoObj;
				return vastInfo;
			}
		}
		return new RFMVastInfo();
	}

	/**
	 * attach VastCreativeView listener
	 */
	private void attachListener() {
		if (creativeView != null) {
			// Each callback maps a player event to the VAST event name passed to
			// fireTrackingEvents; lifecycle callbacks instead broadcast a mediator action.
			creativeView.setVASTCreativeViewListener(new VASTCreativeView.VASTCreativeViewListener() {

				@Override
				public void onCollapseEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "userinteraction",
								"VAST onCollapseEvent triggered");

					fireTrackingEvents("collapse");
				}

				@Override
				public void onExpandEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "userinteraction",
								"VAST onExpandEvent triggered");

					fireTrackingEvents("expand");
				}

				@Override
				public void onResumeEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "userinteraction",
								"VAST onResumeEvent triggered");

					fireTrackingEvents("resume");
				}

				@Override
				public void onPauseEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "userinteraction",
								"VAST onPauseEvent triggered");

					fireTrackingEvents("pause");
				}

				@Override
				public void onCompleteEvent(boolean atLeastOnceWasComplete) {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adRequestStatus",
								"VAST onCompleteEvent triggered");

					fireTrackingEvents("complete");

					// The video-complete broadcast depends on the flag, but the displayed-ad
					// broadcast below is sent on every completion.
					if (atLeastOnceWasComplete) {
						BaseBroadcastReceiver.broadcastAction(
								context,
								broadcastId,
								"on_video_ad_complete");
					}
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_displayed_ad");

				}

				@Override
				public void onThirdQuartileEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adEvent",
								"VAST onThirdQuartileEvent triggered");
					fireTrackingEvents("thirdQuartile");
				}

				@Override
				public void onMidpointEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adEvent",
								"VAST onMidpointEvent triggered");
					fireTrackingEvents("midpoint");
				}

				@Override
				public void onFirstQuartileEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adEvent",
								"VAST onFirstQuartileEvent triggered");
					fireTrackingEvents("firstQuartile");
				}

				@Override
				public void onStartEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adEvent",
								"VAST onStartEvent triggered");

					fireTrackingEvents("start");

					BaseBroadcastReceiver.broadcastAction(
							context,
							broadcastId,
							"on_video_ad_started");
				}

				@Override
				public void onImpressionEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adEvent",
								"VAST onImpressionEvent triggered");
					// Impression URLs are not looked up by event name; every impression in the
					// list is fired directly.
					if (null != vastInfo && null != vastInfo.getVASTXMLInfo()) {
						for (Impression impression : vastInfo.getVASTXMLInfo().getImpressions()) {
							fireTrackingUrl(impression.getImpressionUrl());
						}
					}
				}

				@Override
				public void onCreativeViewEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "adEvent",
								"VAST onCreativeViewEvent triggered");
					fireTrackingEvents("creativeView");
				}

				@Override
				public void onVideoClickEvent() {
					if (Logger.isDebugEnabled())
						Logger.debug(logTag, "userinteraction",
								"VAST onVideoClickEvent triggered");

					if (null != vastInfo && null != vastInfo.getVASTXMLInfo()) {

						// When several VideoClicks carry a click-through URL, the last non-empty
						// one wins: for entries "" and "u", the browser opens "u". Click-tracking
						// URLs from all entries are fired before any navigation.
						String clickThroughUrl = null;
						for (VideoClicks videoClicks : vastInfo.getVASTXMLInfo()
								.getVideoClicks()) {

							for (ClickTracking clickTracking : videoClicks
									.getClickTrackingList()) {
								fireTrackingUrl(clickTracking
										.getClickTrackingUrl());
							}

							String videoClickThroughUrl = videoClicks.getClickThroughUrl();
							if (videoClickThroughUrl != null
									&& !videoClickThroughUrl.isEmpty()) {
								clickThroughUrl = videoClickThroughUrl;
							}
						}
						// launch and navigate to videoClickThroughUrl

						if (clickThroughUrl != null
								&& !clickThroughUrl.isEmpty()) {
							final Intent adIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(clickThroughUrl));
							// Required because the context may not be an Activity, and Android
							// only starts an activity from a non-Activity context when this flag
							// is set.
							adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(adIntent);
							} catch (Exception e) {
								Logger.error(logTag, "error", "Failed to launch browser from vast ad"
										+ e.getLocalizedMessage());
							}
						}
					}
				}

				@Override
				public void onInterstitialAdDismissed() {
					// A context that is not an Activity throws ClassCastException, which is caught
					// and only printed when debug logging is on.
					try {
						((Activity) context).finish();
						
					} catch (Exception e) {
						if(Logger.isDebugEnabled()) e.printStackTrace();
					}
				}
				
				
               @Override
               public void onInterstitialAdWillDismiss() {
                   // we are not sending any callback when video creative will be dismissed 
               }


				@Override
				public void onAdLoaded() {
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_finish_loading_ad");					
				}

				@Override
				public void onAdLoadFailed(String msg, boolean requestTerminated) {
					// The message and the requestTerminated flag are ignored; every failure
					// produces the same broadcast.
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_fail_to_load_ad");
				}

				@Override
				public void onAdFailedToDisplay(String msg, boolean requestTerminated) {
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_failed_to_display_ad");
				}
			});
		}
	}

	/**
	 * fire tracking event urls defined in VAST xml
	 */
	final void fireTrackingEvents(String eventName) {
		// Each TrackingEvents entry is asked for the given event name; entries with no match are
		// skipped, so an event with no tracking URLs sends nothing.
		if (null != vastInfo && null != vastInfo.getVASTXMLInfo()) {
			for (TrackingEvents trackingEvents : vastInfo.getVASTXMLInfo().getTrackingEvents()) {
				final Tracking tracking = trackingEvents
						.getTrackingMapByType(eventName);
				if (tracking != null) {
					fireTrackingUrl(tracking
							.getTrackingUrl());
				}
			}
		}
	}
	
	/**  
	 * executes TrackingUrlRequest task on one of ExecutorManager thread	 
	 */
	@SuppressLint("NewApi")
	final void fireTrackingUrl(String url) {
		if (Logger.isInfoEnabled())
			Logger.info(logTag, "adTracking", "Fire tracking URL"
					+ url);
		final TrackingUrlRequest trackingUrlRequest = new TrackingUrlRequest(
				url);

		try {
			// Runs on the shared executor without blocking the caller; if submission fails, the
			// error is logged and trackingFuture keeps its previous value.
			trackingFuture = ExecutorManager.getInstance().getExecutor().submit(trackingUrlRequest);

		} catch (Exception e) {
			Logger.error(
					logTag,
					"adTracking",
					"Failed to firing tracking URLs" + e.getMessage()
							+ e.getCause());
		}
	}

	/**
	 * The error text is not used; only the failure broadcast is sent.
	 */
	void notifyLoadFailed(String error) {
		BaseBroadcastReceiver.broadcastAction(context, broadcastId,  "on_mediator_did_fail_to_load_ad");
	}

	@Override
	public boolean allowBackPress() {
		// With no view (before createAdView or after destroy), back press is allowed.
		boolean allowBackPress = true;
		if(creativeView != null){
		    allowBackPress = creativeView.canCloseVideo();			
		}
		return allowBackPress;
	}
	
}
