/*
 * Hosts a native video player for a VAST ad and turns its playback events into tracking requests
 * and listener callbacks. `loadVideo` drives the sequence: it creates the player, sizes and adds
 * it, then passes `vastInfo` to every creative view to load and display. An anonymous listener on
 * the player forwards load, failure, completion and click events to `LoadVideoListener`, and maps
 * each VAST event to a tracking event name whose URLs are fired on a shared executor. `vastInfo`
 * is shared by loading and by every tracking handler, and `destroy` clears the player, the
 * listener and the context before cancelling pending tracking.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrodex.sdk.VisibilityTracker;
import com.syrodex.sdk.ui.mediator.AdImplementation;
import com.syrodex.sdk.ui.mediator.VASTCreativeView;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.util.ExecutorManager;
import com.syrodex.util.Logger;
import com.syrodex.util.TrackingUrlRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * An Ad unit for native integration of VAST videos
 * 
 */
public class RFMNativeMediaView extends RelativeLayout implements
		VisibilityTracker.VisibilityListener, AdImplementation {
	private final String tag = "NativeMediaView";
	Context context;
	/**
	 * Parsed ad data read by `load` and by each tracking handler. The constructor sets it only
	 * when a saved bundle is given; the handlers test it for null, so with no data they fire no
	 * tracking URLs.
	 */
	RFMVastInfo vastInfo;
	
	/**
	 * List of creative views that are loaded and shown
	 */
	private List<VASTCreativeView> creativeViews = new ArrayList<VASTCreativeView>(
			3);

	/**
	 * Holds only the most recently submitted tracking request, because each `fireTrackingUrl` call
	 * overwrites it; `reset` can therefore cancel just that one.
	 */
	private Future trackingFuture = null;
	private boolean videoReady = false;
	private RFMNativeVideoPlayer videoPlayer;
	/**
	 * Null until `setLoadVideoListener` is called and cleared by `destroy`, so every callback
	 * checks it before use.
	 */
	LoadVideoListener loadVideoListener;

	/**
	 * public constructor for the MediaView
	 * 
	 * @param context Context
	 */
	public RFMNativeMediaView(@NonNull Context context) {
		this(context, null);
	}

	public RFMNativeMediaView(@NonNull Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	public RFMNativeMediaView(@NonNull Context context, AttributeSet attrs,
			Bundle savedInstanceState) {
		super(context, attrs);
		this.context = context;
		// Without a bundle `vastInfo` stays null here; with a bundle it becomes either the saved
		// object or a fresh `RFMVastInfo`.
		if (savedInstanceState != null) {
			vastInfo = restoreVastInfo(savedInstanceState);
		}

	}

	public void setLoadVideoListener(LoadVideoListener loadVideoListener) {
		this.loadVideoListener = loadVideoListener;
	}

	/**
	 * Load the video
	 * 
	 * @param width
	 * @param height
	 */
	public void loadVideo(int width, int height) {

		// The order matters: `layoutPlayer` dereferences `videoPlayer`, and `load` and `show` walk
		// `creativeViews`, so both rely on `createAdView` having filled them first. Each call
		// creates and appends another player.
		createAdView();

		layoutPlayer(width, height);
		load();
		show();

	}

	protected void layoutPlayer(int deviceWidth, int deviceHeight) {
		RelativeLayout.LayoutParams parms;
		// The width and height are used as given, in pixels, as the player's layout size inside
		// this `RelativeLayout`.
		parms = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight);

		setBackgroundColor(Color.TRANSPARENT);

		parms.addRule(RelativeLayout.END_OF);

		videoPlayer.setLayoutParams(parms);

		addView(videoPlayer, parms);
		videoPlayer.setVisibility(View.VISIBLE);
	}

	/**
	 * Interface defined to inform the original requestor of the native video
	 * 
	 */
	public interface LoadVideoListener {
		/**
		 * Called when the video load succeeds
		 */
		public void onVideoAdLoadSuccess();

		/**
		 * Called if the video load fails
		 * 
		 * @param errorMessage
		 */
		public void onVideoAdLoadFailure(String errorMessage);

		/**
		 * Called when the video playback completes
		 */
		public void onVideoCompleted();

		public void onVideoClicked();
	}

	/**
	 * Gets called on visibilty change of this view, we can use this to pause
	 * the video whenever video is not visible.
	 */
	@Override
	public void onVisibilityChanged(boolean isVisible) {
		// Null before `loadVideo` and after `destroy`, in which case a visibility change is
		// ignored.
		if (videoPlayer != null) {
			videoPlayer.togglePlayback(isVisible);
		}
	}

	@Override
	public void load() {

		// Every creative view receives the same `vastInfo` reference, which may be null if nothing
		// was restored.
		for (VASTCreativeView view : creativeViews) {
			view.loadAdContent(vastInfo);
		}
	}

	@Override
	public void show() {

		for (VASTCreativeView view : creativeViews) {
			view.displayCreative();
		}

	}

	@Override
	public boolean allowBackPress() {
		return true;
	}

	@Override
	public View createAdView() {

		videoPlayer = new RFMNativeVideoPlayer(context, null, null);

		// The listener is attached before the player joins `creativeViews`, so events raised
		// during the later `load` and `show` are already relayed.
		attachCreativeListener();
		creativeViews.add(videoPlayer);

		return videoPlayer;
	}

	/**
	 * To set autoplay feature i.e plays the video on load immediately
	 * 
	 * @param isAutoplay
	 */
	public void setAutoplay(boolean isAutoplay) {
		if (videoPlayer != null) {
			videoPlayer.setAutoplay(isAutoplay);
		}
	}

	@Override
	public void destroy() {
		// `creativeViews` is not cleared here, so the `reset` call below still calls `resetAdView`
		// on the player destroyed above.
		if (videoPlayer != null) {
			videoPlayer.destroy();
			videoPlayer = null;
		}

		loadVideoListener = null;

		reset();
		context = null;
	}

	void reset() {
		// Reset the view's
		for (VASTCreativeView view : creativeViews) {
			if (view != null) {
				view.resetAdView();
			}
		}

		// Cancel previous tracking event future object
		try {
			// `cancel(true)` may interrupt a request that is already running; any exception is
			// swallowed and printed only when debug logging is on.
			if (trackingFuture != null) {
				trackingFuture.cancel(true);
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the existing vast info from the savedInstance state and stores
	 * it in this view. If it is not there, returns a new vast info object.
	 */
	private RFMVastInfo restoreVastInfo(Bundle savedInstanceState) {

		RFMVastInfo info = null;
		// The `instanceof` test also rejects null. For example, a bundle without the "RFMVastInfo"
		// key yields null from `getSerializable`, so a new empty `RFMVastInfo` is returned and the
		// field is left to the caller.
		if (null != savedInstanceState) {
			Serializable o = savedInstanceState.getSerializable("RFMVastInfo");
			if (null != o && o instanceof RFMVastInfo) {
				info = (RFMVastInfo) o;
				vastInfo = info;
				return vastInfo;
			}
		}

		return new RFMVastInfo();
	}

	private void attachCreativeListener() {
		if (null != videoPlayer) {
			videoPlayer
					.setVASTCreativeViewListener(new VASTCreativeView.VASTCreativeViewListener() {

						@Override
						public void onAdLoaded() {
							// Unlike the other handlers, these load messages are logged without
							// checking the log level.
							Logger.info(tag, "native",
									"Loaded Native Video Ad");
							if (loadVideoListener != null) {
								loadVideoListener.onVideoAdLoadSuccess();
							}
						}

						@Override
						public void onAdLoadFailed(String error,
								boolean hasImageJsonArrived) {
							Logger.info(tag, "native",
									"Failed to load Native Video Ad");
							if (loadVideoListener != null) {
								loadVideoListener.onVideoAdLoadFailure(error);
							}
						}

						@Override
						public void onAdFailedToDisplay(String error,
								boolean hasImageJsonArrived) {
							Logger.info(tag, "native",
									"Failed to display Native Video Ad");
							if (loadVideoListener != null) {
								loadVideoListener.onVideoAdLoadFailure(error);
							}

						}

						@Override
						public void onCreativeViewEvent() {
							if (Logger.isDebugEnabled()) {
								Logger.debug(tag, "adEvent",
										"VAST onCreativeViewEvent triggered");
							}

							fireTrackingEvents("creativeView");

						}

						@Override
						public void onImpressionEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "adEvent",
										"VAST onImpressionEvent triggered");
							}

							if (null != vastInfo
									&& vastInfo.getVASTXMLInfo() != null) {
								// One request is fired per `Impression` entry; an empty list sends
								// nothing.
								List<Impression> urls = vastInfo
										.getVASTXMLInfo().getImpressions();

								for (Impression impression : urls) {
									fireTrackingUrl(impression
											.getImpressionUrl());
								}
							}

						}

						@Override
						public void onStartEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "adEvent",
										"VAST onStartEvent triggered");
							}

							fireTrackingEvents("start");

						}

						@Override
						public void onFirstQuartileEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "adEvent",
										"VAST onFirstQuartileEvent triggered");
							}

							fireTrackingEvents("firstQuartile");

						}

						@Override
						public void onMidpointEvent() {

							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "adEvent",
										"VAST onMidpointEvent triggered");
							}

							fireTrackingEvents("midpoint");

						}

						@Override
						public void onThirdQuartileEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "adEvent",
										"VAST onThirdQuartileEvent triggered");
							}

							fireTrackingEvents("thirdQuartile");

						}

						@Override
						public void onCompleteEvent(boolean isAutomatic) {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "adRequestStatus",
										"VAST onCompleteEvent triggered");
							}
							// The listener hears about completion before the "complete" tracking
							// URLs are submitted.
							if (loadVideoListener != null) {
								loadVideoListener.onVideoCompleted();
							}

							fireTrackingEvents("complete");

						}

						@Override
						public void onPauseEvent() {

							if (Logger.isInfoEnabled()) {
								Logger.debug(tag, "userinteraction",
										"VAST onPauseEvent triggered");
							}
							fireTrackingEvents("pause");

						}

						@Override
						public void onResumeEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "userinteraction",
										"VAST onResumeEvent triggered");
							}
							fireTrackingEvents("resume");

						}

						@Override
						public void onExpandEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "userinteraction",
										"VAST onExpandEvent triggered");
							}
							fireTrackingEvents("expand");

						}

						@Override
						public void onCollapseEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "userinteraction",
										"VAST onCollapseEvent triggered");
							}
							fireTrackingEvents("collapse");
							// Collapsing a full-screen ad closes the host activity. If `context`
							// is not an `Activity`, or was nulled by `destroy`, the resulting
							// exception is caught and the call does nothing.
							if (vastInfo != null && vastInfo.isfullScreen()) {
								try {
									Activity a = (Activity) context;
									a.finish();
								} catch (Exception e) {
									if (Logger.isDebugEnabled()) {
										e.printStackTrace();
									}
								}
							}

						}

						@Override
						public void onVideoClickEvent() {
							if (Logger.isInfoEnabled()) {
								Logger.info(tag, "userinteraction",
										"VAST onVideoClickEvent triggered");
							}

							if (vastInfo != null
									&& vastInfo.getVASTXMLInfo() != null) {
								List<VideoClicks> videoClicks = vastInfo
										.getVASTXMLInfo().getVideoClicks();
								// For each `VideoClicks` group, all of its click-tracking URLs are
								// fired. The click-through URL is read but not opened here.
								for (VideoClicks videoClick : videoClicks) {
									List<ClickTracking> clickTrackerList = videoClick
											.getClickTrackingList();
									for (ClickTracking clickTrackerObject : clickTrackerList) {
										String clickTracker = clickTrackerObject
												.getClickTrackingUrl();
										fireTrackingUrl(clickTracker);
									}

									String clickThrough = videoClick
											.getClickThroughUrl();

									if (null != clickThrough
											&& !clickThrough.isEmpty()) {
										// The click-through URL is not opened here
									}
								}

								// The listener is told once, after all groups are processed, and
								// only when click data was present.
								if (null != loadVideoListener) {
									loadVideoListener.onVideoClicked();
								}
							}
						}

						@Override
						public void onInterstitialAdWillDismiss() {

						}

						@Override
						public void onInterstitialAdDismissed() {
							// Dismissal always tries to finish the host activity; a failed cast or
							// a null context is caught the same way as in `onCollapseEvent`.
							try {
								Activity a = (Activity) context;
								a.finish();
							} catch (Exception e) {
								if (Logger.isDebugEnabled()) {
									e.printStackTrace();
								}
							}

						}
					});
		}
	}

	/**
	 * Looks up the named event in each `TrackingEvents` group and fires at most one URL per group.
	 * For example, with two groups where only one maps "start", a start event sends exactly one
	 * request.
	 */
	private void fireTrackingEvents(String eventName) {
		if (this.vastInfo != null && this.vastInfo.getVASTXMLInfo() != null) {
			List<TrackingEvents> evnts = this.vastInfo.getVASTXMLInfo()
					.getTrackingEvents();

			Tracking t = null;
			for (TrackingEvents events : evnts) {
				t = events.getTrackingMapByType(eventName);
				if (null != t) {
					fireTrackingUrl(t.getTrackingUrl());
				}
			}
		}
	}

	/**
	 * Fire the tracking url
	 * 
	 * @param vastUrl
	 *            tracking url
	 */
	@SuppressLint("NewApi")
	final void fireTrackingUrl(String vastUrl) {
		if (Logger.isInfoEnabled()) {
			Logger.info(tag, "adTracking", "Fire tracking URL" + vastUrl);
		}
		// Each URL gets its own request object. If submitting it throws, the error is logged and
		// tracking for that URL is dropped without being retried or rethrown.
		TrackingUrlRequest trackingTask = new TrackingUrlRequest(vastUrl);
		try {
			// Tracking requests run on the shared executor
			trackingFuture = ExecutorManager.getInstance().getExecutorService().submit(trackingTask);
		} catch (Exception e) {
			Logger.error(tag, "adTracking",
					"Failed to firing tracking URLs" + e.getMessage()
							+ e.getCause());

		}

	};

}
