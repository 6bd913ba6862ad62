package com.syrodex.sdk.vast;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.syrodex.sdk.vast.elements.InLine;
import com.syrodex.sdk.vast.elements.MediaFile;
import com.syrodex.util.Logger;
import com.syrodex.util.SdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility methods for selecting VAST media files and handling the activity ActionBar.
 */
public class VASTUtils {
	public static final int VAST_SKIP_DISABLED = 0;
	public static final int VAST_SKIP_ENABLED = 1;

	public static final String VAST_SKIP = "skipEnabled";
	public static final String VAST_PLAYBACK = "playback";
	public static final String VAST_SKIP_OFFSET = "skipOffset";
	/**
	 * The literal value is compared against media file attributes as a string flag.
	 */
	public static final String BOXING_ALLOWED = "1";

	public static final int DEFAULT_SKIP_OFFSET = 0; // Seconds when " Skip " becomes enabled.
	public static final int DEFAULT_MAXDURATION = 30; // Video duration.

	public static final String DELIVERY_PROGRESSIVE = "progressive";
	public static final int PLAYBACK_SOUNDON = 1;
	public static final int PLAYBACK_SOUNDOFF = 2;
	
	/**
	 * Default media file types supported for Progressive vast ads. For non progressive ad types, the respective SDK Implementation
	 * should override the supported types mentioned below.
	 */
	public static Map<String,String> supportedMIMES = new HashMap<String,String>();
	static {
		
		supportedMIMES.put("video/mp4", "1");
		supportedMIMES.put("video/webm", "2");
				
	}

	public static Map<String,String> supportedProtocols = new HashMap<String,String>();
	
	static {
		
		supportedProtocols.put("Vast 2.0", "2");
		supportedProtocols.put("VAST 2.0 Wrapper", "5");
				
	}
	
	public static Map<String,String> supportedDelivery = new HashMap<String,String>();
	static {	
		supportedDelivery.put("progressive", "2");			
	}

	/**
	 * Shared across all activities; it reflects the last hide or show call that found an
	 * ActionBar, not the state of any one activity.
	 */
	private static boolean actionBarHidden = false;
	
	private static String logTag = "Vast";
	/**
	 * This method is used to get URI of best matched media file from VAST xml which is to be presented to display.
	 * @return URI of media file
	 */
	public static Uri getBestMatchedMediaFileUri(
			final InLine vastInline, final int screenWidth, final int screenHeight, Context context) {
		// Uri of best matched media file
		Uri BestMatchedMediaFileUri = null;
		// The first file passing the delivery and MIME checks becomes the baseline; later files
		// replace it only if their aspect ratio is closer to the screen's.
		MediaFile bestMatchedMediaFile = null;
		
		if (null!=vastInline) {
			List<MediaFile> mediaFiles = vastInline.getCreatives().getLinearCreative().getLinear().getMediaFiles().getMediaFileList();
			
			// Read once and used only to break ties in aspect ratio.
			int maxBitRate = SdkUtils.getMaxBitrate(context);

			if (null != mediaFiles) {
				// selecting media file among the provided media files
				for (MediaFile mediaFile : mediaFiles) {
										
					// check delivery parameter from VAST xml
					String delivery = mediaFile.getDelivery();
					// A file with no delivery attribute counts as progressive.
					if (delivery != null && !delivery.equalsIgnoreCase(DELIVERY_PROGRESSIVE)) {
						if (Logger.isDebugEnabled()) {
							Logger.debug(logTag, "adRequestStatus", "Skipping Streaming type Media file from VAST response");
						}
						continue;
					}
										
					// check for mime type
					String mimeType = mediaFile.getType();
					
					if("video/mp4".equals(mimeType)||"video/webm".equals(mimeType)){
					
						// select first available media file
						if (null == bestMatchedMediaFile) {
							bestMatchedMediaFile = mediaFile;
							continue;
						}
	
						// compare media file with the current selected bestMatchedMediaFile
	
						float deviceAR = (float) screenWidth
								/ (float) screenHeight;
	
						// Example: a 1920x1080 screen gives 1.78; a 1280x720 file also gives 1.78
						// (difference 0), so it beats a 640x480 file at 1.33.
						float bestMAR = (float) bestMatchedMediaFile
								.getWidth()
								/ (float) bestMatchedMediaFile.getHeight();
	
						float currentMAR = (float) mediaFile.getWidth()
								/ (float) mediaFile.getHeight();
	
						float bestMARDiff = Math.abs(bestMAR - deviceAR);
						float currentMARDiff = Math.abs(currentMAR - deviceAR);
						
						int bestMbitRate = bestMatchedMediaFile.getBitrateAsInt();						
	
						// Bitrate matters only on an exact tie in aspect-ratio difference. Example
						// with max 1000: best 500, current 800 switches; current 1200 keeps best.
						if (currentMARDiff < bestMARDiff) {
							bestMatchedMediaFile = mediaFile;
						} else if (currentMARDiff == bestMARDiff) {
							// check for bit rate
							
							int currentMbitRate = mediaFile.getBitrateAsInt();
							try {
								if(Logger.isDebugEnabled()) Logger.debug(logTag, "adRequestStatus", " C =" + currentMbitRate + " | best " + bestMbitRate + " | max = " + maxBitRate);
								if (currentMbitRate > bestMbitRate) {
									if(currentMbitRate <= maxBitRate) {
										// Video bit rate is higher than current and is less than device threshold
										bestMatchedMediaFile = mediaFile;
									}
								}
							} catch (Exception e) {
								if(Logger.isDebugEnabled()) e.printStackTrace();
							}
						}
					
					}
				}
			}
			// return Uri of best matched media file
			if (null != bestMatchedMediaFile) {
				// A URL that fails to prepare or parse is dropped silently, leaving the result
				// null.
				try {
					BestMatchedMediaFileUri = Uri.parse(SdkUtils
							.prepareUrl(bestMatchedMediaFile.getVideoUrl()));
				} catch (Exception e) {

				}
			} else {
				if (Logger.isInfoEnabled()) {
					Logger.info(logTag, "adRequestStatus", "Failed to obtain a media file from VAST response");
				}
			}
		}
		
		// Null when vastInline is null, no file qualifies, or the URL could not be parsed.
		return BestMatchedMediaFileUri;
	}
	
	/**
	 * @return the actionBarHidden
	 */
	public static boolean isActionBarHidden() {
		return actionBarHidden;
	}
	
	/**
	 * Tells whether the ActionBar (platform or support) of the activity
	 * indicated by activity parameter is showing.
	 * 
	 * @param activity
	 *            Activity whose ActionBar is to be checked.
	 */
	public static boolean isActivityActionBarShowing(final Activity activity) {
		// True if either the platform or the support ActionBar is showing.
		boolean isActionBarShowing = false;
		// Platform ActionBar exists on devices >= 3.0 (3.0 = 11).
		if (Build.VERSION.SDK_INT >= 11) {
			final ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				if (actionBar.isShowing()) {
					isActionBarShowing = true;
				}
			}
		}
		// Looked up by reflection so any activity exposing getSupportActionBar works without a
		// compile-time dependency. An activity lacking it throws, which is swallowed and leaves
		// the platform result.
		try {
			Object supportActionBar = activity
					.getClass()
					.getMethod("getSupportActionBar", new Class[] { })
					.invoke(activity, new Object[] {});
			if (null != supportActionBar) {

				if ((Boolean) supportActionBar.getClass()
						.getMethod("isShowing", new Class[] {  })
						.invoke(supportActionBar, new Object[] { })) {
					isActionBarShowing = true;					
				}
			}
		} catch (Exception e) {
		}

		return isActionBarShowing;
	}
	
	/**
	 * Hides ActionBar of an activity indicated by activity parameter. For APIs
	 * that support ActionBar.
	 * 
	 * @param activity
	 *            Activity whose ActionBar is to be hidden.
	 */
	public static void hideActivityActionBar(final Activity activity) {
		// Hiding Title bar. Hide ActionBar on devices >= 3.0 (3.0 = 11).
		if (Build.VERSION.SDK_INT >= 11) {
			final ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				// Hide it
				actionBar.hide();
				// Set for each bar actually hidden, so either kind alone marks the bar as hidden.
				actionBarHidden = true;
			}
		}
		try {
			Object supportActionBar = activity
					.getClass()
					.getMethod("getSupportActionBar", new Class[] {  })
					.invoke(activity, new Object[] {  });
			if (null != supportActionBar) {
				supportActionBar.getClass()
						.getMethod("hide", new Class[] {  })
						.invoke(supportActionBar, new Object[] {  });
				
				actionBarHidden = true;
			}

		} catch (Exception e) {
		}

	}
	
	/**
	 * Show ActionBar of an activity indicated by activity parameter. For APIs
	 * that support ActionBar.
	 * 
	 * @param activity
	 *            Activity whose ActionBar is to be shown.
	 */
	public static void showActivityActionBar(final Activity activity) {
		// Show Title bar. Show ActionBar on devices >= 3.0 (3.0 = 11).
		if (Build.VERSION.SDK_INT >= 11) {
			final ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				// show it
				actionBar.show();
				// Cleared only when a bar was found; with none, the flag keeps its earlier value.
				actionBarHidden = false;
			}
		}
		try {
			Object supportActionBar = activity
					.getClass()
					.getMethod("getSupportActionBar", new Class[] {  })
					.invoke(activity, new Object[] { });
			if (null != supportActionBar) {
				supportActionBar.getClass()
						.getMethod("show", new Class[] {})
						.invoke(supportActionBar, new Object[] {});
				
				actionBarHidden = false;
			}

		} catch (Exception e) {
		}
	}
}
