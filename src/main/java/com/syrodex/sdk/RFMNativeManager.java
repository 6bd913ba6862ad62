/*
 * Drives a native ad request through a list of server responses, trying each in turn with a
 * mediator until one loads, the list runs out or a timer expires. processResponse or
 * processAdResponse store the list, start a response timer for the whole round and call
 * loadNextAd, which advances adIndex and hands each response to handleResponse; that picks a
 * custom or base mediator, starts a per-mediator timer and asks the mediator to load. Mediators
 * report back through the RFMMediatorListener callbacks, which move on to the next response on
 * failure or pass the result to the listener on success. loadState is shared by every path: 0
 * while loading, 1 once an ad has loaded, 2 after resetAdViews cancels the round, and late
 * callbacks are dropped according to it.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;

import com.syrodex.sdk.AdState.AdViewState;
import com.syrodex.sdk.RFMNativeAd.RFMNativeAdListener;
import com.syrodex.sdk.adissue.AdIssueManager.REPORT_TYPE;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.sdk.ui.mediator.RFMCustomMediator;
import com.syrodex.sdk.ui.mediator.VASTApiMediator;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.CacheManager;
import com.syrodex.util.ExecutorManager;
import com.syrodex.util.Logger;
import com.syrodex.util.TrackingUrlRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * 
 * The RFMNativeManager class sits between the UI Component of Ad and ( wrapped
 * in Mediation class ) and the server. It controls the whole Ad round trip from
 * fetching the Ad to communicating the load outcome to the Ad View. It also
 * initializes the logic if any Mediator needs to be involved then this class
 * handles it fully from creation of a mediator till the Ad is reset.
 */
public class RFMNativeManager implements AdUIManager, com.syrodex.sdk.ui.mediator.RFMBaseMediator$RFMMediatorListener {

	private final String TAG = "RFMNativeManager";

	/**
	 * Source of the request, the ad view state, the listener and the ad issue settings; callbacks
	 * read the app id from its request when reporting.
	 */
	private RFMAdHandler adHandler = null;

	/**
	 * Listener to send the result of ad request
	 */
	private RFMNativeAdListener adListener = null;

	/**
	 * private variable which hold the current Mediator which is in action *
	 */
	private RFMBaseMediator mediator;

	/**
	 * Name of the mediation currently handling the ad
	 **/

	String mediationType;

	/**
	 * Ad Timer
	 **/

	private Handler mediationTimerHandler;
	/**
	 * Per-mediator timeout, started by each mediator load and cancelled by any mediator outcome;
	 * when it fires, onMediationTimeout moves on to the next response.
	 */
	private Runnable mediationTimerTask;

	/**
	 * Ad Request Timer
	 */

	private Handler responseTimerHandler;
	/**
	 * Whole-round timeout, started once per response list; when it fires, failAd(true) ends the
	 * round even if responses remain untried.
	 */
	private Runnable responseTimerTask;

    /**
     * Response currently being tried; its timeouts size the timers and its reward is passed on
     * video completion. resetAdViews sets it to null.
     */
    private AdResponse adResponse = null;
	/**
	 * Index of the next response to try; loadNextAd post-increments it, so while response 0 is
	 * loading it already reads 1.
	 */
	private int adIndex = 0;
	private List<AdResponse> adResponses = null;
	/**
	 * This stays 0 until loadBaseMediator runs.
	 */
	private long requestStartTime = 0;

	/**
	 * Set only when a response carries a non-null URL, so an earlier response's URL stays in place
	 * otherwise; fired when the ad moves into a display state.
	 */
	private String trackingUrl;
	/**
	 * Fired on a load failure or a mediation timeout, following the same keep-unless-replaced rule
	 * as trackingUrl.
	 */
	private String failTrackingUrl;

	/**
	 * Only the most recent tracking submission is kept; resetAdViews cancels it.
	 */
	private Future trackingFuture;

	/** flag which determines if ad content is loaded by cache manager */
	private boolean adCached = false;

	/** Interstitial Flow Callback **/
	private InterstitialCompleteListener interstitialListener;

	/******************* creative visibility tracking ***************/
	VisibilityTracker visibilityTracker = null;

	/*** Load Status to cancel mutiple inits and mediations **/

	private int loadState = 0;

	/**
	 * Creates a UI Manager for handling the outcome of Ads, tracking
	 * impressions and touches
	 * 
	 * @param adHandler
	 *            handler of the ad request
	 * @param adListener
	 *            listener receiving the result of the ad request
	 */
	public RFMNativeManager(RFMAdHandler adHandler, RFMNativeAdListener adListener) {
		this.adHandler = adHandler;
		// A new response list replaces this with the handler's listener.
		this.adListener = adListener;
		// Starts in the loading state.
		loadState = 0;
	}

	/**
	 * ************************ Mediator Callbacks ****************************
	 * *
	 */

	@Override
	public void OnMediatorDidFailedToDisplayAd(final String error, boolean unLoad) {

		// A display failure is handled like a load failure with failover, but no fail tracking URL
		// is fired, and only a cancelled round (state 2) is ignored.
		if (Logger.isInfoEnabled()) {
			Map<String, String> eMap = new HashMap<String, String>();
			eMap.put("type", "adload");
			eMap.put("desc", "Ad display failed");
			eMap.put("mediationtype", mediationType);
			eMap.put("error", error);
			Logger.log(TAG, "adRequestStatus", eMap, 3);
		}

		// ignore if the request has been cancelled
		if (loadState == 2) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "adRequestStatus", "Ad already has been cancelled ");
			}
			return;
		}

		// Stops the old mediator's timer so it cannot fire while the next response loads.
		cancelMediationTimer();

		if (adHandler != null) {
			// Tries the next response if one is left; otherwise it ends the round, stopping the
			// round timer and telling the interstitial and native listeners.
			if (hasNextAd()) {
				loadNextAd();
			} else {
				cancelResponseTimer();
				if (loadState != 2) {
					if (interstitialListener != null) {
						interstitialListener.onInterstitialFailed(adHandler.getAdRequest().getRFMAppId(), error);
					}
				}
				if (loadState != 2) {
					if (adListener != null)
						adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(), error);
				}

				// Only when the mediator asks for it are views reset; that sets loadState to 2, so
				// any later callback is ignored.
				if (unLoad)
					resetAdViews();
			}
		}
	}

	/**
	 * Load failure from the current mediator: it moves on to the next response or fails the round.
	 */
	@Override
	public void OnMediatorDidFailToLoadAd(final String error, boolean unLoad) {

		if (Logger.isInfoEnabled()) {
			Map<String, String> eMap = new HashMap<String, String>();
			eMap.put("type", "adload");
			eMap.put("desc", "Ad request failed");
			eMap.put("mediationtype", mediationType);
			eMap.put("error", error);
			Logger.log(TAG, "adRequestStatus", eMap, 3);
		}

		// These run before the state check, so the fail tracking URL still fires for a failure
		// that arrives after the round was loaded or cancelled.
		cancelMediationTimer();
		fireFailTrackingUrl();

		// ignore if the request has been cancelled or already loaded

		if (loadState == 2 || loadState == 1) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "adRequestStatus", "Ad already has been cancelled ");
			}
			return;
		}

		// Failover happens only while the request is in BANNER_REQ or INTERSTITIAL_REQ; in a
		// pre-cache state the failure is reported at once and the state returns to INIT without
		// trying the remaining responses.
		if (adHandler != null) {
			if (adHandler.getAdStateRO().getCurrentState() == AdViewState.BANNER_REQ
					|| adHandler.getAdStateRO().getCurrentState() == AdViewState.INTERSTITIAL_REQ) {
				if (hasNextAd()) {
					loadNextAd();
				} else {
					// No responses remain: failAd stops the round timer, reports the failure and
					// resets views if unLoad is set.
					failAd(unLoad);
				}
			} else if (adHandler.getAdStateRO().isAdInPreCacheState()) {
				cancelResponseTimer();
				adHandler.updateAdViewState(AdViewState.INIT, "RFMNativeManager");
				if (adListener != null)
					adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(), error);
			}
		}
	}

	/**
	 * Success from a mediator; the first success wins and later or cancelled ones are dropped.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void OnMediatorDidFinishLoadingAd(final String receivedMediator, final Object object) {
		if (Logger.isDebugEnabled()) {
			Map<String, String> ldMap = new HashMap<String, String>();
			ldMap.put("desc", "OnMediatiorDidFinishLoadingAd , currentMediator = " + mediationType + " , received mediator = " + receivedMediator + " | Load state =  " + loadState);
			ldMap.put("mediationtype", mediationType);
			ldMap.put("type", "adload");
			Logger.log(TAG, "adRequestStatus", ldMap, 3);
		}

		// A second mediator that finishes after the first is discarded without a callback.
		if (loadState == 1) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "adRequestStatus", "Ad already loaded, discarding ad from " + receivedMediator);
			}
			return;
		}

		// Cancelled round: if the handler has not moved past INIT or BANNER_REQ, its listener
		// still gets a timeout failure; the catch reports with a fixed app id when building the
		// first call throws.
		if (loadState == 2) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "adRequestStatus", "Ad already has been cancelled, discarding ad from " + receivedMediator);
			}
			if (adHandler.getAdStateRO().isAdInInit() || adHandler.getAdStateRO().getCurrentState() == AdViewState.BANNER_REQ) {
				if (adHandler.getAdListener() != null) {
					try {
						((RFMNativeAdListener) adHandler.getAdListener())
								.onAdFailed(adHandler.getAdRequest().getRFMAppId(), "Ad request timedout out");
					} catch (Exception e) {
						((RFMNativeAdListener) adHandler.getAdListener())
								.onAdFailed("Unknown AppId", "Ad request timed out");
					}
				}
			}
			return;
		}

		// Marks the round loaded before the timers are cancelled; onMediationTimeout and failAd
		// both check for state 1 and do nothing.
		setLoadState(1);

		cancelMediationTimer();
		cancelResponseTimer();

		// handling final object
		try {

			// Elapsed time since loadBaseMediator stamped requestStartTime, e.g. started at 1000
			// and finished at 1750 gives 750 ms. A custom-mediator load does not stamp it, so the
			// previous value or 0 is used.
			long loadLatency = System.currentTimeMillis() - requestStartTime;

			/* LOG THE LOAD EVENT */

			if (Logger.isInfoEnabled()) {
				Map<String, String> adMAp = new HashMap<String, String>();
				adMAp.put("desc", "Loaded Ad");
				adMAp.put("type", "adload");
				Logger.log(TAG, "adRequestStatus", adMAp, 3);
			} else if (Logger.isDebugEnabled()) {
				Map<String, String> adMAp = new HashMap<String, String>();
				adMAp.put("creativeloadlatency", Long.toString(loadLatency));
				adMAp.put("desc", "Loaded Ad");
				adMAp.put("mediationtype", mediationType);
				adMAp.put("type", "adload");
				Logger.log(TAG, "adRequestStatus", adMAp, 3);
			}

			if (adHandler != null && adHandler.getAdStateRO() != null) {

				// Latency is stored for the ad issue report only when either kind of reporting is
				// enabled.
				if (adHandler.isAdIssueReportEnabled() || adHandler.isAdIssueAutoRedirectReportEnabled()) {
					adHandler.collectAdIssueData(REPORT_TYPE.CREATIVE_LATENCY, Long.toString(loadLatency));
				}

				// State moves to READY_TO_DISPLAY only from INIT or BANNER_REQ. The object is cast
				// to RFMNativeAdResponse, and a ClassCastException lands in the catch below.
				if (adHandler.getAdStateRO().isAdInInit() || adHandler.getAdStateRO().getCurrentState() == AdViewState.BANNER_REQ) {
					adHandler.updateAdViewState(AdViewState.READY_TO_DISPLAY, "RFMNativeManager");
					if (adHandler.getAdListener() != null) {

						// A null object passes the cast and reaches the listener as null, and no
						// tracker is set up.
						RFMNativeAdResponse resp = (RFMNativeAdResponse)object;
						((RFMNativeAdListener) adHandler.getAdListener())
								.onAdReceived(resp);
						
						//// setup visibility tracker for video ///
						if(resp != null && resp.getVideo() != null){
							// Visibility tracking is set up only for responses that carry a video.
							setupVisibilityTracking(resp.getVideo().getMediaView());
						}
					}
				}
			}

		} catch (Exception e) {
			// After an exception loadState stays 1, so the round is treated as loaded and later
			// callbacks are still dropped.
			e.printStackTrace();
			if (Logger.isErrorEnabled()) {
				Map<String, String> eMap_st = new WeakHashMap<String, String>();
				eMap_st.put("error", e.toString());
				eMap_st.put("desc", "failed to update ad state while loading Ad");
				eMap_st.put("type", "state change");
				Logger.log(TAG, "error", eMap_st, 1);
			}
		}

	}

	/**
	 * Display notification. For cacheable ads it also closes the round, since display may come
	 * without a separate finish-loading callback from this manager's point of view.
	 */
	@Override
	public void OnMediatorDidDisplayedAd(String receivedMediator) {

		// Marks the round loaded and stops both timers, as the success path does.
		if (adHandler.isCacheableAd()) {
			setLoadState(1);
			cancelMediationTimer();
			cancelResponseTimer();
		}

		/*** Ad is in Display state now ****/

		if (adHandler.getAdStateRO().getCurrentState().name().equalsIgnoreCase(AdViewState.BANNER_DISP.name())
				|| adHandler.getAdStateRO().getCurrentState().name().equalsIgnoreCase(AdViewState.INTERSTITIAL_DISP.name())) {
			// Already displaying: it returns before the tracking URL, so that URL fires once per
			// move into display.
			if (Logger.isWarnEnabled()) {
				Logger.warn(TAG, "adRequestStatus", "Ad is displayed state, not delegating didDisplay callback");
			}
			return;
		}

		// The display state is picked by the request type, interstitial or banner.
		if (adHandler.getAdRequest().isAdInterstitial()) {
			if (Logger.isInfoEnabled()) {
				Logger.info(TAG, "adRequestStatus", "RFM Interstitial Ad displayed");
			}
			adHandler.updateAdViewState(AdViewState.INTERSTITIAL_DISP, "RFMNativeManager");

		} else {
			if (Logger.isInfoEnabled()) {
				Logger.info(TAG, "adRequestStatus", "RFM Banner Ad displayed");
			}
			adHandler.updateAdViewState(AdViewState.BANNER_DISP, "RFMNativeManager");

		}

		// Impression tracking is sent only after the display state is set.
		if (trackingUrl != null && !trackingUrl.isEmpty()) {
			fireTrackingUrl(trackingUrl);
		}

	}

	/** Mediator Interstitial callbacks **/

	@Override
	public void OnMediatorWillPresentFullScreenAd(boolean interstitial) {
	}

	/**
	 * Full-screen, dismissal, resize, browser and message callbacks from here to
	 * OnMediatorResponseMessage do nothing in this manager.
	 */
	@Override
	public void OnMediatorDidPresentFullScreenAd(boolean interstitial) {
	}

	@Override
	public void OnMediatorWillDismissFullScreenAd(final boolean unLoad) {
	}

	@Override
	public void OnMediatorDidDismissFullScreenAd(boolean interstitial) {
	}

	@Override
	public void OnMediatorWillDismissInterstitialAd() {
	}

	@Override
	public void OnMediatorDidDismissInterstitialAd() {
	}

	/** * Mediator Resized States **/

	@Override
	public void OnMediatorDidResized(int width, int height) {
	}

	@Override
	public void OnMediatorResizedAdDismissed() {
	}

	@Override
	public void OnMediatorResizedAdFailed(String errorcode) {
	}

	/** * Mediator callbacks end here **/

	/** Browser Callbacks **/

	@Override
	public void OnBrowserDismissed() {
	}

	@Override
	public void OnBrowserDisplay() {
	}

	@Override
	public void OnMediatorResponseMessage(String message) {
	}

	@SuppressWarnings("static-access")
	@Override
	public void onAdTouched() {

		if (Logger.isDebugEnabled()) {
			Map<String, String> eMap_st = new HashMap<String, String>();
			eMap_st.put("type", "ad touched");
			Logger.log(TAG, "userinteraction", eMap_st, 5);
		}

		// Marks the handler as having a pending user interaction.
		if (adHandler != null)
			adHandler.setPending(true);
	}

	@Override
	public void onGestureDetected() {

		// A detected gesture sends the collected ad issue data only when issue reporting is
		// enabled.
		if (adHandler.isAdIssueReportEnabled())
			reportAdIssue();

	}

	@Override
	public void onAutoRedirectBlocked(String content) {

		if (Logger.isInfoEnabled()) {
			Map<String, String> eMap_st = new WeakHashMap<String, String>();
			eMap_st.put("content", content);
			Logger.log(TAG, "autoRedirectBlock", eMap_st, 3);
		}

		// The blocked content is stored as an auto-reported event before sending, so the report
		// that follows includes it.
		if (adHandler.isAdIssueAutoRedirectReportEnabled()) {

			// store data
			adHandler.collectAdIssueData(REPORT_TYPE.AUTO_REPORTED_EVENT, content);
			reportAdIssue();
		}

	}

	@Override
	public void onVideoAdStarted() {
		if (this.interstitialListener != null) {
			// Video start and completion are forwarded only to the interstitial listener; without
			// one they are dropped.
			this.interstitialListener.onVideoStarted(adHandler.getAdRequest().getRFMAppId());
		}
	}

	@Override
	public void onVideoAdComplete() {
		if (this.interstitialListener != null) {
			// The reward comes from the response currently being tried.
			this.interstitialListener.onVideoCompleted(adHandler.getAdRequest().getRFMAppId(), this.adResponse.getReward());
		}
	}

	/**************************** Request Response Timer **************************/

	private void startResponseTimer() {

		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// Looper thread, and the timeout runs there.
		responseTimerHandler = new Handler();
		responseTimerTask = new Runnable() {
			@Override
			public void run() {
				if (Logger.isWarnEnabled()) {
					Map<String, String> eMap_st = new WeakHashMap<String, String>();
					eMap_st.put("type", "timeout");
					eMap_st.put("desc", "Failed to load mediaton " + mediationType + " in 30000  milliseconds");
					Logger.log(TAG, "adRequestStatus", eMap_st, 4);
				}

				// Ends the whole round with unLoad, which resets views and sets loadState to 2.
				failAd(true);

			}
		};

		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "adRequestStatus", "Started Ad Response timer for all mediations at " + new Date(System.currentTimeMillis()).toString());
		}

		// Called before loadNextAd assigns adResponse, so the delay comes from the previously
		// tried response if one is still set, else 30000 ms.
		if(adResponse != null){
			responseTimerHandler.postDelayed(responseTimerTask, adResponse.getResponseTimeout());
		}else{
			responseTimerHandler.postDelayed(responseTimerTask, 30000L);
		}


	}

	/************************************* Start Mediation Timer **********************/

	private void startMediationTimer() {

		// A fresh Handler and task are made for each mediator load; the previous pair was
		// cancelled by the callback that led here.
		mediationTimerHandler = new Handler();
		mediationTimerTask = new Runnable() {
			@Override
			public void run() {
				if (Logger.isWarnEnabled()) {
					Map<String, String> eMap_st = new WeakHashMap<String, String>();
					eMap_st.put("type", "timeout");
					eMap_st.put("desc", "Ad timer, Failed to load ad from mediation  " + mediationType + " in 10000  milliseconds");
					Logger.log(TAG, "adRequestStatus", eMap_st, 4);
				}
				onMediationTimeout();
			}
		};

		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "adRequestStatus", "Started Ad Mediation timer at " + new Date(System.currentTimeMillis()).toString());
		}
		
		
		// Runs after handleResponse set adResponse, so the ad timeout of the response being loaded
		// applies, with 10000 ms only when none is set.
		if(adResponse != null){
			mediationTimerHandler.postDelayed(mediationTimerTask, adResponse.getAdTimeout());
		}else{
			mediationTimerHandler.postDelayed(mediationTimerTask, 10000L);
		}

	}
	
	private synchronized void failAd(boolean unLoad) {

		// The round timer is stopped even when the state check below returns early.
		cancelResponseTimer();

		// A loaded round is never turned into a failure.
		if (loadState == 1) {
			return;
		}

		// After resetAdViews, adListener is null until the next round, so no failure is reported.
		if (loadState != 2)
			if (adListener != null)
				((RFMNativeAdListener) adHandler.getAdListener())
						.onAdFailed(adHandler.getAdRequest().getRFMAppId(), "timeout");

		// Resetting views also nulls adListener and sets state 2, so a later failure in this round
		// is not reported through this manager.
		if (unLoad) {
			resetAdViews();
		}
	}

	private void cancelResponseTimer() {
		if (responseTimerHandler != null) {
			responseTimerHandler.removeCallbacks(responseTimerTask);
		}
	}

	/************************************* Mediation Timer **********************/

	final void onMediationTimeout() {

		// Per-mediator timeout: unless the round has loaded, it fires the fail URL and moves on,
		// failing the round when no responses remain.
		cancelMediationTimer();

		if (loadState != 1) {
			fireFailTrackingUrl();
			if (hasNextAd()) {
				loadNextAd();
			} else {
				failAd(true);
			}
		}
	}

	private void cancelMediationTimer() {
		// Null until the first mediator load starts a timer.
		if (mediationTimerHandler != null) {
			mediationTimerHandler.removeCallbacks(mediationTimerTask);
		}
	}

	/**************************** Response Handling **************************/

	private boolean handleResponse(final AdResponse adResposne) {

		// Stores the response as current, then sorts it into one of three paths: invalid, custom
		// mediation or base mediation. loadNextAd ignores the return value; false is returned only
		// for an unrecognised status.
		this.adResponse = adResposne;

		/*** Response is of type not matching ad types then unregister the ad ***/

		if (this.adResponse == null || "false".equals(this.adResponse.getRspValid())) {
			if (Logger.isInfoEnabled()) {
				Map<String, String> eMap_content = new WeakHashMap<String, String>();
				eMap_content.put("reason", "Invalid json response from server");
				eMap_content.put("desc", "No Ads available");
				eMap_content.put("type", "ad request error");
				Logger.log(TAG, "error", eMap_content, 3);
			}

			// An invalid or null response moves on to the next one; with none left the round timer
			// stops, the state returns to INIT and the failure is reported.
			if (hasNextAd()) {
				loadNextAd();
				return true;
			}
			cancelResponseTimer();

			adHandler.updateAdViewState(AdViewState.INIT, "RFMNativeManager");

			if (adListener != null) {
				adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(), "Invalid server response, no Ads available");
			}

			return true;
		}

		/**** Custom Mediation source ****/

		if ("mp".equalsIgnoreCase(this.adResponse.getCreativeApi())) {

			// Custom mediation ("mp") skips the status and creative checks below and goes straight
			// to loadCustomMediator.
			if (this.adResponse.getTrackingURL() != null)
				this.trackingUrl = this.adResponse.getTrackingURL();

			if (this.adResponse.getFailTrackingURL() != null)
				this.failTrackingUrl = this.adResponse.getFailTrackingURL();

			loadCustomMediator();
		} else {

			// An error status or missing creative code is handled like an invalid response, with
			// failover.
			if ("error".equals(this.adResponse.getStatus()) || this.adResponse.getCreativeCode() == null) {

				if (Logger.isInfoEnabled()) {
					Map<String, String> eMap_content = new WeakHashMap<String, String>();
					eMap_content.put("reason", "Creative data missing from server response");
					eMap_content.put("desc", "No Ads available");
					eMap_content.put("type", "ad request error");
					Logger.log(TAG, "error", eMap_content, 3);
				}

				if (hasNextAd()) {
					loadNextAd();
					return true;
				}
				cancelResponseTimer();

				adHandler.updateAdViewState(AdViewState.INIT, "RFMNativeManager");

				if (adListener != null) {
					adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(),
							"Creative data missing from RFM Server");
				}

				return true;

			}

			/**
			 * If creative api and creative code is not present in the response
			 * then return.
			 */

			if (!"ok".equals(this.adResponse.getStatus()) || this.adResponse.getCreativeApi() == null
					|| this.adResponse.getCreativeCode() == null) {

				// Reached when the status is neither "error" nor "ok", or the creative API is
				// missing; unlike the cases above, no next response is tried.
				if (Logger.isWarnEnabled()) {
					Logger.warn("RFMNativeManager", "adRequestStatus", "Unknown response format from server");
				}
				adHandler.updateAdViewState(AdViewState.INIT, "RFMNativeManager");

				if (adListener != null) {
					adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(),
							"Unknown response format from server");
				}

				return false;
			}


			// Requested size is copied onto the response as text; the int cast drops any fraction,
			// e.g. 320.7 becomes "320".
			this.adResponse.setAdWidth(Integer.toString(((int) adHandler
					.getAdRequest().getRFMAdWidth())));
			this.adResponse.setAdHeight(Integer.toString(((int) adHandler
					.getAdRequest().getRFMAdHeight())));
			
			if (this.adResponse.getTrackingURL() != null)
				this.trackingUrl = this.adResponse.getTrackingURL();

			if (this.adResponse.getFailTrackingURL() != null)
				this.failTrackingUrl = this.adResponse.getFailTrackingURL();

			/**** Base Mediation source ****/
			loadBaseMediator(this.adResponse.getCreativeApi(), this.adResponse);
		}

		return true;
	}

	@Override
	public void processResponse(String adContent, List<AdResponse> adResponseList) {
		// A reset may have nulled the listener, so it is read from the handler again before
		// caching and loading.
		this.adResponses = adResponseList;
		// A reset dropped the listener; a new round reports to the handler's again.
		this.adListener = (RFMNativeAdListener) adHandler.getAdListener();
		cacheAdContent(adContent);
	}

	private void cacheAdContent(String content) {
		/**
		 * if cacheable then cache the content and only start adloading after
		 * content is cached
		 */

		if (adHandler.isCacheableAd()) {
			// Cacheable ads store the raw content in CacheManager under the app id before loading
			// starts; adCached is set only after startAdLoading returns.
			String adId = this.adHandler.getAdRequest().getRFMAppId();
			if (this.adResponses != null && this.adResponses.size() > 0) {
				CacheManager.getInstance(adHandler.getContext()).put(adId, content);
				startAdLoading();
				adCached = true;
			} else {
				// With nothing to cache the state returns to INIT and failure is reported; no
				// timer was started.
				adHandler.updateAdViewState(AdViewState.INIT, "RFMNativeManager");
				if (adListener != null)
					adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(), "No Ads to cache");
				return;
			}

		} else {
			startAdLoading();
		}
	}

	private void startAdLoading() {

		// Clears a cancelled state (2) from a previous reset so the new round's callbacks are not
		// ignored.
		loadState = 0;
		if (this.adResponses != null && this.adResponses.size() > 0) {
			startResponseTimer();
			loadNextAd();
		} else {
			// An empty or null list fails at once with unLoad.
			failAd(true);
		}
	}

	/**
	 * This function will initiate loading for CustomMediator associated with
	 * Ad response
	 */
	private void loadCustomMediator() {
		if (this.adResponse != null) {
			// The previous mediator's view is reset before it is replaced.
			if (mediator != null) {
				mediator.resetMediatorAdView();
			}

			mediator = new RFMCustomMediator();

			if (Logger.isWarnEnabled()) {
				Map<String, String> eMap_mp = new WeakHashMap<String, String>();
				eMap_mp.put("desc", "Requesting Ad with Custom Mediator "
						+ mediator.getClass().getCanonicalName());
				eMap_mp.put("type", "ad load");
				Logger.log(TAG, "adRequestStatus", eMap_mp, 5);
			}
			try {
				// Any exception, such as missing partner info, falls back to the index text;
				// adIndex is already incremented, so the first response yields "1".
				this.mediationType = this.adResponse.getMediationPartnerInfo().getAdapterClassname();
			} catch (Exception e) {
				this.mediationType = Integer.toString(adIndex);
			}

			/*** initialize mediation objects ***/
			mediator.init(this, adHandler);
			/*** Start mediation timer */
			startMediationTimer();
			// The timer starts before loadAd, so a callback made during loadAd still finds a timer
			// to cancel.
			mediator.loadAd(this.adResponse);
		}

	}

	private void loadBaseMediator(String creativeApi, AdResponse adResp) {
		if (adResp != null) {
			if (mediator != null) {
				mediator.resetMediatorAdView();
			}

			// The creative API picks the mediator class; null means no mediator handles it.
			mediator = RFMBaseMediator.getMediator(creativeApi);
			if (mediator != null) {

				if (Logger.isDebugEnabled()) {
					Map<String, String> eMap_base = new WeakHashMap<String, String>();
					eMap_base.put("desc", "Loading Ad with Base Mediator class " + mediator.getClass().getCanonicalName());
					eMap_base.put("type", "ad load");
					Logger.log(TAG, "adRequestStatus", eMap_base, 5);
				}

				// requestStartTime is set here for every base mediator load.
				requestStartTime = System.currentTimeMillis();
				if (adHandler.isAdIssueReportEnabled() || adHandler.isAdIssueAutoRedirectReportEnabled()) {
					adHandler.collectAdIssueData(adHandler.getAdRequest(), adResp);
					adHandler.collectAdIssueData("native", adResp.getCreativeCode().toString());
				}

				// A fixed name is used for logging whichever base mediator was picked.
				mediationType = "com.syrodex.sdk.ui.mediator.NativeApiMediator";

				mediator.init(this, adHandler);
				/*** Start mediation timer */
				startMediationTimer();
				// Cache expiry goes onto the mediator's handler before loadAd so it is in place
				// when loading begins.
				this.mediator.getRfmAdHandler().setExpiry(adResp.getCacheExpiry());
				mediator.loadAd(adResp);

				// Forensic settings are applied after loadAd; they govern issue reports made from
				// then on.
				applyForensics(adResp);

			} else {

				if (Logger.isWarnEnabled()) {
					Map<String, String> eMap_base = new WeakHashMap<String, String>();
					eMap_base.put("desc", "Failed to get mediation type to handle ad creative, type:" + creativeApi);
					eMap_base.put("type", "ad load");
					Logger.log(TAG, "adRequestStatus", eMap_base, 4);
				}

				/** no mediator found, load next ad if exist **/
				loadNextAd();

			}
		}

	}

	private void applyForensics(AdResponse adResponse) {
		if (this.adHandler != null && adResponse != null) {
			// The response's forensic server and both reporting flags replace the handler's
			// current settings.
			this.adHandler.setForensicServer(adResponse.getForensicsServer());
			this.adHandler.enableAdIssueReport(adResponse.getForensics());
			this.adHandler.setAdIssueAutoRedirectReportEnabled(adResponse.getForensicsAutoRedirectBlocked());
		}
	}

	/***
	 * Starts loading the given ad responses one after another
	 * 
	 * @param adResponseList
	 * 
	 * @see AdResponse
	 */
	public void processAdResponse(List<AdResponse> adResponseList) {

		// Same round start as processResponse but with no caching; state and listener are reset
		// first so earlier cancels do not block callbacks.
		loadState = 0;
		this.adListener = (RFMNativeAdListener) adHandler.getAdListener();

		if (adResponseList != null && adResponseList.size() > 0) {
			this.adResponses = adResponseList;
			startResponseTimer();
			loadNextAd();
		} else {
			failAd(true);
		}
	}

	private synchronized boolean hasNextAd() {
		// True while untried responses remain, e.g. size 3 and adIndex 3 gives false.
		return adIndex < adResponses.size();
	}

	/**
	 * Synchronized on this manager, as are hasNextAd, failAd, resetAdViews and setLoadState, so
	 * the index advance and state changes do not interleave.
	 */
	private synchronized void loadNextAd() {
		try {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "adRequestStatus", "Ads from server: " + adResponses.size() + ", working on Ad at position " + adIndex);
			}

			// Each attempt sets the state back to loading; with no responses left the round fails
			// with unLoad.
			if (adIndex < adResponses.size()) {
				setLoadState(0);
				handleResponse(adResponses.get(adIndex++));
			} else {

				failAd(true);
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void fireTrackingUrl(String trackingUrl) {
		if (Logger.isWarnEnabled()) {
			Logger.warn(TAG, "adTracking", "Fire tracking URL" + trackingUrl);
		}

		// The request runs on the shared executor; a failed submission is logged and not retried.
		TrackingUrlRequest trackingurlRequest = new TrackingUrlRequest(trackingUrl);
		try {
			this.trackingFuture = ExecutorManager.getInstance().getExecutorService().submit(trackingurlRequest);
		} catch (Exception e) {
			Logger.error(TAG, "adTracking", "Failed to firing tracking URLs" + e.getMessage() + e.getCause());
		}

	}

	/**
	 * Cancels the timers and the pending tracking request and lets the
	 * mediator do its own cleanup.
	 */
	@Override
	public synchronized void resetAdViews() {

		// Both timers stop before the state changes, so neither can fail or advance the round
		// after the reset.
		cancelMediationTimer();
		cancelResponseTimer();

		// Cancelled state: finish and fail callbacks arriving after this are ignored.
		loadState = 2;

		if (mediator != null) {
			mediator.resetMediatorAdView();
		}

		if (this.trackingFuture != null) {
			this.trackingFuture.cancel(true);
		}

		/*** reset the adview model *****/

		this.adResponse = null;
		// The handler's ad state is reset after the mediator clears its view.
		adHandler.resetAdState("RFMNativeManager");

		/*
		 * if this was cacheable then clear the cached video
		 */

		if (adHandler.isCacheableAd()) {
			if (Logger.isWarnEnabled()) {
				Map<String, String> eMap_st = new WeakHashMap<String, String>();
				eMap_st.put("type", "close ad");
				eMap_st.put("desc", "Clear cached data closed");
				Logger.log(TAG, "userinteraction", eMap_st, 4);
			}
			// Cached video is cleared only for cacheable ads.
			clearVideoCache();
		}

		// Clearing the listener stops any later failure of this round from being reported through
		// this manager; a new response list sets it again.
		this.adListener = null;

		// The tracker is destroyed and dropped so it no longer watches the media view.
		if (this.visibilityTracker != null) {
			this.visibilityTracker.destroy();
			this.visibilityTracker = null;
		}

	}

	/**
	 * Gets the AdHandler of this Ad UI manager
	 * 
	 * @return AdHandler
	 * @see com.syrodex.sdk.RFMAdHandler
	 */
	@Override
	public RFMAdHandler getAdHandler() {
		return this.adHandler;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void activityAdPositionChanged(Rect rect) {
		if (mediator != null) {
			// Position changes go only to the active mediator, if any.
			mediator.activityAdPositionChanged(rect);
		}
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public boolean displayAd() {
		// Always returns false; no display step is taken here.
		return false;

	}

	private void reportAdIssue() {

		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "adReporting", "Reporting AQIssues");
		}
		// Sends whatever ad issue data the handler has collected so far.
		this.adHandler.sendAdIssueData();
	}

	private void fireFailTrackingUrl() {
		// A null or empty fail URL fires nothing.
		if (failTrackingUrl != null && !failTrackingUrl.isEmpty()) {
			fireTrackingUrl(failTrackingUrl);
		}
	}

	private synchronized void setLoadState(int i) {
		// Synchronized so state writes follow the same lock as loadNextAd and failAd.
		this.loadState = i;
	}

	private boolean clearVideoCache() {
		
		try{
			// Only a VAST mediator has cache entries cleared: the fallback entry is cleared, then
			// the result of the remove call is returned. Any exception or other mediator type
			// returns false.
			if (mediator instanceof VASTApiMediator) {
				if (Logger.isWarnEnabled()) {
					Logger.warn(TAG, "cache", "Attempt to clear video from cache ");
				}
				// clear fall back cache entry
				CacheManager.getInstance(adHandler.getContext()).clear(adHandler.getAdRequest().getRFMAppId());
				// clear video cache directly :  hardcoded integer
				return CacheManager.getInstance(adHandler.getContext()).remove(adHandler.getAdRequest().getRFMAppId(), 1);
			}
		}catch(Exception e){
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "vast", "Clear Vast Video from Cache");
			}
		}
		
		return false;
	}
	
	private void setupVisibilityTracking(Object mediaView){

		/*** setup creative auto pause ***/

		if(mediaView != null && mediaView instanceof RFMNativeMediaView){
			// The previous tracker is destroyed before it is replaced, so one media view is
			// tracked at a time.
			if (this.visibilityTracker != null) {
				this.visibilityTracker.destroy();
			}
			// The media view is both the tracked view and the listener told of its visibility
			// changes.
			this.visibilityTracker = VisibilityTracker.create(((RFMNativeMediaView)mediaView), 50);
			this.visibilityTracker.addVisibilityListener(((RFMNativeMediaView)mediaView));
		}

	
	}

}
