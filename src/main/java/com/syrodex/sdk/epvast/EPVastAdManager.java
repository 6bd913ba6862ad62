/*
 * Drives one VAST linear ad inside a publisher's content player. loadVast picks a media URL from
 * parsed VAST XML, and applyConfig sets the skip rules; then startAd pauses content, adds the
 * close and skip overlays, plays the ad and fires the impression, creativeView and start tracking.
 * A background thread wakes about once a second and posts work to the UI thread. While the ad
 * plays, that work dispatches quartile events and updates the skip countdown; otherwise it watches
 * the content position and asks the loader for a pre-roll or mid-roll ad. Player callbacks set
 * playerState and forward to a VASTCreativeViewListener, which fires tracking URLs on an executor
 * and broadcasts lifecycle actions tagged with broadcastId. pause and stopPolling end the current
 * poll loop by opening its ConditionVariable, and resume starts a new loop.
 */
package com.syrodex.sdk.epvast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.ConditionVariable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMConstants;
import com.syrodex.sdk.epvast.player.EPContentProgressProvider;
import com.syrodex.sdk.epvast.player.EPVideoAdPlayer;
import com.syrodex.sdk.epvast.player.EPVideoProgressUpdate;
import com.syrodex.sdk.ui.mediator.VASTCreativeView.VASTCreativeViewListener;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.sdk.video.VASTConfigInfo;
import com.syrodex.util.ExecutorManager;
import com.syrodex.util.Logger;
import com.syrodex.util.TrackingUrlRequest;
import com.syrodex.util.resources.DrawableAsset;

import java.util.TreeMap;
import java.util.concurrent.Future;

/**
 * Main Ads Manager for managing Pause and Resume actions, Content Progress Tracking,
 * Launching VAST Player and schedule the quartile events.
 */
class EPVastAdManager implements VastAdControl {

	private final String logTag = "EPRFMAdsManager";
	/**
	 * Guards initialize so that the player callback and the listener are created once, even if
	 * initialize is called again after the constructor.
	 */
	private boolean initialized;
	EPRFMAdDisplayContainer adDisplayContainer;
	EPContentProgressProvider contentProgressProvider;
	EPRFMAdsLoader adsLoader;
	Context context;
	RFMVastInfo vastInfo;
	EPVideoAdPlayer player;
	/**
	 * Maps content positions in whole seconds to whether an ad has been requested there; the poll
	 * loop changes false to true before it requests, and the key 0 means a pre-roll.
	 */
	TreeMap<Integer, Boolean> contentPositions;
	private String mediaUrl;
	VASTCreativeViewListener listener;
	/**
	 * Keys are ad playback positions in rounded seconds and values are quartile event names; it
	 * stays empty until onPrepared supplies a positive duration.
	 */
	SparseArray<String> quartileEvents;
	private ImageButton closeButton;
	private Button skipButton;
	/**
	 * Condition of the most recent poll loop; opening it makes that loop's block return true,
	 * which ends the loop.
	 */
	ConditionVariable progressCondition = new ConditionVariable(false);
	private Thread pollThread;
	private Runnable pollTask;
	/**
	 * Set by applyConfig; when true, startAd adds the skip layout and the poll loop drives the
	 * countdown through updateSkipCountdown.
	 */
	boolean skipEnabled = false;
	/**
	 * Seconds of ad playback before the skip button is enabled; applyConfig never leaves it
	 * negative.
	 */
	private long skipOffset = 3;
	/**
	 * applyConfig only replaces the default 1 with a positive value, and it resets anything above
	 * 2 to 1, so the value stays 1 or 2.
	 */
	private int playbackOption = 1;
	/**
	 * An #AARRGGBB colour string read by Color.parseColor when the skip button is built.
	 */
	private String skipBackgroundColor = "#80000000";
	/**
	 * Passed with every BaseBroadcastReceiver action this manager sends.
	 */
	long broadcastId = 1;
	// Player state: -1 error, 0 paused, 2 playing, 3 completed
	int playerState = 0;
	private DisplayMetrics displayMetrics;
	/**
	 * Each fireTrackingUrl call overwrites this, so only the latest submission is held.
	 */
	private Future trackingFuture = null; // video tracking future

	/**
	 * Constructor for Ads Manager
	 */
	EPVastAdManager(EPRFMAdDisplayContainer adsDisplayContainer, EPContentProgressProvider contentProgressProvider, Context context, EPRFMAdsLoader adsLoader, TreeMap<Integer, Boolean> contentPositions) {
		// The collaborators are stored before initialize runs, because initialize reads the player
		// from the display container and its callbacks use adsLoader.
		this.adDisplayContainer = adsDisplayContainer;
		this.contentProgressProvider = contentProgressProvider;
		this.context = context;

		// Get display metrics
		this.displayMetrics = this.context.getResources().getDisplayMetrics();

		this.adsLoader = adsLoader;
		this.contentPositions = contentPositions;

		// Runs last, after every field it needs has been set.
		initialize();
	}

	/**
	 * Initialize Ads Manager
	 */
	public void initialize() {
		// VAST Player Callbacks
		if (!initialized) {
			// The flag is set before the callback is attached, so a repeated call adds no second
			// callback to the player.
			initialized = true;
			player = adDisplayContainer.getPlayer();
			// Every callback below reaches the listener field, which is assigned later in this
			// same call.
			this.player.addCallback(new EPVideoAdPlayer.VideoAdPlayerCallback() {
				@Override
				public void onPlay() {
					listener.onStartEvent();
					playerState = 2; // playing
				}

				@Override
				public void onPause() {
					listener.onPauseEvent();
					playerState = 0; // paused
				}

				@Override
				public void onResume() {
					listener.onResumeEvent();
					playerState = 2; // playing
				}

				@Override
				public void onError() {
					listener.onAdFailedToDisplay("EPRFMAdsManager error", true);
					playerState = -1; // error
				}

				@Override
				public void onEnded() {
					// Does the same steps as finishAd: it clears the overlays, resumes content,
					// reports completion with finishAd true and marks the state completed.
					adDisplayContainer.getAdContainer().removeAllViews();
					adsLoader.notifyResumeContent();
					listener.onCompleteEvent(true);
					playerState = 3; // completed
				}

				@Override
				public void onVolumeChanged(int percentage) {
				}

				@Override
				public void onPrepared() {
					playerState = 2; // playing
					// The duration is known only once the ad is prepared, so the quartile times
					// are scheduled here; for example, a 20-second ad gets the keys 5, 10 and 15.
					scheduleQuartiles(player.getAdProgress().getDuration());
				}
			});

			//Quartile event schedules
			quartileEvents = new SparseArray<>(5);

			// VAST event listeners
			listener = new VASTCreativeViewListener() {

				@Override
				public void onCreativeViewEvent() {

					// Fire qualified creative view tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adEvent", "VAST onCreativeViewEvent triggered");
					}

					// Tracking URLs are anyway processed in thread pool executor hence no
					// need to explicitly make them asynchronous.
					fireTrackingEvent("creativeView");
				}

				@Override
				public void onAdFailedToDisplay(String error, boolean completeVast) {
					// Each lifecycle outcome maps to a fixed action name broadcast with
					// broadcastId, so receivers can tell this manager's events apart.
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_failed_to_display_ad");
				}

				@Override
				public void onAdLoadFailed(String error, boolean completeVast) {
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_fail_to_load_ad");
				}

				@Override
				public void onAdLoaded() {
					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_finish_loading_ad");
				}

				@Override
				public void onImpressionEvent() {

					// Fire qualified impression tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adEvent", "VAST onImpressionEvent triggered");
					}

					// Nothing fires until loadVast has stored the VAST XML; after that, every
					// impression URL is submitted.
					if (vastInfo != null && vastInfo.getVASTXMLInfo() != null) {
						for (Impression impression : vastInfo.getVASTXMLInfo().getImpressions()) {
							fireTrackingUrl(impression.getImpressionUrl());
						}
					}
				}

				@Override
				public void onStartEvent() {

					// Fire qualified start tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adEvent", "VAST onStartEvent triggered");
					}

					fireTrackingEvent("start");

					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_video_ad_started");
				}

				@Override
				public void onFirstQuartileEvent() {

					// Fire qualified first quartile tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adEvent", "VAST onFirstQuartileEvent triggered");
					}

					fireTrackingEvent("firstQuartile");
				}

				@Override
				public void onMidpointEvent() {

					// Fire qualified mid point tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adEvent", "VAST onMidpointEvent triggered");
					}

					fireTrackingEvent("midpoint");
				}

				@Override
				public void onThirdQuartileEvent() {

					// Fire qualified third quartile tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adEvent", "VAST onThirdQuartileEvent triggered");
					}

					fireTrackingEvent("thirdQuartile");
				}

				@Override
				public void onCompleteEvent(boolean finishAd) {
					// Fire qualified complete tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adRequestStatus", "VAST onCompleteEvent triggered");
					}

					fireTrackingEvent("complete");

					if (finishAd) {
						BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_video_ad_complete");
					}

					BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_displayed_ad");
				}

				@Override
				public void onPauseEvent() {

					// Fire qualified pause tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "userinteraction", "VAST onPauseEvent triggered");
					}

					fireTrackingEvent("pause");
				}

				@Override
				public void onResumeEvent() {

					// Fire qualified resume tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "userinteraction", "VAST onResumeEvent triggered");
					}

					fireTrackingEvent("resume");
				}

				@Override
				public void onExpandEvent() {

					// Fire qualified expand tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "userinteraction", "VAST onExpandEvent triggered");
					}

					fireTrackingEvent("expand");
				}

				@Override
				public void onCollapseEvent() {

					// Fire qualified collapse tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "userinteraction", "VAST onCollapseEvent triggered");
					}

					fireTrackingEvent("collapse");
				}

				@Override
				public void onVideoClickEvent() {
					// Fire qualified clicking tracking URLs
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "userinteraction", "VAST onVideoClickEvent triggered");
					}

					// Click tracking URLs from every VideoClicks block are fired. Of the
					// click-through URLs, only the last non-empty one is kept and opened.
					if (vastInfo != null && vastInfo.getVASTXMLInfo() != null) {
						String clickThroughUrl = null;
						for (VideoClicks videoClicks : vastInfo
								.getVASTXMLInfo().getVideoClicks()) {

							for (ClickTracking clickTracking : videoClicks
									.getClickTrackingList()) {
								fireTrackingUrl(clickTracking
										.getClickTrackingUrl());
							}
							if (videoClicks.getClickThroughUrl() != null
									&& !videoClicks.getClickThroughUrl()
									.isEmpty()) {
								clickThroughUrl = videoClicks
										.getClickThroughUrl();
							}
						}

						if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
							// Launch default browser with click through url

							Intent i = new Intent(android.content.Intent.ACTION_VIEW,
									Uri.parse(clickThroughUrl));
							// The context may not be an Activity, and starting an activity from a
							// context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								// If no activity can handle the URL, the failure is only logged,
								// and tracking has already fired.
								context.startActivity(i);
							} catch (Exception e) {
								Logger.error(logTag, "error", "Failed to launch browser from vast ad" +
										e.getLocalizedMessage());
							}
						}
					}
				}

				@Override
				public void onInterstitialAdWillDismiss() {
				}

				@Override
				public void onInterstitialAdDismissed() {
					// Ends the host screen only when the context is an Activity; otherwise the
					// ClassCastException is caught and printed only in debug.
					try {
						((Activity) context).finish();
					} catch (Exception ex) {
						if (Logger.isDebugEnabled()) {
							ex.printStackTrace();
						}
					}
				}
			};
		}
	}

	/**
	 * Method to fire tracking url
	 */
	private void fireTrackingUrl(String url) {
		if (Logger.isInfoEnabled()) {
			Logger.info(logTag, "adTracking", "Fire tracking URL" + url);
		}
		TrackingUrlRequest trackingUrlRequest = new TrackingUrlRequest(url);

		// Submit url task to executor
		try {
			// Submission goes to the shared executor, so the caller returns at once; a failure to
			// submit is logged and the request is dropped.
			trackingFuture = ExecutorManager.getInstance().getExecutor().submit(trackingUrlRequest);
		} catch (Exception e) {
			Logger.error(logTag, "adTracking",
					"Failed to firing tracking URLs" + e.getMessage() + e
							.getCause());
		}
	}

	/**
	 * Fire tracking event
	 */
	final void fireTrackingEvent(String eventName) {

		// Each TrackingEvents block is asked for the Tracking of this event name, and blocks
		// without one are skipped; before loadVast this does nothing.
		if (vastInfo != null && vastInfo.getVASTXMLInfo() != null) {
			for (TrackingEvents trackingEvents : vastInfo.getVASTXMLInfo()
					.getTrackingEvents()) {
				Tracking track = trackingEvents.getTrackingMapByType(eventName);
				if (track != null) {
					fireTrackingUrl(track.getTrackingUrl());
				}

			}
		}
	}

	/**
	 * Dispatch quartile event
	 */
	final void dispatchQuartileEvent(String event) {

		// Most polled seconds have no quartile entry, so a null event is the usual case; names
		// other than the three quartiles are ignored.
		if (event != null) {
			switch (event) {
				case "firstQuartile":
					listener.onFirstQuartileEvent();
					break;
				case "midpoint":
					listener.onMidpointEvent();
					break;
				case "thirdQuartile":
					listener.onThirdQuartileEvent();
					break;
			}
		}
	}

	/**
	 * Report Progress (on UI thread)
	 */
	final void reportProgress(final int progress, final float duration) {

		// Touching the skip button needs the UI thread. When this is called from the poll loop's
		// UI work, runOnUiThread runs the update right away; if the context is not an Activity,
		// the cast fails and is caught.
		try {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateSkipCountdown(progress, duration, skipEnabled);
				}
			});

		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			} else if (Logger.isInfoEnabled()) {
				Logger.info(logTag, "adRequestStatus", "Failed to update Progress counter");
			}
		}
	}

	/**
	 * Schedule quartiles
	 */
	private void scheduleQuartiles(float duration) {
		// A zero or negative duration schedules nothing. Keys are rounded, so on very short ads
		// they can collide: for a duration of 1, the keys are 0, 1 and 1, and thirdQuartile
		// overwrites midpoint.
		if (duration > 0) {
			// A quartile fires only if a poll lands on the second equal to its key; for a duration
			// of 30.6, the keys are 8, 15 and 23.
			quartileEvents.put(Math.round(duration * 0.25f), "firstQuartile");
			quartileEvents.put(Math.round(duration * 0.5f), "midpoint");
			quartileEvents.put(Math.round(duration * 0.75f), "thirdQuartile");
		}
	}

	/**
	 * Polling for progress updates
	 */
	private void startPolling() {
		// Each new thread gets its own closed condition. An open() left by an earlier pause or
		// stopPolling cannot end the new loop, and an older loop still ends on its own condition.
		final ConditionVariable condition = new ConditionVariable(false);
		// Stored in the field so that pause and stopPolling open this loop's condition and not an
		// earlier one.
		progressCondition = condition;

		pollTask = new Runnable() {
			@Override
			public void run() {
				try {
					// Each pass posts UI work and then waits up to 1000 ms; a timeout returns
					// false and loops again, and an open returns true and exits, so one pass
					// always runs.
					do {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Dispatch quartile events and update the skip countdown
								if (playerState == 2) {
									EPVideoProgressUpdate adProgressUpdate = player.getAdProgress();
									// The current ad time is rounded to whole seconds to match the
									// quartileEvents keys.
									int progress = Math.round(adProgressUpdate.getCurrentTime());
									float duration = adProgressUpdate.getDuration();
									String event = quartileEvents.get(progress);
									dispatchQuartileEvent(event);
									reportProgress(progress, duration);
								}

								// Check for mid roll ads
								if (playerState != 2) {
									EPVideoProgressUpdate updateContentDur = contentProgressProvider.getPublisherContentProgress();
									int progress = Math.round(updateContentDur.getCurrentTime());
									Boolean played = contentPositions.get(progress);
									// Null means there is no slot at this second and true means it
									// was already requested. The slot is marked before the
									// request, so a later poll in the same second does not request
									// it again.
									if (played != null && !played) {
										//Mark ad played
										contentPositions.put(progress, true);
										RFMAdRequest.VastAdPosition adPosition = RFMAdRequest.VastAdPosition.MID;
										// An ad slot at content second 0 is requested as a
										// pre-roll; any other position is a mid-roll.
										if (progress == 0)
											adPosition = RFMAdRequest.VastAdPosition.PRE;
										adsLoader.requestAd(adPosition);
									}
								}
							}
						});
					} while (!condition.block(1000));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		// A new thread is created on each call; an earlier thread stops by itself once its own
		// condition is opened.
		pollThread = new Thread(pollTask);
		pollThread.start();
	}

	/**
	 * Set media URL
	 */
	void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	/**
	 * Return Media URL
	 */
	String getMediaUrl() {
		return mediaUrl;
	}

	/**
	 * VAST Start Ad flow
	 */
	public void startAd() {
		// With no media URL, content resumes at once and no ad shows, but polling still starts
		// below, so pending ad slots are still checked.
		if (mediaUrl != null && !mediaUrl.isEmpty()) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			ViewGroup frameLayout = adDisplayContainer.getAdContainer();
			// The context must be an Activity here, because both overlay builders cast it.
			RelativeLayout closeButtons = createCloseLayout((Activity) context);
			if (closeButtons != null)
				frameLayout.addView(closeButtons, layoutParam);
			if (skipEnabled) {
				RelativeLayout skipButtons = createSkipLayout((Activity) context);
				if (skipButtons != null)
					frameLayout.addView(skipButtons, layoutParam);
				// When skip is enabled, the close button stays hidden until updateSkipCountdown
				// decides which button to show.
				closeButton.setVisibility(View.INVISIBLE);
			}
			//Pause Content
			adsLoader.notifyPauseContent();
			player.loadAd(mediaUrl);
			player.playAd();
			// Impression, creativeView and start are reported in that order, right after play is
			// requested.
			if (listener != null) {
				listener.onImpressionEvent();
				listener.onCreativeViewEvent();
				listener.onStartEvent();
			}
		} else {
			adsLoader.notifyResumeContent();
		}
		startPolling();
	}

	/**
	 * Creates close layout
	 *
	 * @return relativeLayout
	 */
	private RelativeLayout createCloseLayout(Activity activity) {
		// Kept in a field so that updateButtonVisibility can toggle it; a click ends the ad
		// through finishAd. It sits at the top-right.
		closeButton = new ImageButton(activity);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setImageDrawable(DrawableAsset.CLOSE_INDICATOR.getDrawable(activity));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAd();
			}
		});

		RelativeLayout adsLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adsLayout.addView(closeButton, closeLayoutParams);
		return adsLayout;
	}

	/**
	 * Creates skip layout
	 *
	 * @return relativeLayout
	 */
	private RelativeLayout createSkipLayout(Activity activity) {
		// The button starts disabled and invisible, and the countdown later shows it and enables
		// it once skipOffset seconds have passed.
		skipButton = new Button(activity);
		skipButton.setBackgroundColor(Color.parseColor(skipBackgroundColor));
		skipButton.setTextColor(Color.WHITE);
		skipButton.setTextSize(12);
		skipButton.setAllCaps(false);
		//Default skip offset = 3 secs
		String skipMessage = RFMConstants.SKIP_OFFSET_MESSAGE + skipOffset + " seconds";
		skipButton.setText(skipMessage);

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAd();
			}
		});
		skipButton.setEnabled(false);
		skipButton.setVisibility(View.INVISIBLE);

		RelativeLayout adsLayout = new RelativeLayout(activity);
		// Sizes are in dp and scaled by density; at a density of 2.0, the width is 260 px and the
		// bottom margin is 40 px.
		RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams((int) (130 * displayMetrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT);
		skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		skipLayoutParams.rightMargin = (int) (0 * displayMetrics.density);
		skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		skipLayoutParams.bottomMargin = (int) (20 * displayMetrics.density);
		adsLayout.addView(skipButton, skipLayoutParams);
		return adsLayout;
	}

	/**
	 * Updates Skip Button Visibility
	 */
	private synchronized void updateButtonVisibility(boolean showSkip) {
		try {
			if (showSkip) {
				if (skipButton != null) {
					skipButton.setVisibility(View.VISIBLE);
				}
				if (closeButton != null) {
					closeButton.setVisibility(View.GONE);
				}
			} else {
				if (skipButton != null) {
					skipButton.setVisibility(View.GONE);
				}
				if (closeButton != null) {
					closeButton.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Load Vast info
	 */
	void loadVast(VASTXMLInfo mVASTXMLInfo) {
		// One RFMVastInfo is reused across loads, and only its XML is replaced. The media URL is
		// the file VASTUtils matches to the ad's width and height.
		if (vastInfo == null)
			vastInfo = new RFMVastInfo();
		vastInfo.setVASTXMLInfo(mVASTXMLInfo);
		Uri bestMatchedMediaFileUri = VASTUtils.getBestMatchedMediaFileUri(mVASTXMLInfo.getInLine(),
				mVASTXMLInfo.getAdWidth(), mVASTXMLInfo.getAdHeight(), context);
		setMediaUrl(bestMatchedMediaFileUri.toString());
	}

	/**
	 * Apply Vast Config
	 */
	void applyConfig(VASTConfigInfo vastConfig) {

		// A null config keeps the defaults. skipEnabled is only switched on by a value of 1, and
		// it is switched off only if reading the value throws.
		if (vastConfig != null) {
			// Get the skip enabled setting
			try {
				if (vastConfig.getSkipEnabled() == 1) {
					skipEnabled = true;
				}
			} catch (Exception ex) {
				skipEnabled = false;
			}

			// Try to get the skip offset info
			try {
				skipOffset = vastConfig.getSkipOffset();
				// A negative offset is clamped to 0, which enables skip on the first poll while
				// the ad plays.
				if (skipOffset < 0) {
					skipOffset = 0;
				}

			} catch (Exception ex) {
				skipOffset = 0;
			}

			// Try to get the play back optins
			try {
				// Zero or negative values keep the current option; values above 2 fall back to 1.
				if (vastConfig.getPlayBack() > 0) {
					playbackOption = vastConfig.getPlayBack();

					// Override to not more than 2 or less than zero.
					if (playbackOption < 0 || playbackOption > 2) {
						playbackOption = 1;
					}
				}

			} catch (Exception ex) {
				if (Logger.isInfoEnabled()) {
					Logger.info(logTag, "adRequestStatus", "Failed to obtain playback option from RFM response " + ex.getMessage());
				}
				playbackOption = 1;
			}
		}
	}

	/**
	 * Update Skip countdown
	 */
	final synchronized void updateSkipCountdown(long progress, float duration, boolean showSkip) {

		// Does nothing unless skip is enabled. When the ad is not playing, skip is hidden and
		// close is shown; while it plays, the countdown runs.
		if (showSkip) {

			// Update skip button
			if (playerState != 2) {
				updateButtonVisibility(false);
			} else {
				updateButtonVisibility(true);

				// For example, with an offset of 3 the label reads 2 seconds at progress 1 and 1
				// second at progress 2, and the button is enabled at progress 3.
				int skipTime = (int) (skipOffset - progress);

				// More than 0 means wait..
				if (skipTime <= 0) {
					try {
						// The isEnabled check makes the switch to the skip label happen only once,
						// on the first poll after the countdown ends.
						if (skipButton != null && !skipButton.isEnabled()) {
							if (Logger.isInfoEnabled()) {
								Logger.info(logTag, "adRequestStatus", "Enable Skip button");
							}
							skipButton.setText(RFMConstants.SKIP_AD_MESSAGE);
							skipButton.setEnabled(true);
						}
					} catch (Exception e) {
						if (Logger.isDebugEnabled()) {
							e.printStackTrace();
						} else if (Logger.isInfoEnabled()) {
							Logger.info(logTag, "adRequestStatus", "Failed to update Skip button text");
						}
					}
				} else {
					if (Logger.isInfoEnabled()) {
						Logger.info(logTag, "adRequestStatus", "Update Skip message");
					}
					try {
						if (skipButton != null) {
							// The singular suffix is used only when exactly one second remains.
							String subfix = skipTime == 1 ? " second" : " seconds";
							String skipButtonText = RFMConstants.SKIP_OFFSET_MESSAGE
									+ Integer.toString(skipTime) + subfix;
							skipButton.setText(skipButtonText);
							skipButton.setEnabled(false);
							if (!skipButton.isShown()) {
								skipButton.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						if (Logger.isDebugEnabled()) {
							e.printStackTrace();
						} else if (Logger.isInfoEnabled()) {
							Logger.info(logTag, "adRequestStatus", "Failed to update Skip button text");
						}
					}
				}
			}
		}
	}

	/**
	 * Finish Ad and resume content
	 */
	final void finishAd() {
		// Called by both the close and skip buttons, and it does the same steps as the player's
		// onEnded callback.
		adDisplayContainer.getAdContainer().removeAllViews();
		adsLoader.notifyResumeContent();
		listener.onCompleteEvent(true);
		playerState = 3; // completed
	}

	/**
	 * Paused Ads Manager
	 */
	public void pause() {
		// Opening the condition ends the current poll loop, so no quartiles or ad slot checks run
		// while paused until resume starts a new loop.
		if (progressCondition != null) {
			progressCondition.open();
		}
		//trigger pause event
		listener.onPauseEvent();
		//call player pause
		player.pauseAd();
		//Notify loader
		adsLoader.notifyAdPaused();
	}

	/**
	 * Resume EPRFMAdsManager
	 */
	public void resume() {
		// A fresh poll loop with its own closed condition replaces the one that pause opened.
		startPolling();
		//trigger resume event
		listener.onResumeEvent();
		//call player resume
		player.resumeAd();
		//Notify loader
		adsLoader.notifyAdResumed();
	}

	@Override
	public EPVideoProgressUpdate getAdProgress() {
		// Reads the ad progress straight from the player.
		return player.getAdProgress();
	}

	public void stopPolling(){
		// Ends the current poll loop; a later startAd or resume starts a new one.
		if(progressCondition != null) {
			progressCondition.open();
		}
	}

}
