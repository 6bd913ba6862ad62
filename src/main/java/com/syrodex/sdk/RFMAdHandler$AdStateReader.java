/*
 * Gives a read-only window onto an RFMAdHandler's ad state. Each AdStateRO query is forwarded at
 * call time to whatever AdState object the handler's adState field holds at that moment. Answers
 * are therefore never cached and follow every state change. Only getters are exposed, so code
 * holding the reader can inspect the state but cannot change it.
 */
package com.syrodex.sdk;

/**
 * Read-only view of the ad state of an RFMAdHandler.
 */
class RFMAdHandler$AdStateReader implements AdState.AdStateRO
{

	/**
	 * Every query reads adState through this handler, so a null handler would make each getter
	 * throw NullPointerException.
	 */
	final RFMAdHandler handler;

	/**
	 * @param rfmAdHandler
	 */
	RFMAdHandler$AdStateReader(RFMAdHandler rfmAdHandler)
	{
		super();
		handler = rfmAdHandler;
	}

	@Override
	public AdState.AdViewState getRFMAdViewState()
	{ return handler.adState.getRFMAdViewState(); }

	@Override
	public AdState.AdViewState getRFMAdViewPrevState()
	{ return handler.adState.getRFMAdViewPrevState(); }

	@Override
	public AdState.AdViewState getCurrentState()
	{ return handler.adState.getCurrentState(); }

	/**
	 * The interface method name has an extra m, but it maps to AdState.getAdDownloadStatus.
	 */
	@Override
	public AdState.AdDownloadStatus getmAdDownloadStatus()
	{ return handler.adState.getAdDownloadStatus(); }

	@Override
	public boolean isTransitionFromBrowserToLanding()
	{
		return handler.adState.isTransitionFromBrowserToLanding();
	}

	@Override
	public boolean isTransitionFromBrowserToInterstitial()
	{
		return handler.adState.isTransitionFromBrowserToInterstitial();
	}

	@Override
	public boolean isAdInLandingView()
	{
		return handler.adState.isAdInLandingView();
	}

	@Override
	public boolean isAdInBannerView()
	{
		return handler.adState.isAdInBannerView();
	}

	@Override
	public boolean isAdInInit()
	{
		return handler.adState.isAdInInit();
	}

	@Override
	public boolean isAdInWaiting()
	{
		return handler.adState.isAdInWaiting();
	}

	@Override
	public boolean isAdInterstitial()
	{
		return handler.adState.isAdInterstitial();
	}

	@Override
	public boolean isAdResized()
	{
		return handler.adState.isAdResized();
	}

	@Override
	public boolean isAdInPreCacheState()
	{
		return handler.adState.isAdInPreCacheState();
	}

	@Override
	public boolean isAdReadyToDisplay()
	{
		return handler.adState.isAdReadyToDisplay();
	}

}
