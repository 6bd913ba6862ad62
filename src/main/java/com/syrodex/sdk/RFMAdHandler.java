package com.syrodex.sdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.adissue.RFMAdForensicsStatusListener;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.util.Logger;
import com.syrodex.util.SdkUtils;

/**
 * RFMAdHandler is the main class responsible for handling all RFM specific
 * related functionality. The RFMAdHandler communicates with the AdManager to perform
 * different functions that ultimately results in an RFMAdView being displayed on the
 * application screen.
 */
public class RFMAdHandler {

	private final String							logTag	= "RFMHandler";

	/** Current State of the ad view **/
	AdState											adState;

	/** Density of screen **/
	private float									density;

	private RFMInterstitialAd$InterstitialCompleteListener	interstitialCompleteListener;

	/** Application's Context **/
	private Context									context;

	/**
	 * Current RFM Ad request contains current state of request parameters in
	 * RFMAdRequest
	 **/
	private RFMAdRequest							adRequest;

	/** Full screen setting for Interstitial **/
	private boolean									fullScreenInterstitial;

	/** User agent for this device **/
	private String									userAgent;

	/** Actual RFM AdView **/
	private RFMAdView								adView;

	/** Adstate to be shared with the interested components **/
	private RFMAdHandler$AdStateReader				adStateReader;
	/** Is AdHandler requested to display the ad in pending condition **/
	private boolean									pending;
	/** Expiry of the cached ad **/
	private long									expiry;
	/** Visibility flag of the ad **/
	private boolean									visible;

	private long									broadcastId;

	RFMAdForensicsStatusListener					forensicsStatusListener;
	private RFMAdHandler$LoadCreativeListener		loadCreativeListener;
	private RFMAdForensicsTouchGesture				forensicsTouchGesture;
	private String									serverUrl;

	// ========= Start of RFMAdHandler constructor =======
	/**
	 * This should not be instantiated directly. Use the constructors of Views
	 * that extend the RFMAdView to get an instance of the RFMAdHandler
	 * 
	 * @param context
	 *            : application context
	 * @param listener
	 *            : Listener to be attached to RFMAdView's
	 * @param adView
	 *            : parent ad view instance
	 */
	RFMAdHandler(Context context, RFMAdViewListener listener, RFMAdView adView)
	{
		super();
		this.context = context;
		this.adView = adView;

		setRFMAdViewListener(listener);

		// initialize() creates adState, which sendAdRequest, resetAdView and showCachedAd
		// dereference, so it must run before the handler is used. adView may be null:
		// RFMInterstitialAd passes null here.
		this.initialize();
	}

	void setLoadCreativeListener(RFMAdHandler$LoadCreativeListener listener)
	{
		this.loadCreativeListener = listener;
	}

	public RFMAdHandler$LoadCreativeListener getLoadCreativeListener()
	{
		return this.loadCreativeListener;
	}

	private long	adIssueBroadcastId;

	public long getAdIssueReporterBroadcastId()
	{
		return adIssueBroadcastId;
	}

	private AdIssueManager	adIssueManager;

	/**
	 * Creates the manager at most once. Until then adIssueBroadcastId stays 0. The full screen
	 * flag is copied at creation, so a later setFullScreenForInterstitial does not reach an
	 * existing manager.
	 */
	private void initAdIssueManager()
	{
		if (adIssueManager == null)
		{
			adIssueBroadcastId = SdkUtils.generateBroadcastId();
			adIssueManager = new AdIssueManager(context, new RFMAdForensicsStatusListener()
			{

				@Override
				public void rfmAdForensicsReportStarted()
				{
					// The field is read when each event fires, so a listener set after the manager
					// exists still gets events. While it is null, events are dropped.
					if (null != forensicsStatusListener)
						forensicsStatusListener.rfmAdForensicsReportStarted();
				}

				@Override
				public void rfmAdForensicsReportCompleted(boolean status, String message)
				{
					if (null != forensicsStatusListener)
						forensicsStatusListener.rfmAdForensicsReportCompleted(status, message);
				}
			}, this.isInterstitialFullScreen(), adIssueBroadcastId);
		}
	}

	/**
	 * Set RFMAdForensicsStatusListener listener to receive status of reporting forensics data to forensics server
	 * 
	 * @param listener
	 */
	public void setRFMAdForensicsStatusListener(RFMAdForensicsStatusListener listener)
	{
		this.forensicsStatusListener = listener;
	}

	/**
	 * Collect ad (issue) data
	 * 
	 * @param request
	 * @param response
	 */
	void collectAdIssueData(RFMAdRequest request, AdResponse response)
	{
		// Does nothing until initAdIssueManager has run, which happens only in sendAdRequest (when
		// reporting is enabled) or in setForensicServer.
		if (null != adIssueManager)
		{
			adIssueManager.collectAdIssueData(request, response);
		}
	}

	/**
	 * Collect ad (issue) data
	 * 
	 * @param reportType
	 * @param url
	 */
	void collectAdIssueData(AdIssueManager.REPORT_TYPE reportType, String url)
	{
		if (null != adIssueManager)
		{
			adIssueManager.collectAdIssueData(reportType, url);
		}
	}

	/**
	 * Collect ad (issue) data
	 * 
	 * @param pageUrl
	 * @param html
	 */
	void collectAdIssueData(String pageUrl, String html)
	{
		if (null != adIssueManager)
		{
			adIssueManager.collectAdIssueData(pageUrl, html);
		}
	}

	/**
	 * set forensic server url
	 * 
	 * @param url
	 */
	void setForensicServer(String url)
	{
		// Creates the manager even when reporting is disabled, so the URL is kept for later
		// requests.
		initAdIssueManager();
		adIssueManager.setForensicServer(url);
	}

	/**
	 * Enable or disable adissue report
	 */
	private boolean	adIssueReportEnabled	= false;

	/**
	 * Takes effect on the next sendAdRequest, which is where the manager is created and cleared.
	 */
	public void enableAdIssueReport(boolean enable)
	{
		this.adIssueReportEnabled = enable;
	}

	public boolean isAdIssueReportEnabled()
	{
		return this.adIssueReportEnabled;
	}

	/**
	 * Enable or disable adissue auto redirect report
	 */
	private boolean	adIssueAutoRedirectEnabled	= false;

	protected void setAdIssueAutoRedirectReportEnabled(boolean enable)
	{
		this.adIssueAutoRedirectEnabled = enable;
	}

	public boolean isAdIssueAutoRedirectReportEnabled()
	{
		return this.adIssueAutoRedirectEnabled;
	}

	/**
	 * To enable full screen mode for Interstitial. Default full screen is
	 * false.
	 * 
	 * @param fullScreen
	 */
	public void setFullScreenForInterstitial(boolean fullScreen)
	{
		this.fullScreenInterstitial = fullScreen;
	}

	public boolean isInterstitialFullScreen()
	{
		return this.fullScreenInterstitial;
	}

	public void rfmAdViewDestroy()
	{
		if (Logger.isInfoEnabled())
		{
			Logger.info(logTag, "cleanUp", "Clean up Ad View");
		}
		resetAdView();
		return;
	}

	/**
	 * Set the ad listener.
	 * 
	 * @param listener
	 */
	public void setRFMAdVListener(RFMAdListener listener) {
		// All three listener setters write the single adListener field, so the last call wins.
		// RFMInterstitialAd relies on this to install its forwarding listener.
		this.setAdListener(listener);
	}

	/**
	 * Set AdViewListener for RFMAdViewEvents
	 * 
	 * @param listener
	 *            for RFMAdViewEvents
	 */
	public void setRFMAdViewListener(RFMAdViewListener listener) {
		this.setAdListener(listener);
	}

	/**
	 * Set the listener for an Interstitial Ad.
	 * 
	 * @param listener
	 */
	public void setRFMAdViewListener(RFMInterstitialAdViewListener listener)
	{
		this.setAdListener(listener);
	}

	/**
	 * to set : RFMAdForensicsTouchGesture
	 * 
	 * @param detector
	 */
	public void setRFMAdForensicsTouchGesture(RFMAdForensicsTouchGesture detector)
	{
		forensicsTouchGesture = detector;
	}

	/**
	 * Send ad issue data, if an ad issue request is available
	 */
	void sendAdIssueData()
	{
		// Skipped when no issue request has been collected, so nothing is sent for requests made
		// with reporting off.
		if (null != adIssueManager && null != adIssueManager.getAdIssueRequest())
		{
			adIssueManager.sendAdIssueData();
		}
	}

	public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture()
	{
		return forensicsTouchGesture;
	}

	/**
	 * Set RFM ad request parameters
	 * 
	 * @param request
	 */
	public void setRFMAdRequest(RFMAdRequest request)
	{
		this.adRequest = request;
	}

	/**
	 * Get current ad request parameters
	 * 
	 * @return RFMAdRequest
	 */
	public RFMAdRequest getAdRequest()
	{
		return this.adRequest;
	}

	// ================ Start of API for sending Ad Request ================

	/**
	 * Request a non cached Ad with specified RFMAdRequest. The request is
	 * handed to AdManager, which decides the further steps.
	 * 
	 * @param request
	 *            Ad Request to be sent
	 * @return the result of handing the request to AdManager
	 */
	public boolean requestRFMAd(RFMAdRequest request)
	{
		// Changes the caller's request object. The request must be non-null.
		request.setCacheableAd(false);
		return sendAdRequest(request);
	}

	private boolean sendAdRequest(RFMAdRequest request)
	{
		// A banner or interstitial that is showing (or the interstitial just left) is destroyed
		// before the new request. This also resets adState to its initial values.
		if (adState.isAdInBannerView()
				|| adState.getCurrentState() == AdState.AdViewState.INTERSTITIAL_DISP
				|| adState.getRFMAdViewPrevState() == AdState.AdViewState.INTERSTITIAL_DISP)
		{
			this.rfmAdViewDestroy();
		}
		// Cleared on every request so each report covers only the latest request. Auto redirect
		// alone clears the data but does not record the request URL below.
		if (adIssueReportEnabled || adIssueAutoRedirectEnabled)
		{
			initAdIssueManager();
			adIssueManager.clearAdIssueData();
		}
		// The SDK request URL is recorded only when a listener is set and issue reporting is
		// enabled.
		if (null != getAdListener() && this.isAdIssueReportEnabled())
		{
			collectAdIssueData(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, request.getRequestUrl());
		}
		// Stored before handing off, so getAdRequest, getWidth, getHeight and isCacheableAd
		// reflect this request during handleAction.
		this.adRequest = request;

		// 0: request an ad
		return AdManager.getInstance().handleAction(0, this, null);
	}

	/**
	 * Sends Ad Request to AdManager for ads that can be cached and then
	 * displayed at discretion of the Publisher with {@link #showCachedAd()}.
	 * 
	 * @param request
	 * @return the result of handing the request to AdManager
	 */
	public boolean requestCachedRFMAd(RFMAdRequest request)
	{
		request.setCacheableAd(true);
		return this.sendAdRequest(request);
	}

	public boolean isCacheableAd()
	{
		return null != adRequest && adRequest.isCacheableAd();
	}

	// ================ End of API for sending Ad Request ==================

	/**
	 * Enables or disables hardware acceleration.
	 * 
	 * @param enableHW
	 */
	public void enableHWAcceleration(boolean enableHW)
	{
		SdkUtils.setHWAccelerationEnabled(enableHW);
	}

	// =========== Start of internal management functions ============

	/**
	 * Initialize the RFMAdHandler
	 */
	private void initialize()
	{
		// Start AdState
		adState = new AdState();
		adState.reset(this.logTag);

		// Start AdStateReader
		adStateReader = new RFMAdHandler$AdStateReader(this);

		// Fixed value; getCurrentRequestServerUrl always returns it.
		this.serverUrl = "http://adserver.example";
		// Get the user agent of webview for this device
		WebView webView = new WebView(context);
		userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();
		// CookieManager is a process-wide singleton, so this turns on cookies for every WebView in
		// the app.
		CookieManager.getInstance().setAcceptCookie(true);
	}

	/**
	 * Reset the AdView.<br/>
	 * <br/>
	 * Resets the ad state and requests AdManager to reset the AdView.
	 * <P>
	 * If application needs to restart loading ads it can simply call
	 * {@link #requestRFMAd(RFMAdRequest)}
	 */
	void resetAdView()
	{
		// Local state is reset before AdManager is asked to reset the view.
		adState.reset(this.logTag);
		if (Logger.isDebugEnabled())
		{
			Logger.debug(logTag, "cleanUp", "Requesting AdManager for resetAdView");
		}
		// 3: reset the ad view
		AdManager.getInstance().handleAction(3, this, null);

	}

	/**
	 * Get the application context
	 * 
	 * @return the context of application that uses the AdView
	 */
	public Context getContext()
	{
		return context;
	}

	public String getCurrentRequestServerUrl()
	{
		return serverUrl;
	}

	// =========== Start of AdListener management functions ===========
	protected RFMAdListener getAdListener()
	{
		return adListener;
	}

	/**
	 * Set the ad listener for the handler
	 * 
	 * @param listener
	 */
	private void setAdListener(RFMAdListener listener) {
		this.adListener = listener;
	}

	private RFMAdListener	adListener;
	public void setRFMInterstitialAdOnCompleteListener(RFMInterstitialAd$InterstitialCompleteListener listener)
	{
		this.interstitialCompleteListener = listener;
	}

	public RFMInterstitialAd$InterstitialCompleteListener getRFMInterstitialAdOnCompleteListener()
	{
		return interstitialCompleteListener;
	}


	/**
	 * Get the current screen density for transformation between pixels and DPs
	 * 
	 * @return screen density
	 */
	public float getDensity()
	{
		return density;
	}

	/**
	 * Screen density for transformation between pixels and DPs
	 * 
	 * @param density
	 *            to set
	 */
	public void setDensity(float density)
	{
		this.density = density;
	}

	// ============ Start of AdState update functions ==============

	/**
	 * Update the Ad View State.
	 * 
	 * @param newAdViewState
	 *            : AdViewState
	 * @param calledFrom
	 *            : string indicating from which calling function updateAdView
	 *            was called
	 */
	synchronized void updateAdViewState(AdState.AdViewState newAdViewState, String calledFrom)
	{
		adState.setAdViewState(newAdViewState, calledFrom);
	}

	/**
	 * Update the status of the ad being downloaded
	 * 
	 * @param adStatus
	 *            : Current status of the ad
	 * @param calledFrom
	 *            : string indicating the calling function
	 */
	private void updateAdDownloadStatus(AdState.AdDownloadStatus adStatus,
			String calledFrom) {
		adState.setAdDownloadStatus(adStatus, calledFrom);
	}

	/**
	 * Resets the ad view state and the download status to their initial values
	 */
	void resetAdState(String calledFrom)
	{
		// The view state is reset first, then the download status, both tagged with the same
		// caller name.
		updateAdViewState(AdState.AdViewState.INIT, calledFrom);
		updateAdDownloadStatus(AdState.AdDownloadStatus.DOWNLOAD_INIT, calledFrom);
	}

	public AdState.AdStateRO getAdStateRO()
	{ return this.adStateReader; }

	public boolean isAdAvailableToDisplay()
	{
		// Checks only the current state. showCachedAd also accepts the pre-cache state.
		return adState.getCurrentState() == AdState.AdViewState.READY_TO_DISPLAY;
	}

	public boolean showCachedAd() throws RFMException
	{
		boolean displayed = false;
		// Throws unless the request is cacheable or interstitial. adRequest must already be set by
		// a request call, or this dereferences null.
		if (!adRequest.isCacheableAd() && !adRequest.isAdInterstitial())
		{
			throw new RFMException(RFMException.INVALID_CACHED_AD_REQUEST, RFMException.INVALID_CACHED_AD_REQUEST_MESSAGE);
		}
		else if (adState.isAdReadyToDisplay())
		{
			// 1: display the cached ad
			displayed = AdManager.getInstance().handleAction(1,
					this, null);
		}
		else if (adState.isAdInPreCacheState())
		{
			// An ad still in the pre-cache state is handed to AdManager for display the same way
			// as a ready one.
			displayed = AdManager.getInstance().handleAction(1,
					this, null);
		}
		else
		{
			// In any other state nothing is shown and false is returned.
			if(Logger.isInfoEnabled()) Logger.info(logTag, "adRequestStatus", "Cached Ad cannot be displayed" );
		}
		return displayed;
	}

	// ================= End of AdState update functions ====================

	public String getUserAgent()
	{
		return userAgent;
	}

	public void setBroadcastId(long broadcastId)
	{
		this.broadcastId = broadcastId;
	}

	public long getBroadcastId()
	{
		return this.broadcastId;
	}

	void setPending(boolean pendingRenderingOfAd)
	{
		this.pending = pendingRenderingOfAd;
	}

	public long getExpiry()
	{
		return expiry;
	}

	void setExpiry(long expiry)
	{
		this.expiry = expiry;
	}

	public boolean getVisibility()
	{
		return visible;

	}

	public int getHeight() {
		// The cast truncates toward zero, e.g. 50.7 becomes 50. This needs adRequest to be set.
		return (int) this.adRequest.getRFMAdHeight();
	}

	public int getWidth() {
		return (int) this.adRequest.getRFMAdWidth();
	}

	public RFMAdView getView() {
		return adView;
	}
}
