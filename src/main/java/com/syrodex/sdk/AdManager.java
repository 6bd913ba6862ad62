/*
 * Coordinates ad requests for ad views, native ads and a fast-lane prefetch path, from validation
 * through the network call and response parsing to a per-request manager object. Each request
 * stores an entry in the managers table under an int id: the handler's hash code, or a generated
 * id for fast-lane requests. Most paths also track a cancelable task in requestTasks under the
 * same id. Responses come back through processAdResponse, which may parse on a background task,
 * and handleAdResponse then looks the entry up by that id. A fast-lane request caches a successful
 * raw response in CacheManager under its app id, and after any fast-lane request has been sent, a
 * later network request for that app id is served from the cache. clearAllAds drops all entries
 * and tasks and the singleton itself, so the next getInstance call builds a fresh manager.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import com.syrodex.network.HttpConnection;
import com.syrodex.sdk.AdState.AdStateRO;
import com.syrodex.sdk.AdState.AdViewState;
import com.syrodex.sdk.RFMNativeAd.RFMNativeAdListener;
import com.syrodex.sdk.adissue.AdIssueManager.REPORT_TYPE;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.util.AdRequestSender;
import com.syrodex.util.CacheManager;
import com.syrodex.util.Logger;
import com.syrodex.util.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *  Ad Manager class manages the various ad view services such as, 
 *  Ad request, Ad presentation in ad views and binds it altogether.  
 *
 */
public class AdManager {
	public static final String LOG_TAG = "AdManager";

	/**
	 * Maps an int request id to the object that handles its response: a RequestContext for
	 * fast-lane requests, or the manager built by registerHandler for handler requests. Handler
	 * entries are keyed by the handler's hash code, so each handler has at most one entry and a
	 * new registration replaces the old one. Writes and lookups synchronize on the array itself.
	 */
	private volatile SparseArray<Object> managers;
	/**
	 * Running request and parse tasks, keyed by the same ids as managers or, for parse tasks, by
	 * the hash code of the raw response string, so handleAdResponse can cancel both once a
	 * response is handled.
	 */
	private volatile SparseArray<CancelableTask> requestTasks;
	/**
	 * Wall-clock time of the latest request sent. processAdResponse subtracts it from the arrival
	 * time to report latency, so overlapping requests share one start time.
	 */
	private long lastRequestTime = 0;
	/**
	 * Set once a fast-lane request has been sent; from then on requestNetworkAd checks the
	 * response cache before going to the server. Only a new instance starts with it false again.
	 */
	private boolean fastLaneUsed;
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance;
	 * clearAllAds sets it back to null.
	 */
	private static volatile AdManager instance = null;
	
	private AdManager() {
		// The capacity of 10 only sizes the arrays at start; they grow as entries are added.
		managers = new SparseArray<Object>(10);
		requestTasks = new SparseArray<CancelableTask>(10);
	}

	/**
	 * Returns a reference of singleton AdManager instance
	 */
	public static AdManager getInstance() {
		// The unlocked check skips the class lock once the instance exists, and the second check
		// inside the lock stops two threads that both saw null from each building one.
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Dispatches an ad event of the given type to the matching handler method.
	 */
	synchronized boolean handleAction(int eventType,
			RFMAdHandler handler,
			HashMap<String, Object> params
			) {
		// Event codes: 0 starts a load, 1 displays the loaded ad, 3 resets the view and drops its
		// entry, 4 moves the ad to a new position, and any other code does nothing. The method is
		// synchronized on the manager, so events run one at a time. Case 3 leaves result false, so
		// a reset reports false.
		boolean result = false;
		switch (eventType) {
		/* Process Ad Load request */
		case 0:
			result = handleAdRequest(handler);
			break;
			/* Display Ad in Ad view */
		case 1:
			result = displayAd(handler);
			break;
		case 4:
			result = changeAdPosition (handler, params);
			break;
		case 3:
			resetAdView(handler);
			break;
		default:
			break;
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends RFMAdRequest> loadRequestClass(String className) {
		// Returns null when the name is null or the class cannot be loaded. NoClassDefFoundError
		// is an Error rather than an Exception, so it needs its own catch to be logged instead of
		// escaping.
		Class<? extends RFMAdRequest> adRequestClass = null;
		if ( className != null ) {
			try {
				adRequestClass = (Class<? extends RFMAdRequest>) Class.forName(className);
			}catch (NoClassDefFoundError e) {
				if (Logger.isDebugEnabled()) {
					Map<String, String> errParams = new WeakHashMap<String, String>();
					errParams.put("type", "custom request");
					errParams.put("desc", "Custom Ad Request is not available");
					Logger.log(LOG_TAG, "adRequestStatus", errParams, 5);
				}
			} catch (ClassNotFoundException e) {
				if (Logger.isDebugEnabled()) {
					Logger.debug(LOG_TAG, "adRequestStatus", "Custom Ad Request is not available");
				}
			} catch (Exception e) {
				if (Logger.isDebugEnabled()) {
					e.printStackTrace();
				}
			}
		}
		return adRequestClass;
	}

	/*
	 * Requests a fast lane ad and reports the result to the given listener.
	 * 
	 */
	boolean requestAd(Context context, RFMAdRequest adRequest, RFMFastLane$RFMFastLaneAdListener listener) {
		boolean status = false;
		// With a null request or listener the result is false and no callback is made. With no
		// network the listener gets onAdFailed and the result stays false.
		if (adRequest != null && listener != null) {
			// check whether we have a connection
			if (!HttpConnection.isNetworkAvailable(context)) {
				if (Logger.isInfoEnabled()) {
					Map<String, String> errParams = new WeakHashMap<String, String>();
					errParams.put("type", "network error");
					errParams.put("desc", "network not available, device may be offline");
					Logger.log(LOG_TAG, "adRequestStatus", errParams, 3);
				}
				listener.onAdFailed("Ad Request Denied:Network not available");
			} else {
				// start loading add in separate thread
				try {
					status = sendAdRequest(context, adRequest, listener);
					// Set even when sendAdRequest returns false, because that method catches its
					// own send failures and returns normally.
					fastLaneUsed = true;
				} catch (Exception e) {
					if (Logger.isErrorEnabled()) {
						e.printStackTrace();
					}
					// Only exceptions thrown inside sendAdRequest before the send, such as while
					// building the parameters or the WebView, reach this catch.
					listener.onAdFailed("Ad Request Denied: Failed to Request Ad");
				}
			}
		}

		return status;
	}

	/*
	 * Prepares the fast lane ad request and sends it to the RFM server.
	 * 
	 */
	private boolean sendAdRequest(Context context, RFMAdRequest adRequest,
			RFMFastLane$RFMFastLaneAdListener listener) {
		boolean result = true;

		// The RequestContext carries what processFastLaneResponse needs later: the context for the
		// cache, the app id used as the cache key and the listener to notify.
		RequestContext requestContext = new RequestContext(this);
		requestContext.context = context;
		requestContext.appId = adRequest.getRFMAppId();
		requestContext.listener = listener;


		String url = adRequest.getRFMServerName();
		List params = adRequest.createRFMRequestParamsList(context);
		// Recorded before the send, so the latency computed on arrival covers the whole round
		// trip.
		lastRequestTime = System.currentTimeMillis();

		// A throwaway WebView supplies the device's default user agent string for the request.
		final String userAgent = new WebView(context).getSettings().getUserAgentString();
		// The generated id keys both the RequestContext in managers and the task in requestTasks.
		// It travels with the task, so the response callback finds this context again.
		long requestId = registerRequest(requestContext);
		/* Making a new request to fetch new ads */
		AdRequestTask adRequestTask = new AdRequestTask(
				new AdResponseHandler() {

					@Override
					public void processAdResponse(String response,
							List<AdResponse> adResponses,
							Map<String, String> errParams, long requestId, String error) {
						AdManager.this.processAdResponse(response, adResponses, errParams, requestId, error);
					}
				}, userAgent,
				new WeakReference<Context>(context), requestId, false);

		try {
			/* Make call to server */
			AdRequestSender.execute(adRequestTask, url+"ad_request", params);
			// Tracked only after execute returns, so a task whose send threw is never stored.
			trackRequestTask (adRequestTask, requestId);
		} catch (Exception e) {
			result = false;
			if (Logger.isInfoEnabled()) {
				Logger.info(LOG_TAG, "adRequest",
						"Failed to request Ad, " + e.toString());
			}
		}

		return result;
	}

	private int registerRequest(RequestContext adAction) {
		// The id comes from SdkUtils rather than a hash code, so fast-lane entries share the
		// managers table with handler entries but use a different kind of key.
		int adId = SdkUtils.generateRequestId();

		if (Logger.isDebugEnabled()) {
			Map<String, String> errParams = new WeakHashMap<String, String>();
			errParams.put("adidentify", Long.toString(adId));
			errParams.put("count", Integer.toString(managers.size()));
			errParams.put("desc", "Adding adds to list");
			errParams.put("type", "manageads");
			Logger.log(LOG_TAG, "adRequestStatus", errParams, 5);
		}

		synchronized (managers) {
			managers.put(adId, adAction);
		}
		return adId;
	}

	/*
	 * Validates the ad request of the handler and starts it, custom requests included.
	 */
	private boolean handleAdRequest(RFMAdHandler adHandler) {
		boolean result;
		if (adHandler == null) {
			return false;
		}
		RFMAdRequest adRequest = adHandler.getAdRequest();
		RFMAdListener adListener = adHandler.getAdListener();
		// The listener type is chosen by instanceof here because there is no request to ask. The
		// later checks use the request's isAdNative flag instead.
		if ( adRequest == null ) {
			if (adListener != null) {
				if (adListener instanceof RFMNativeAdListener) {
					RFMNativeAdListener nativeAdListener = (RFMNativeAdListener) adListener;
					nativeAdListener.onAdRequested("Ad Request Denied: Request information is missing", false); 
				} else {
					RFMAdViewListener adViewListener = (RFMAdViewListener)adListener;
					adViewListener.onAdRequested("Ad Request Denied: Request information is missing", false);
				}
			} 
			return false;
		}
		// A handler whose ad is waiting, shown in a landing view or resized is refused, so a new
		// load never overwrites an ad in one of those states.
		if (adHandler.getAdStateRO().isAdInWaiting() || adHandler.getAdStateRO().isAdInLandingView() || adHandler.getAdStateRO().isAdResized()) {
			if (adListener != null) {
				if (adRequest.isAdNative()) {
					RFMNativeAdListener nativeAdListener = (RFMNativeAdListener) adListener;
					nativeAdListener.onAdRequested("Ad Request Denied: Ad View is busy", false); 
				} else {
					RFMAdViewListener adViewListener = (RFMAdViewListener)adListener;
					adViewListener.onAdRequested("Ad Request Denied: Ad View is busy, ", false);
				}
			} 
			return false;
		}
		// check whether to serve custom ads 		
		try {
			// A request whose class has the same canonical name as the optional custom request
			// class, compared ignoring case, skips the id and network checks below and goes to
			// handleCustomRequest. When that class is absent, loadRequestClass returns null and
			// normal handling goes on.
			Class<? extends RFMAdRequest> customRequestClass = loadRequestClass("com.syrodex.sdk.extension.RFMCustomAdRequest");
			if (customRequestClass != null && adRequest.getClass().getCanonicalName().equalsIgnoreCase(customRequestClass.getCanonicalName())) {
				return handleCustomRequest(adHandler);
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(LOG_TAG, "adRequestStatus", "SDK does not support Custom Ad Request");
			}
		}
		// Server name, publisher id and app id must all be non-null; this check does not test them
		// for emptiness.
		if ( adRequest.getRFMServerName() == null || adRequest.getRFMPubId() == null
				|| adRequest.getRFMAppId() == null ) {
			if (adListener != null) {
				adListener.onAdRequested("Ad Request Denied: Set ServerName, Pub Id and App Id for RFM Ads", false); 
			} 
			return false;
		}
		if (!HttpConnection.isNetworkAvailable(adHandler.getContext())) {
			if ( Logger.isInfoEnabled() ) {
				Map<String, String> errParams = new WeakHashMap<String, String>();
				errParams.put("type", "network error");
				errParams.put("desc", "network not available, device may be offline");
				Logger.log(LOG_TAG, "adRequestStatus", errParams, 3);
			}
			if (adListener != null) {
				adListener.onAdRequested("Ad Request Denied:Network not available", false); 
			} 
			result = false;
		} else {
			// start loading add in separate thread
			try {
				// Exceptions from requestNetworkAd become a false result and a denial callback
				// instead of reaching handleAction.
				result = requestNetworkAd(adHandler);
			}
			catch (Exception e) {
				result = false;
				if (Logger.isErrorEnabled()) {
					e.printStackTrace();
				}
				if (adListener != null) {
					adListener.onAdRequested("Ad Request Denied: Failed to Request Ad", false); 
				} 
			}
		}
		return result;
	}

	/*
	 * Make ad request, served from the fast lane cache when a cached response exists.
	 */
	private boolean requestNetworkAd(RFMAdHandler handler) {
		boolean result = true;
		// Registering first makes the manager exist before any response, cached or from the
		// server, looks it up by the handler's hash code.
		long requestId = registerHandler(handler);
		RFMAdRequest adRequest = handler.getAdRequest();
		String serverUrl = adRequest.getRFMServerName();
		List params = adRequest.createRFMRequestParamsList(handler.getContext());
		lastRequestTime = System.currentTimeMillis();

		String responseString = null;
	    // The cache is read only after a fast-lane request has run on this instance. Entries are
	    // keyed by app id, so one prefetched response serves the next request for that app.
	    if (fastLaneUsed) {
	    	// do a cache check
			responseString = CacheManager.getInstance(handler.getContext())
					.getResponse(handler.getAdRequest().getRFMAppId());
			if (Logger.isDebugEnabled()) {
				Logger.debug(LOG_TAG, "fastlane", "Reading ad response from cache for app id " + handler.getAdRequest().getRFMAppId());
			}
	    }

	    // A cached response is used once: it is passed on for parsing and then removed, so the
	    // following request goes to the server unless a new fast-lane response is saved.
	    if (responseString != null && !TextUtils.isEmpty(responseString)) {

			handleCachedResponse (handler, responseString);

			// remove the cache key
			CacheManager.getInstance(handler.getContext()).removeResponse(handler.getAdRequest().getRFMAppId());
			if (Logger.isDebugEnabled()) {
				Logger.debug(LOG_TAG, "fastlane", "Got ad response from cache");
			}

	    } else {

			AdRequestTask adRequestTask = new AdRequestTask(
					new AdResponseHandler() {
	
						@Override
						public void processAdResponse(String response,
								List<AdResponse> adResponses,
								Map<String, String> errParams, long requestId, String error) {
							AdManager.this.processAdResponse(response, adResponses, errParams, requestId, error);
						}
					}, handler.getUserAgent(),
					new WeakReference<Context>(handler.getContext()), requestId, true);
	
			try {
				/* Make call to server */
				if (adRequest.hasRequestedCustomData()) {
					// Requests with custom data go to the "native-sample" endpoint; all others go
					// to "ad_request" under the same server URL.
					AdRequestSender.execute(adRequestTask, serverUrl + "native-sample", params);
				} else {
					AdRequestSender.execute(adRequestTask, serverUrl + "ad_request", params);
				}
				// Tracked under the handler's hash code, the same value registerHandler returned
				// as requestId, so handleAdResponse can cancel the task by request id.
				trackRequestTask (adRequestTask, handler.hashCode());
				result = true;
			} catch (Exception e) {
				result = false;
				if (Logger.isInfoEnabled()) {
					Logger.info(LOG_TAG, "adRequest",
							"Failed to request Ad, " + e.toString());
				}
			}
			// The state moves to a request state only after the send was handed off, so a failed
			// send leaves the previous state in place.
			if (result) {
				/* Reset flags that specify the ad currently in the view */
				handler.resetAdState(LOG_TAG);
				/* Update current state of the ad view */
	
				if (!adRequest.isAdInterstitial())
					handler.updateAdViewState(AdViewState.BANNER_REQ, LOG_TAG);
				else
					handler.updateAdViewState(AdViewState.INTERSTITIAL_REQ,
						LOG_TAG);
				// onAdRequested with true and the request info is the success signal; the listener
				// type follows the request's native flag. Here only isAdIssueReportEnabled
				// triggers data collection, while the cached path also accepts the auto-redirect
				// report flag.
				if (handler.getAdListener() != null) {	
					if (handler.isAdIssueReportEnabled()) {
						handler.collectAdIssueData(REPORT_TYPE.RFM_SDK_REQ, adRequest.getRequestInfo());
					}
					if (Logger.isInfoEnabled()) { 
						Logger.info(LOG_TAG, "adRequestStatus", "Requesting ad from RFM ...");
					}
					if (handler.getAdRequest().isAdNative()) {
						RFMNativeAdListener adListener = (RFMNativeAdListener) handler.getAdListener();
						adListener.onAdRequested(adRequest.getRequestInfo(), true);
					} else {
						RFMAdViewListener adListener = (RFMAdViewListener) handler.getAdListener();
						adListener.onAdRequested(adRequest.getRequestInfo(), true);
					}
				}
			}
	    }
		return result;
	}
	
	private boolean handleCachedResponse(RFMAdHandler adHandler,
			String adResponseString) {
		boolean result = false;
		if (adHandler == null) {
			return false;
		}
		
	    if (Logger.isDebugEnabled()) {
			Logger.debug(LOG_TAG, "adRequest", "Handle FastLane cached Ad Response");
	    }
		try {
			// registerHandler runs again after requestNetworkAd already registered, so the entry
			// under the handler's hash code is replaced by a new manager before the cached
			// response is processed.
			long requestId = registerHandler(adHandler);
			RFMAdRequest adRequest = adHandler.getAdRequest();
			// reset internal states variables
			adHandler.resetAdState(LOG_TAG);
			// set request sent state
			if (!adRequest.isAdInterstitial())
				adHandler.updateAdViewState(AdViewState.BANNER_REQ, LOG_TAG);
			else
				adHandler.updateAdViewState(AdViewState.INTERSTITIAL_REQ, LOG_TAG);
		  if (adHandler.getAdListener() != null) {
		     // The callback runs while holding the manager's monitor, so it cannot interleave with
		     // handleAction, which locks the same object.
		     synchronized (this) {
		     // The cached path notifies the listener with null request info.
		     if (adRequest.isAdNative()) {
				RFMNativeAdListener nativeAdListener = (RFMNativeAdListener) adHandler.getAdListener();
				nativeAdListener.onAdRequested(null, true);
		     } else {
		     RFMAdViewListener adListener = (RFMAdViewListener)adHandler.getAdListener();
				adListener.onAdRequested(null, true);
		     }
		    }
			if (adHandler.isAdIssueReportEnabled() || adHandler.isAdIssueAutoRedirectReportEnabled()) {
				adHandler.collectAdIssueData(REPORT_TYPE.RFM_SDK_REQ, adRequest.getRequestInfo());
			}
		  }
			try {
				// adResponses is null and the string is non-null, so processAdResponse hands it to
				// a background parse task just as for a server response. If that throws, the
				// second call with a null response and the exception message reports the error
				// through handleAdResponse.
				processAdResponse(adResponseString, null, null, requestId, null);
			} catch (Exception e) {
				if (Logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				processAdResponse(null, null, null, requestId, e.getMessage());
			}
		} catch (Exception exp) {
			if (Logger.isDebugEnabled()) {
				exp.printStackTrace();
			}
		}
		// The result is true for any non-null handler, even when an exception was logged above.
		result = true;
		return result;
	}

	/*
	 * Method to handle custom request. Application developers any one can create their
	 * own Custom Ad Request by extending RFMAdRequest. Then the performRequest method
	 * will be called for making an Ad Request.
	 */
	private boolean handleCustomRequest(RFMAdHandler adHandler) {
		boolean result = false;
		if (adHandler == null) {
			return false;
		}
	    if (Logger.isDebugEnabled()) {
			Logger.debug(LOG_TAG, "adRequest", "Handle Custom Ad Request");
	    }
		try {
			// Custom requests also get a manager keyed by the handler's hash code. The same value
			// goes to performRequest as the request id, and the custom implementation has to
			// return it to the response handler for getManager to find this entry.
			long requestId = registerHandler(adHandler);
			RFMAdRequest adRequest = adHandler.getAdRequest();
			// reset internal states variables
			adHandler.resetAdState(LOG_TAG);
			// set request sent state
			if (!adRequest.isAdInterstitial())
				adHandler.updateAdViewState(AdViewState.BANNER_REQ, LOG_TAG);
			else
				adHandler.updateAdViewState(AdViewState.INTERSTITIAL_REQ,
						LOG_TAG);
		  if (adHandler.getAdListener() != null) {
		     synchronized (this) {
		     // On this path the listener is always cast to RFMAdViewListener, whatever the
		     // request's native flag says.
		     RFMAdViewListener adListener = (RFMAdViewListener)adHandler.getAdListener();
				adListener.onAdRequested(null, true);
		   }
		  }
			Class<? extends RFMAdRequest> customRequestClass = loadRequestClass("com.syrodex.sdk.extension.RFMCustomAdRequest");
			// performRequest runs only when the custom class is loadable, which handleAdRequest
			// already checked before routing here.
			if (customRequestClass != null) {
				adRequest.performRequest (new AdResponseHandler() {

					@Override
					public void processAdResponse(String response,
							List<AdResponse> adResponses,
							Map<String, String> errParams, long requestId, String error) {
						AdManager.this.processAdResponse(response, adResponses, errParams, requestId, error);
					}
				}, (int)requestId);
			}
		} catch (Exception exp) {
			if (Logger.isDebugEnabled()) {
				exp.printStackTrace();
			}
		}
		// As in handleCachedResponse, any non-null handler yields true.
		result = true;
		return result;
	}


	/*
	 * Event helper method which asks the UI manager of the ad view to display its ad.
	 * 
	 * @return false if there is no UI manager or it did not display an ad.
	 *
	 */
	private boolean displayAd(RFMAdHandler adHandler) {
		boolean state = false;
		if ( adHandler != null ) {
			// Handler requests are keyed by the handler's hash code, so this finds the manager
			// that registerHandler stored. A fast-lane RequestContext or a missing entry fails the
			// instanceof test and gives false.
			Object ad = getManager(adHandler.hashCode());
			AdUIManager uiManager = (ad instanceof AdUIManager) ? (AdUIManager) ad : null;
			if (uiManager != null) {
				state = uiManager.displayAd();
			}
		}
		return state;
	}

	private void resetAdView(RFMAdHandler adHandler) {
		if ( adHandler != null ) {
			Object ad = getManager(adHandler.hashCode());
			AdUIManager uiManager = (ad instanceof AdUIManager) ? (AdUIManager) ad : null;
			if (uiManager != null) {
				if (Logger.isDebugEnabled()) {
					Logger.debug(LOG_TAG, "cleanUp", "reset ad view");
				}
				uiManager.resetAdViews();
			}
			// Runs even when no UI manager was found, so the handler's state is reset and any
			// entry is removed in every case.
			cleanUpHandler(adHandler);
		}
	}

	/*
	 * Event helper method which handles the change in ad position. It just passes the new
	 * position to the Ad UI Manager responsible for the update.
	 * 
	 * @return boolean Returns true when the new ad position was passed to a UI manager.
	 */
	private boolean changeAdPosition(RFMAdHandler adHandler, HashMap<String, Object> adEventAttributes) {
		boolean status = false;
		if ( adHandler != null ) {
			// The new position must arrive under the "AdPosition" key as a Rect. A missing map or
			// key gives false, and a value of another type fails the cast and returns false after
			// logging.
			if (adEventAttributes != null
					&& adEventAttributes.containsKey("AdPosition")
					) {
				// Extract the ad position details
				Rect newRect = null;
				try {
					newRect = (Rect) adEventAttributes.get("AdPosition");	
				} catch ( Exception exp) {
					if (Logger.isErrorEnabled()) {
						Logger.error(LOG_TAG, "error", "Failed to handle ad position change request, " + exp.toString());
					}
					return false;
				}
				// Get UI Manager corresponding to this request
				Object ad = getManager(adHandler.hashCode());
				AdUIManager uiManager = (ad instanceof AdUIManager) ? (AdUIManager) ad : null;
				if (Logger.isDebugEnabled()) {
					Map<String, String> debugParams = new WeakHashMap<String, String>();
					debugParams.put("type", "position change");
					debugParams.put("desc", "current::newRect.top:" + newRect.top + " newRect.left:" + newRect.left);

					Logger.log(LOG_TAG, "adEvent", debugParams, 5);
				}
				//Send the ad position change notification to the Ad UI Manager
				if (uiManager != null) {
					uiManager.activityAdPositionChanged(newRect);
					// true only when a UI manager exists for the handler; the position is not
					// stored anywhere in this class.
					status = true;
				}				
			}
		}
		return status;
	}	

	private Object getManager(long requestId) {
		Object adAction;
		try {
			synchronized (managers) {
				if (Logger.isDebugEnabled()) {
					Map<String, String> errParams = new WeakHashMap<String, String>();
					errParams.put("adidentify",
							Long.toString(requestId));
					errParams.put("count",
							Integer.toString(managers.size()));
					errParams.put("type", "manageads");
					Logger.log(LOG_TAG, "adRequestStatus", errParams, 5);
				}
				// The long id is narrowed to int to match the int keys used on insert; an absent
				// key yields null.
				adAction = managers.get((int) requestId);
			}
		} catch (Exception e) {
			adAction = null;
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return adAction;
	}

	private int registerHandler(RFMAdHandler adHandler) {
		if (adHandler == null) {
			// A null handler gives -1 and stores nothing.
			return -1;
		}
		// Because the key is the hash code, each handler has one slot and registering again
		// replaces the earlier manager.
		int adId = adHandler.hashCode();
		Object adAction = null;
		// Native requests get an RFMNativeManager. Other requests get an RFMMediationManager with
		// the view listener if one is set, or with none, and in both of those cases the
		// interstitial-complete listener is passed on.
		if (adHandler.getAdRequest().isAdNative()) {
			adAction = new RFMNativeManager(adHandler, (RFMNativeAdListener) adHandler.getAdListener());
			synchronized (managers) {
				managers.put(adId, adAction);
			}
		} else if (adHandler.getAdListener() != null) {
			adAction = new RFMMediationManager (adHandler,
					(RFMAdViewListener) adHandler.getAdListener(),
					adHandler.getAdRequest().getRFMServerName());
			((RFMMediationManager)adAction).setInterstitialAdOnCompleteListener(adHandler.getRFMInterstitialAdOnCompleteListener());
			synchronized (managers) {
				managers.put(adId, adAction);
			}
		} else {
			adAction = new RFMMediationManager (adHandler,
					null,
					adHandler.getAdRequest().getRFMServerName());
			((RFMMediationManager)adAction).setInterstitialAdOnCompleteListener(adHandler.getRFMInterstitialAdOnCompleteListener());
			synchronized (managers) {
				managers.put(adId, adAction);
			}
		}
	
		if (Logger.isDebugEnabled()) {
			Map<String, String> errParams = new WeakHashMap<String, String>();
			errParams.put("adidentify", Long.toString(adId));
			errParams.put("count", Integer.toString(managers.size()));
			errParams.put("desc", "Adding adds to list");
			errParams.put("type", "manageads");
			Logger.log(LOG_TAG, "adRequestStatus", errParams, 5);
		}
		return adId;
	}

	private boolean removeManager(int adId) {
		boolean result = false;
		try {
			synchronized (managers) {
				// Removing an absent key does nothing, so the result is true whether or not an
				// entry existed.
				managers.remove(adId);
				result = true;
			}
		} catch (Exception e) {
			result = false;
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}		
			if (Logger.isWarnEnabled()) {
				Logger.warn(LOG_TAG, "cleanUp", "Failed to clean up Ads in SDK " + e.toString());
			}
		}
		return result;
	}
	
	/*
	 * Cleans up the handler references in all structures. 
	 */
	final boolean cleanUpHandler(RFMAdHandler adHandler) {
		if (adHandler == null) {
			return false;
		}
		boolean result = false;

		int adId = adHandler.hashCode();
		try {
			// A handler still in its init state is left alone; any other state is reset before the
			// entry is removed. Request tasks are not cancelled here.
			if (!adHandler.getAdStateRO().isAdInInit()) {
				adHandler.resetAdState(LOG_TAG);	
			}
		} catch ( Exception exp ) {
			if (Logger.isDebugEnabled()) {
				exp.printStackTrace();
			}
			if (Logger.isWarnEnabled()) {
				Logger.warn(LOG_TAG, "cleanUp", "Failed to clean up Ad view " + exp.toString());
			}
		}

			/* Remove the ad from the list */
		try {
			synchronized (managers) {
				managers.remove(adId);
				result = true;
			}
		} catch (Exception e) {
			result = false;
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}		
			if (Logger.isWarnEnabled()) {
				Logger.warn(LOG_TAG, "cleanUp", "Failed to clean up Ads in SDK " + e.toString());
			}
		}
			
		return result;
	}
	
	private void trackRequestTask (CancelableTask task, long adId) {
		try {
			synchronized (requestTasks) {
				// put replaces any task already stored under this id, and the earlier task is not
				// cancelled by this call.
				requestTasks.put((int)adId, task);
			}
		} catch (Exception e) {
			if (Logger.isErrorEnabled()) {
				Map<String, String> errParams = new WeakHashMap<String, String>();
				errParams.put("error", e.toString());
				errParams.put("desc", "Failed to manage Ad request tasks");
				errParams.put("type", "adrequesttask");
				Logger.log(LOG_TAG, "error", errParams, 1);
			}
		}
	}
	
	private void cancelRequestTask (long adId) {
		try {
			synchronized (requestTasks) {
				CancelableTask cancelableTask = requestTasks.get((int)adId);
				if (cancelableTask != null) {
					// The entry is removed before cancelTask, so a cancel that throws still leaves
					// the table without it.
					requestTasks.remove ((int)adId);
					cancelableTask.cancelTask();
				}
			}
		} catch (Exception exp) {
			if (Logger.isErrorEnabled()) {
				Map<String, String> errParams = new WeakHashMap<String, String>();
				errParams.put("error", exp.toString());
				errParams.put("desc", "Failed to close Ad request tasks");
				errParams.put("type", "adrequesttask");
				Logger.log(LOG_TAG, "error", errParams, 1);
			}		
		}
	}
	
	private void cancelAllRequestTasks () {
		try {
			// Cancels every tracked task by walking the keys in index order, then clears the table
			// in one step.
			if (requestTasks.size() > 0) {
				for (int i=0; i < requestTasks.size(); i++) {
					int id = requestTasks.keyAt(i);
					// get the object by the key.
					CancelableTask task = requestTasks.get(id);
					task.cancelTask();
				}
				requestTasks.clear();
			}
		} catch (Exception exp) {
			if (Logger.isErrorEnabled()) {
				Map<String, String> errParams = new WeakHashMap<String, String>();
				errParams.put("error", exp.toString());
				errParams.put("desc", "Failed to clean up all Ad request tasks");
				errParams.put("type", "adrequesttask");
				Logger.log(LOG_TAG, "error", errParams, 1);
			}		
		}
	}

	private void processFastLaneResponse(Object actionObject,
			String response, long requestId, String error, List<AdResponse> adResponses) {

		// call the listener with response
		if (Logger.isDebugEnabled()) {
			Logger.debug(LOG_TAG, "fastlane", "process fastlane response");
		}
		RequestContext fastlaneContext = (RequestContext) actionObject;
		// Any earlier cached response for this app id is dropped first, so a failed fast-lane
		// request leaves no cached response behind.
		CacheManager.getInstance(fastlaneContext.context).removeResponse(fastlaneContext.appId);
		RFMFastLane$RFMFastLaneAdListener fastLaneListener = fastlaneContext.listener;

		if (adResponses != null) {
			if (adResponses.size() > 0) {
				AdResponse adResponse = adResponses.get(0);
				// Only the first response counts. It is cached and reported only when its status
				// is "ok" and it has a creative API, and the raw string is cached, so the later
				// network request parses it again.
				if ("ok".equals(adResponse.getStatus()) && adResponse.getCreativeApi() != null ) {
					// save the response to cache
					CacheManager.getInstance(fastlaneContext.context).saveResponse(fastlaneContext.appId, response);
					if (Logger.isDebugEnabled()) {
						Logger.debug(LOG_TAG, "fastlane", "saved ad response to cache for app id " + fastlaneContext.appId);
					}
					// The listener receives the single fast-lane key and value from
					// buildResponseMap, which may be an empty map.
					Map<String, String> fastLaneData = buildResponseMap(adResponse);
					if (fastLaneListener != null) {
						fastLaneListener.onAdReceived(fastLaneData);
					}
				} else {
					notifyFastLaneFailure (fastLaneListener, "ad response with failure status");
				}
			} else {
				notifyFastLaneFailure (fastLaneListener, "no ads in ad response");
			}
		} else {
			notifyFastLaneFailure (fastLaneListener, "ad response is null or empty");
		}
		/* Remove the ad request entry from the list */
		removeManager((int) requestId);
		cancelRequestTask(requestId);
	}

	private void notifyFastLaneFailure (RFMFastLane$RFMFastLaneAdListener listener, String error) {
		if (listener != null) {
			listener.onAdFailed (error);
		}
	}
	
	/* Process the Ad response and call the listener with response*/
	void processAdResponse(String response,
			List<AdResponse> adResponses, Map<String, String> errParams, long requestId, String error) {
		// Latency is the time since the latest request was sent. For example, a request sent at
		// 1000 ms and answered at 1350 ms gives 350; overlapping requests all measure from the
		// latest send.
		long responseTime = System.currentTimeMillis();
		long networkLatency = responseTime - lastRequestTime;
		if (Logger.isDebugEnabled()) {
			Map<String, String> infoParams = new WeakHashMap<String, String>();
			infoParams.put("adrequest", "RFM response received");
			infoParams.put("responsetime", Long.toString(responseTime));
			infoParams.put("nwlatency", Long.toString(networkLatency));
			Logger.log(LOG_TAG,"error", infoParams, 5);
		} else if (Logger.isInfoEnabled() ) {
			if (Logger.isInfoEnabled()) {
				Map<String, String> logParams = new WeakHashMap<String, String>();
				logParams.put("desc", "RFM response received");
				Logger.log(LOG_TAG, "adRequestStatus", logParams, 4);
			}
		}
		try {
			Object actionObject = getManager(requestId);
			if (actionObject instanceof AdUIManager)
			{
				AdUIManager adUIManager = (AdUIManager)actionObject; 
				if (adUIManager.getAdHandler() != null) {
					if (adUIManager.getAdHandler().isAdIssueReportEnabled() || adUIManager.getAdHandler().isAdIssueAutoRedirectReportEnabled()) {
						adUIManager.getAdHandler().collectAdIssueData(REPORT_TYPE.RFM_SERVER_LATENCY, Long.toString(networkLatency));
					}
				}
			}
		} catch (Exception exp) {
			if (Logger.isDebugEnabled()) {
				exp.printStackTrace();
			}		
		}
		
		// An unparsed string goes to an AdParseAsyncTask whose result returns through
		// handleAdResponse. That parse task is tracked under the response string's hash code,
		// which handleAdResponse cancels along with the request id.
		if (adResponses == null && response != null) { 
			// process ad response in seperate thread
			AdParseAsyncTask adParseTaskSender = new AdParseAsyncTask (requestId, 
					new AdParseTaskHandler () {
				@Override
				public void onParseComplete(long requestId, String response, List<AdResponse> adResponses, String error) {
					handleAdResponse(response, requestId, error, adResponses);
				}
						
					});

			try {
				/* Parse Ad response */
				AdRequestSender.execute(adParseTaskSender, response);
				trackRequestTask (adParseTaskSender, response.hashCode());
			} catch (Exception e) {
				if (Logger.isInfoEnabled()) {
					Logger.info(LOG_TAG, "adRequest",
							"Failed to parse Ad response, " + e.toString());
				}
			}
		} else {
			// Responses that are already parsed, or a missing response, are handled on the calling thread.
			handleAdResponse(response, requestId, error, adResponses);
		}
	}

	
	final void handleAdResponse(String response, long requestId, String error, List<AdResponse> adResponses) {
		Object actionObject = getManager(requestId);
		// A RequestContext entry marks a fast-lane request; any other entry, including null, takes
		// the branch below and is cast to AdUIManager.
		if (actionObject != null && actionObject instanceof RequestContext) {
			processFastLaneResponse (actionObject, response, requestId, error, adResponses);
		} else {
		// third party SDK ad request
			AdUIManager adUIManager = (AdUIManager)actionObject; 
			if (adUIManager == null) {
				if (Logger.isWarnEnabled()) {
					Map<String, String> logParams = new WeakHashMap<String, String>();
					logParams.put("desc", "Failed to handle ad response, UIManager is missing");
					Logger.log(LOG_TAG, "adRequestStatus", logParams, 4);
				}
			} else {
				final AdUIManager manager = adUIManager;
				// extract ad response
				if(error != null && error.length() > 0) {
					if (Logger.isErrorEnabled()) {
						Map<String, String> logParams = new WeakHashMap<String, String>();
						logParams.put("error", error);
						logParams.put("desc", "Failed to handle ad response");
						logParams.put("type", "adresponse");
						Logger.log(LOG_TAG, "error", logParams, 1);
					}
					if (adUIManager.getAdHandler() != null && adUIManager.getAdHandler().getAdListener() != null) {
						if (manager.getAdHandler().getAdRequest().isAdNative()) {
							RFMNativeAdListener nativeListener = (RFMNativeAdListener) manager.getAdHandler().getAdListener();
							nativeListener.onAdFailed(manager.getAdHandler().getAdRequest().getRFMAppId(), error);
						} else {
							RFMAdViewListener adListener = (RFMAdViewListener)manager.getAdHandler().getAdListener();
							adListener.onAdFailed(manager.getAdHandler().getView());
						}
					}
					cleanUpHandler(adUIManager.getAdHandler());
				} else {
					if (Logger.isDebugEnabled() && response != null) {
						Map<String, String> logParams = new WeakHashMap<String, String>();
						logParams.put("response", response);
						logParams.put("type", "adresponse");
						Logger.log(LOG_TAG, "adRequestStatus", logParams, 5);					
					}
					// handle the Ad Response once response is fully received
					try {

						if (adUIManager.getAdHandler() != null && adUIManager.getAdHandler().isAdIssueReportEnabled()) {
							adUIManager.getAdHandler().collectAdIssueData(REPORT_TYPE.REVV_RESP, response);							
						}
						
						// hand the response to the UI manager after a short delay on this thread's looper
						final String responseBody = response;			
						// new Handler() binds to the calling thread's Looper, so this needs a
						// thread that has one. Without one the constructor throws, and the catch
						// below reports a failure and cleans up.
						Handler handler = new Handler();						
						// The 25 ms delay runs processing as a later message on that looper, after
						// this method and the task cleanup below have finished.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								boolean adReceived = false;		
													
								// Any non-empty body counts as received here, and whether it holds
								// an ad is left to processResponse. A null or empty body ends in a
								// "no ads found" failure and cleanup.
								if (responseBody != null && responseBody.length() > 0 && manager != null) {
									manager.processResponse(responseBody, adResponses);
									adReceived = true;
								}
								
								if (!adReceived) {
									if (Logger.isWarnEnabled()) {
										Map<String, String> logParams = new WeakHashMap<String, String>();
										logParams.put("desc", "no ads found for the given criteria");
										logParams.put("type", "adresponse");
										Logger.log(LOG_TAG, "adRequestStatus", logParams, 4);
									}
									if (manager != null) {
										if (manager.getAdHandler().getAdListener() != null) {
										if (manager.getAdHandler().getAdRequest().isAdNative()) {
											RFMNativeAdListener nativeListener = (RFMNativeAdListener) manager.getAdHandler().getAdListener();
											nativeListener.onAdFailed(manager.getAdHandler().getAdRequest().getRFMAppId(), "no ads found for the given criteria");
										} else {
											RFMAdViewListener adListener = (RFMAdViewListener)manager.getAdHandler().getAdListener();
											adListener.onAdFailed(manager.getAdHandler().getView());
										}
										}
										cleanUpHandler(manager.getAdHandler());
									}
								}
								
							}
						}, 25L);
					} catch (Exception e) {
						if (Logger.isWarnEnabled()) {
							Map<String, String> logParams = new WeakHashMap<String, String>();
							logParams.put("error", e.toString());
							logParams.put("desc", "failed to handle rfm server response");
							logParams.put("type", "adresponse");
							Logger.log(LOG_TAG, "error", logParams, 4);
						}
						if (Logger.isDebugEnabled()) {
							e.printStackTrace();
						}
						if (manager.getAdHandler() != null ) {
							if (manager.getAdHandler().getAdListener() != null)  {
								if (manager.getAdHandler().getAdRequest().isAdNative()) {
									RFMNativeAdListener nativeListener = (RFMNativeAdListener) manager.getAdHandler().getAdListener();
									nativeListener.onAdFailed(manager.getAdHandler().getAdRequest().getRFMAppId(), "Failed to handle ad response");
								} else {
									RFMAdViewListener adListener = (RFMAdViewListener) manager.getAdHandler().getAdListener();
									adListener.onAdFailed(manager.getAdHandler().getView());
								}
							}
						}
						cleanUpHandler(manager.getAdHandler());
					}
				}
				// cleanup the request task
				try {
					// Runs right after posting and before the delayed runnable. It cancels both
					// the request task and the parse task that processAdResponse tracked under the
					// response's hash code.
					cancelRequestTask(requestId);
					if (response != null) {
						cancelRequestTask(response.hashCode());
					}
				} catch (Exception e) {
					if (Logger.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			}
		}			
	}
	
	private Map<String, String> buildResponseMap(AdResponse response) {
		String key = null;
		String value = null;
		Map<String, String>result = new HashMap<String, String>();
		try {
			// Only the fast-lane key and value are copied. With key "k" and value "v" the map is
			// {k=v}; a null or empty key yields an empty map.
			if (response.getFastLaneKey() != null && !TextUtils.isEmpty(response.getFastLaneKey())) {
				key = response.getFastLaneKey();
				value = response.getFastLaneValue();
			}
			if (null != key) {
				result.put(key, value);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return result;
	}

	private void clearAllAds() {
		// Resets every view, clears the table, cancels all tasks and finally sets instance to
		// null. The next getInstance call then creates an empty manager whose fastLaneUsed starts
		// false.
		if (Logger.isWarnEnabled()) {
			Logger.warn(LOG_TAG, "cleanUp", "Clearing all Ads from SDK");
		}
		try {
			/* Remove all ads */
		synchronized (managers) {
		if (managers.size() > 0) {
			// Every UI manager has its views reset before the table is cleared; fast-lane contexts
			// are simply dropped.
			for (int i=0; i < managers.size(); i++) {
				int id = managers.keyAt(i);
				// get the object by the key.
				Object ad = managers.get(id);
				if (ad instanceof AdUIManager) {
					((AdUIManager) ad).resetAdViews();
				}
			}
				managers.clear();
		}
		}
	} catch (Exception throwable) {
		if (Logger.isErrorEnabled()) {
			Logger.error(LOG_TAG, "cleanUp", "Failed to clean up ads " + throwable.toString());
		}
	}
	/* Remove all ad request tasks from cache */
	cancelAllRequestTasks();
	
	/* Remove the Ad Manager from the list */
	instance = null;
	}
	
	protected synchronized void reset () {
		// Synchronized on this object, it clears the current singleton. After clearAllAds the
		// instance is null until getInstance runs again, so a second reset does nothing.
		if (instance != null) {
			instance.clearAllAds();
		}
	}
	
	AdStateRO getAdState(int adHandlerHashCode) {
		Object adObject = getManager(adHandlerHashCode);
		AdStateRO adState = null;
		try {
			if (adObject instanceof AdUIManager) {
				AdUIManager manager = (AdUIManager) adObject;
				// Only UI managers carry a handler to read state from; fast-lane entries and
				// missing ids give null.
				adState = manager.getAdHandler().getAdStateRO();
			}
		} catch (Exception e) {
			adState = null;
			if (Logger.isErrorEnabled()) {
				Logger.error(LOG_TAG, "cleanUp", "Failed to set ad state " + e.toString());
			}
		}
		return adState;
	}
	
	RFMAdForensicsTouchGesture getTouchGesture(int adHandlerHashCode) {
		Object adObject = getManager(adHandlerHashCode);
		RFMAdForensicsTouchGesture mTouchGesture = null;
		// Returns null for a missing entry or for one that is not a UI manager.
		if (adObject == null) {
			return mTouchGesture;
		} else if (adObject instanceof AdUIManager) {
			AdUIManager manager = (AdUIManager) adObject;
			mTouchGesture = manager.getAdHandler().getRFMAdForensicsTouchGesture();
		}
		return mTouchGesture;
	}
}
