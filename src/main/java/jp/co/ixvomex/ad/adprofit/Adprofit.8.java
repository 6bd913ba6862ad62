package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import com.applovin.c.g;
import com.socdm.adgeneration.ADG;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.imobile.sdkads.android.f;
import jp.co.ixvomex.ad.util.MyHelpers;

public class Adprofit {

	/**
	 * This file holds the last handled notification rev. App params use a file named from this
	 * value with adTag appended.
	 */
	private static final String PREF_ADPROFIT_SETTING = "adprofitc";
	private static final String PREF_NOTIFICATION_REV = "notification.rev";
	
	private static Handler mainHandler;
	
	static boolean debugEnabled = false;
	
	static Runnable loadRunnable;
	/** Is the last request cancelled by pauseAds? */
	static boolean pendingCancelled;
	/** Is the ad view in active state? */
	static boolean active;
	
	private static boolean imobileInitialized = false;
	
	/** per unit interstitial cache */
	public InterstitialAds interstitialAds = new InterstitialAds();
	/** copy of the interstitials taken when one was shown */
	protected InterstitialAds interstitialAds2;
	
	BannerAds bannerAds = new BannerAds();
	BannerAds bannerAds2 = new BannerAds();
	
	long lastImobileShowTime;
	
	boolean on;
	
	AdprofitCallback callback;
	
	private HashMap<String, String[]> adCodes;
	
	private Runnable pendingRunnable;
	
	private int defaultIconId;
	
	boolean adType4Disabled;
	boolean adType12Disabled;
	boolean adType11Disabled;
	boolean adType21Disabled;
	boolean adType83Disabled;
	boolean adType22Disabled;
	boolean adType23Disabled;
	boolean adType24Disabled;
	boolean adType25Disabled;
	boolean adType29Disabled;
	boolean adType16Disabled;
	boolean adType44Disabled;
	boolean adType45Disabled;
	boolean adType76Disabled;
	boolean adType77Disabled;
	boolean adType46Disabled;
	boolean adType47Disabled;
	boolean adType48Disabled;
	boolean adType49Disabled;
	boolean adType50Disabled;
	boolean adType51Disabled;
	boolean adType52Disabled;
	boolean adType53Disabled;
	boolean adType54Disabled;
	boolean adType55Disabled;
	boolean adType56Disabled;
	boolean adType1Disabled;
	boolean adType58Disabled;
	boolean adType64Disabled;
	boolean adType65Disabled;
	boolean adType66Disabled;
	boolean adType67Disabled;
	boolean adType78Disabled;
	boolean adType79Disabled;
	boolean adType68Disabled;
	boolean adType69Disabled;
	boolean aCached;
	boolean adType72Disabled;
	boolean adType73Disabled;
	boolean adType74Disabled;
	boolean adType75Disabled;
	boolean adType80Disabled;
	boolean adType81Disabled;
	boolean adType82Disabled;
	boolean adType84Disabled;
	boolean adType85Disabled;
	
	private int counter = 0;
	
	private String adTag = "";
	
	private float layoutValue = -1.0F;
	private float layoutValue2 = -1.0F;
	private float layoutValue3 = -1.0F;
	private float layoutValue4 = -1.0F;
	private float layoutValue5 = -1.0F;
	private float layoutValue6 = -1.0F;
	private float layoutValue7 = -1.0F;
	private float layoutValue8 = -1.0F;
	private float layoutValue9 = -1.0F;
	private float layoutValue10 = -1.0F;
	private float layoutValue11 = -1.0F;
	private float layoutValue12 = -1.0F;
	private float layoutValue13 = -1.0F;
	private float layoutValue14 = -1.0F;
	private float layoutValue15 = -1.0F;
	
	private String adFilter = "*";
	private String adFilter2 = "*";
	private String adFilter3 = "*";
	private String adFilter4 = "*";
	private String adFilter5 = "*";
	private String adFilter6 = "*";
	private String adFilter7 = "*";
	private String adFilter8 = "*";
	private String adFilter9 = "*";
	private String adFilter10 = "*";
	private String adFilter11 = "*";
	
	public final void setAdFilter(String adFilter) {
		this.adFilter = adFilter;
	}
	
	public final void setAdFilter2(String adFilter2) {
		this.adFilter2 = adFilter2;
	}
	
	public final void setAdFilter3(String adFilter3) {
		this.adFilter3 = adFilter3;
	}
	
	public final void setAdFilter4(String adFilter4) {
		this.adFilter4 = adFilter4;
	}
	
	public final void setAdFilter5(String adFilter5) {
		this.adFilter5 = adFilter5;
	}
	
	public final void setAdFilter6(String adFilter6) {
		this.adFilter6 = adFilter6;
	}
	
	public final void setAdFilter7(String adFilter7) {
		this.adFilter7 = adFilter7;
	}
	
	public final void setAdFilter8(String adFilter8) {
		this.adFilter8 = adFilter8;
	}
	
	public final void setAdFilter9(String adFilter9) {
		this.adFilter9 = adFilter9;
	}
	
	public final void setAdFilter10(String adFilter10) {
		this.adFilter10 = adFilter10;
	}
	
	public final void setAdFilter11(String adFilter11) {
		this.adFilter11 = adFilter11;
	}
	
	/**
	 * Pause existing ads soon.
	 * <b style="color:#f00">MUST CALL in {@link Activity#onPause()} of your Activity!</b>
	 */
	public final void pauseAds() {
		active = false;
		// The flag is set only when a queued load was actually removed from the handler.
		if (loadRunnable != null) {
			mainHandler.removeCallbacks(loadRunnable);
			loadRunnable = null;
			pendingCancelled = true;
		}
		
		// pause interstitials
		if (this.interstitialAds != null)
			this.interstitialAds.pause();
		if (this.interstitialAds2 != null)
			this.interstitialAds2.pause();
		
		// stop banners
		for (BannerAds ads : new BannerAds[] {this.bannerAds, this.bannerAds2}) {
			if (ads.adMobBanner != null) {
				ads.adMobBanner.pause();
			}
			if (ads.adMobBanner2 != null) {
				ads.adMobBanner2.pause();
			}
			if (ads.adMobBanner3 != null) {
				ads.adMobBanner3.pause();
			}
			if (ads.publisherBanner != null) {
				ads.publisherBanner.pause();
			}
			if (ads.publisherBanner2 != null) {
				ads.publisherBanner2.pause();
			}
			if (ads.adCode != null) {
				f.b(ads.adCode);
			}
			if (ads.adgBanner != null) {
				ads.adgBanner.stop();
			}
			if (ads.adgBanner2 != null) {
				ads.adgBanner2.stop();
			}
			if (ads.adgBanner3 != null) {
				ads.adgBanner3.stop();
			}
		}
	}
	
	/**
	 * Clears every ad type disabled flag and the counter.
	 */
	public final void resetFlags() {
		
		this.adType83Disabled = false;
		this.adType82Disabled = false;
		this.adType81Disabled = false;
		this.adType80Disabled = false;
		
		this.adType75Disabled = false;
		this.adType74Disabled = false;
		this.adType73Disabled = false;
		this.adType72Disabled = false;
		// aCached is cleared here along with the disabled flags.
		this.aCached = false;
		
		this.adType69Disabled = false;
		
		this.adType68Disabled = false;
		
		this.adType79Disabled = false;
		this.adType78Disabled = false;
		
		this.adType67Disabled = false;
		this.adType66Disabled = false;
		this.adType65Disabled = false;
		this.adType64Disabled = false;
		
		this.adType58Disabled = false;
		this.adType1Disabled = false;
		
		this.adType56Disabled = false;
		this.adType55Disabled = false;
		this.adType54Disabled = false;
		this.adType53Disabled = false;
		
		this.adType52Disabled = false;
		this.adType51Disabled = false;
		this.adType50Disabled = false;
		this.adType49Disabled = false;
		this.adType48Disabled = false;
		this.adType47Disabled = false;
		this.adType46Disabled = false;
		
		this.adType77Disabled = false;
		
		this.adType76Disabled = false;
		this.adType45Disabled = false;
		this.adType44Disabled = false;
		
		this.adType16Disabled = false;
		this.adType29Disabled = false;
		this.adType25Disabled = false;
		this.adType24Disabled = false;
		this.adType23Disabled = false;
		this.adType22Disabled = false;
		this.adType21Disabled = false;
		this.adType11Disabled = false;
		this.adType12Disabled = false;
		this.adType4Disabled = false;
		
		this.adType84Disabled = false;
		this.adType85Disabled = false;

		this.counter = 0;
	}
	
	/**
	 * Handles the "#--" directive found at the given line of the ad config.
	 */
	private void processConfigLine(Context context, String adv[], int i) {
		// adv holds the whole config and i points at the directive line. Block directives read the
		// lines after it until their end marker or the end of the array.
		if (adv[i].startsWith("#--notification ") || adv[i].startsWith("#--alert ")) {
			boolean isAlert = adv[i].startsWith("#--alert ");
			// validate
			SharedPreferences settings = context.getSharedPreferences(PREF_ADPROFIT_SETTING, 0);
			int rev0 = settings.getInt(PREF_NOTIFICATION_REV, -1);
			int rev = -1;
			
			String [] configArgs = adv[i].split(" ");
			// split drops trailing empty strings, so "#--notification " with no arguments gives
			// one element and is ignored.
			if (configArgs.length >= 2) {
				String url = null;
				if (isAlert) {
					url = null;
				} else {
					// Notifications start from the url given to setNotificationUrl. A url=
					// argument replaces it.
					url = this.lastAdId;
				}
				for (String arg : configArgs) {
					if (arg.startsWith("rev.")) {
						try {
							rev = Integer.valueOf(arg.substring("rev.".length()));
							// A rev equal to the stored one means this directive was already
							// handled. A rev that does not parse as an integer also drops the
							// directive.
							if (rev0 == rev) {
								// already received
								return;
							}
						} catch (Exception e) {
							return;
						}
					} else if (arg.startsWith("url=")) {
						url = arg.substring("url=".length());
					} else if (arg.startsWith("target")) {
						String value = arg.substring("target".length());
						String currentTarget = MyHelpers.b(context);
						int len = 1;
						// The operator is two characters only when the second character is '=' and
						// something follows it. "target>=2.0" gives op ">=" and arg2 "2.0", while
						// "target>2.0" gives op ">". A value of two characters or fewer always
						// gets a one-character operator.
						if (value.length() > 2 && value.charAt(1) == '=') {
							len = 2;
						}
						String op = value.substring(0, len);
						String arg2 = value.substring(len);
						boolean hit = false;
						if (op.equals("<")) {
							// Targets compare as plain strings, character by character, so "2.10"
							// sorts before "2.9".
							hit = currentTarget.compareTo(arg2) < 0 ? true : false;
						} else if (op.equals("<=")) {
							hit = currentTarget.compareTo(arg2) <= 0 ? true : false;
						} else if (op.equals(">")) {
							hit = currentTarget.compareTo(arg2) > 0 ? true : false;
						} else if (op.equals(">=")) {
							hit = currentTarget.compareTo(arg2) >= 0 ? true : false;
						} else if (op.equals("=")) {
							hit = currentTarget.compareTo(arg2) == 0 ? true : false;
						}
						// An unknown operator leaves hit false, so the whole directive is dropped
						// just as when a target test fails.
						if (!hit) {
							return;
						}
					}
				}
				// Nothing happens without a rev.N argument. A notification also needs a url,
				// either from url= or from setNotificationUrl. An alert may have none.
				if ((isAlert || url != null) && rev != -1) {
					int length = "#ja ".length();
					String cancelText = "Cancel";
					// Alerts get an Open label only when a non-empty url= argument was seen before
					// this point. A later #open line can still set the label.
					String openText = isAlert ? (url != null && url.length() > 0 ? "Open" : null) : null;
					// This test compares locale strings, while the prefix choice below uses
					// Locale.equals. Both match only a ja_JP default locale.
					if (isAlert && Locale.JAPAN.toString().equals(Locale.getDefault().toString())  && url != null && url.length() > 0) {
						openText = "\u958b\u304f";
					}
					String urlJa = "";
					StringBuffer textBuffer = new StringBuffer();
					String langPrefix;
					if (Locale.JAPAN.equals(Locale.getDefault())) {
						langPrefix = "#ja ";
					} else {
						langPrefix = "#en ";
					}
					String cancelPrefix = String.format("#cancel%s", langPrefix);
					String openPrefix = String.format("#open%s", langPrefix);
					String urlPrefix = String.format("#url%s", langPrefix);
					
					for (int i0 = i+1; i0 < adv.length; i0++) {
						String line = adv[i0];
						if (line.startsWith("#-end-")) {
							// found end of notification
							break;
						} else if (line.startsWith(langPrefix)) {
							// update text and length
							if (isAlert && textBuffer.length() > 0)
								textBuffer.append("\n");
							// Both language prefixes are four characters, so the fixed "#ja "
							// length strips either one. Alert lines are joined with newlines,
							// while notification lines are joined with nothing between them.
							textBuffer.append(line.substring(length));
						} else if (line.startsWith(cancelPrefix)) {
							cancelText = line.substring(cancelPrefix.length());
						} else if (line.startsWith(openPrefix)) {
							openText = line.substring(openPrefix.length());
						} else if (line.startsWith(urlPrefix)) {
							urlJa = line.substring(urlPrefix.length());
						}
					}
					
					String jaText = textBuffer.toString();
					// The rev is stored before the dialog is built, so a directive that has text
					// or a #url line is acted on once per rev even if the dialog never appears.
					// When both are empty the rev is not stored, and the directive is read again
					// next time.
					if (jaText.length() > 0 || urlJa.length() > 0) {
						SharedPreferences.Editor settingEd = settings.edit();
						settingEd.putInt(PREF_NOTIFICATION_REV, rev);
						settingEd.commit();
						if (isAlert) {
							// Alerts require the context to be an Activity. Any other Context
							// throws ClassCastException here.
							Activity activity = (Activity) context;
							if (!activity.isFinishing()) {
								final Activity finalActivity = activity;
								final String finalJa = urlJa;
								final String finalJaText = jaText;
								final String finalClickUrl = url;
								final String finalOpenText = openText;
								final String finalCancelText = cancelText;
								activity.runOnUiThread(new Runnable() {
									public void run() {
										// A #url line for the current language overrides the url=
										// argument and the default url.
										final String actualUrl = finalJa.length() > 0 ? finalJa : finalClickUrl;
										new AlertDialog.Builder(finalActivity)
												.setMessage(finalJaText)
												.setCancelable(true)
												.setPositiveButton(finalOpenText, actualUrl != null && actualUrl.length() > 0
															? new DialogInterface.OnClickListener() {
														        public void onClick(DialogInterface dialog, int id) {
														        	dialog.cancel();
														        	finalActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actualUrl)));
														        }
														    }
												            : null
												)
											    .setNegativeButton(finalCancelText, new DialogInterface.OnClickListener() {
											        public void onClick(DialogInterface dialog, int id) {
											        	dialog.cancel();
											        }
											    }).show();
									}
								});
							}
						}
					}
				}
			}
		} else if (adv[i].startsWith("#--app-params ")) {
			String [] configArgs = adv[i].split(" ");
			// The key is the second space-separated word. A directive without a key changes
			// nothing.
			if (configArgs.length >= 2) {
				String key = configArgs[1];
				StringBuffer paramBuffer = new StringBuffer();
				for (int i0 = i + 1; i0 < adv.length; i0++) {
					String line = adv[i0];
					// Only lines starting with "# " count, and each adds its text plus a newline.
					// For example, "# a=1" and "# b=2" store "a=1\nb=2\n". Other lines inside the
					// block are skipped.
					if (line.startsWith("#-end-app-params")) {
						// found end of app-params
						break;
					} else if (line.startsWith("# ")) {
						paramBuffer.append(line.substring("# ".length()));
						paramBuffer.append("\n");
					}
				}
				String params = paramBuffer.toString();
				// An empty block removes the stored key instead of storing an empty string, so
				// getAppParams then returns null.
				if (params.length() > 0) {
					// App params go to a preferences file named from PREF_ADPROFIT_SETTING plus
					// adTag. That file is separate from the one that holds the notification rev.
					SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ADPROFIT_SETTING + this.adTag, 0).edit();
					editor.putString("app-params-" + key, params);
					editor.commit();
					String.format("app-params key=%s params=%s", key, params);
				} else {
					SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ADPROFIT_SETTING + this.adTag, 0).edit();
					editor.remove("app-params-" + key);
					editor.commit();
				}
			}
		} else if (adv[i].startsWith("#--ad-priority")) {
			// This test has no trailing space, so any line starting with "#--ad-priority" opens
			// the block.
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			for (int i0 = i + 1; i0 < adv.length; i0++) {
				String line = adv[i0];
				if (line.startsWith("#-end-ad-priority")) {
					// found end of ad-priority
					break;
				} else {
					// Each entry has the form "#key a,b,c". The first character of the key is
					// dropped and the codes are split on commas. A line without a space ends the
					// block early, like the end marker.
					String [] configArgs = line.split(" ");
					if (configArgs.length < 2) {
						break;
					} else {
						String key = configArgs[0].substring(1);
						map.put(key, configArgs[1].split(","));
					}
				}
			}
			// The parsed map replaces the previous priorities completely, even when no entry was
			// read.
			adCodes = map;
		}
	}

	/** default url of notifications without a url= argument */
	String lastAdId;
	
	/**
	 * Get app param value<br>
	 * @param context
	 * @param key
	 * @return app param value
	 */
	public final String getAppParams(Context context, String key) {
		// Reads the file that processConfigLine writes for the same adTag. Returns null when the
		// key was never stored or was removed by an empty block.
		return context.getSharedPreferences(PREF_ADPROFIT_SETTING + this.adTag, 0).getString("app-params-" + key, null);
	}
	
	public final void setDefaultIcon() {
		this.defaultIconId = 2130837814;
	}

	/**
	 * @param callback default url used by notifications
	 */
	public final void setNotificationUrl(String callback) {
		// Notification directives read this value while the config is parsed, so it must be set
		// before then.
		this.lastAdId = callback;
	}

	/**
	 * Only an exact width and height pair matches. Any other size, including 0x0, falls back to SP
	 * (320x50). The pairs are distinct, so HashMap order does not change the result.
	 */
	private static ADG.AdFrameSize findFrameSize(int width, int height) {
		for (Map.Entry<ADG.AdFrameSize, Integer[]> entry : new HashMap<ADG.AdFrameSize, Integer[]>() {
			{
				put(ADG.AdFrameSize.SP, new Integer[] {320, 50});
				put(ADG.AdFrameSize.LARGE, new Integer[] {320, 100});
				put(ADG.AdFrameSize.RECT, new Integer[] {300, 250});
				put(ADG.AdFrameSize.TABLET, new Integer[] {728, 90});
			}
		}.entrySet()) {
			Integer[] sizes = entry.getValue();
			if (sizes[0].intValue() == width && sizes[1].intValue() == height) {
				return entry.getKey();
			}
		}
		return ADG.AdFrameSize.SP;
	}
	
	/**
	 * Same exact-match rule. Unmatched sizes fall back to 320x50.
	 */
	private static com.amazon.device.ads.AdSize findAmazonSize(int width, int height) {
		for (Map.Entry<com.amazon.device.ads.AdSize, Integer[]> entry : new HashMap<com.amazon.device.ads.AdSize, Integer[]>() {
			{
				put(com.amazon.device.ads.AdSize.SIZE_320x50, new Integer[] {320, 50});
				put(com.amazon.device.ads.AdSize.SIZE_300x250, new Integer[] {300, 250});
				put(com.amazon.device.ads.AdSize.SIZE_728x90, new Integer[] {728, 90});
			}
		}.entrySet()) {
			Integer[] sizes = entry.getValue();
			if (sizes[0].intValue() == width && sizes[1].intValue() == height) {
				return entry.getKey();
			}
		}
		return com.amazon.device.ads.AdSize.SIZE_320x50;
	}
	
	/**
	 * Only 320x50 and 300x250 are mapped. 728x90 and every other size fall back to the 50-high
	 * banner.
	 */
	private static com.facebook.ads.AdSize findFacebookSize(int width, int height) {
		for (Map.Entry<com.facebook.ads.AdSize, Integer[]> entry : new HashMap<com.facebook.ads.AdSize, Integer[]>() {
			{
				put(com.facebook.ads.AdSize.BANNER_HEIGHT_50, new Integer[] {320, 50});
				put(com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250, new Integer[] {300, 250});
			}
		}.entrySet()) {
			Integer[] sizes = entry.getValue();
			if (sizes[0].intValue() == width && sizes[1].intValue() == height) {
				return entry.getKey();
			}
		}
		return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
	}
	
	/**
	 * Same exact-match rule with two entries. Anything else returns g.a, the 320x50 entry.
	 */
	private static g findAppLovinSize(int width, int height) {
		for (Map.Entry<g, Integer[]> entry : new HashMap<g, Integer[]>() {
			{
				put(g.a, new Integer[] {320, 50});
				put(g.b, new Integer[] {300, 250});
			}
		}.entrySet()) {
			Integer[] sizes = entry.getValue();
			if (sizes[0].intValue() == width && sizes[1].intValue() == height) {
				return entry.getKey();
			}
		}
		return g.a;
	}
	
	/**
	 * Shows the first ready interstitial in the fixed order below and returns true. If none is
	 * ready, it releases every cached one, starts a new request and returns false.
	 */
	public final boolean showInterstitial(final Activity activity, boolean force) {
		if (interstitialAds.disabled) {
			return false;
		}

		refreshAdProfile(activity, (SharedPreferences) null);

		long t1 = System.currentTimeMillis();
		
		// lastShowTime is static, so one interval covers all instances. force skips only this time
		// check, not the disabled flag.
		if (!force && (t1 - InterstitialAds.lastShowTime) < interstitialAds.interval) {
			new StringBuilder("showInterstitial ignore time ").append(t1 - InterstitialAds.lastShowTime);
			return false;
		}
		
		if (interstitialAds.adMobInterstitial != null && interstitialAds.adMobInterstitial.isLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.adMobInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.adMobInterstitial2 != null && interstitialAds.adMobInterstitial2.isLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.adMobInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.adMobInterstitial3 != null && interstitialAds.adMobInterstitial3.isLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.adMobInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.inMobiInterstitial != null && interstitialAds.inMobiInterstitial.isReady()) {
			InterstitialAds.lastShowTime = t1;
			if (interstitialAds.inMobiInterstitial != null) {
				interstitialAds.inMobiInterstitial.show();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.publisherInterstitial != null && interstitialAds.publisherInterstitial.isLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.publisherInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.publisherInterstitial2 != null && interstitialAds.publisherInterstitial2.isLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.publisherInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.nendInterstitial != null && interstitialAds.nendInterstitial.a) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.nendInterstitial.a();
			this.updateInterstitialState(false);
		} else if (interstitialAds.imobileAdId != null) {
			new StringBuilder("showInterstitial show imobile spodId=").append(interstitialAds.imobileAdId);
			InterstitialAds.lastShowTime = t1;
			f.a(activity, interstitialAds.imobileAdId);
			this.updateInterstitialState(false);
		} else if (interstitialAds.adprofitInterstitial != null && interstitialAds.adprofitInterstitial.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.adprofitInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.fluctInterstitial != null) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.fluctInterstitial.a();
			this.updateInterstitialState(false);
		} else if (interstitialAds.adgInterstitial != null) {
			InterstitialAds.lastShowTime = t1;
			// The show callback runs only when ADG reports the ad as shown. The time stamp is
			// taken either way, so a failed show still starts the interval.
			if (interstitialAds.adgInterstitial.show()) {
				this.runShowCallback();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.adgInterstitial2 != null) {
			InterstitialAds.lastShowTime = t1;
			if (interstitialAds.adgInterstitial2.show()) {
				this.runShowCallback();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.adgInterstitial3 != null) {
			InterstitialAds.lastShowTime = t1;
			if (interstitialAds.adgInterstitial3.show()) {
				this.runShowCallback();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.amazonInterstitial != null && interstitialAds.amazonInterstitial.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.amazonInterstitial.showAd();
			this.updateInterstitialState(false);
		} else if (interstitialAds.amazonInterstitial2 != null && interstitialAds.amazonInterstitial2.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.amazonInterstitial2.showAd();
			this.updateInterstitialState(false);
		} else if (interstitialAds.mopubInterstitial != null && interstitialAds.mopubInterstitial.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.mopubInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.mopubInterstitial2 != null && interstitialAds.mopubInterstitial2.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.mopubInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.mopubInterstitial3 != null && interstitialAds.mopubInterstitial3.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.mopubInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.appvadorInterstitial != null && interstitialAds.appvadorInterstitial.isReady()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.appvadorInterstitial.showInterstitial(activity);
			this.updateInterstitialState(false);
		} else if (interstitialAds.fiveCornerInterstitial != null && interstitialAds.fiveCornerInterstitial.a() == com.five_corp.ad.o.LOADED) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.fiveCornerInterstitial.c();
			this.updateInterstitialState(false);
		} else if (interstitialAds.rfmInterstitial3 != null) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.rfmInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.rfmInterstitial != null) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.rfmInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.rfmInterstitial2 != null) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.rfmInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.facebookInterstitial != null && interstitialAds.facebookInterstitial.isAdLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.facebookInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.facebookInterstitial2 != null && interstitialAds.facebookInterstitial2.isAdLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.facebookInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.facebookInterstitial3 != null && interstitialAds.facebookInterstitial3.isAdLoaded()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.facebookInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.appLovinInterstitial != null && interstitialAds.appLovinInterstitial.b()) {
			InterstitialAds.lastShowTime = t1;
			interstitialAds.appLovinInterstitial.a();
			this.updateInterstitialState(false);
		} else {
			// While lastImobileShowTime is positive, the fallback neither releases the cache nor
			// starts a new request.
			if (this.lastImobileShowTime > 0) {
				return false;
			}
			new StringBuilder("showInterstitial exist=")
					.append(interstitialAds.hasAnyAd() ? "yes" : "no")
					.append(" retry start time=")
					.append(System.currentTimeMillis() - interstitialAds.lastRequestTime);
			// Cached ads that never became ready are released, and requesting is set before
			// displayAd starts a fresh load.
			interstitialAds.releaseAll();
			this.updateInterstitialState(false);
			interstitialAds.requesting = true;
			this.displayAd(activity, null);
			return false;
		}
		
		return true;
	}
	
	/**
	 * @param isShowing
	 */
	private void updateInterstitialState(boolean isShowing) {
		
		if (!isShowing) {
			this.resetFlags();
			if (this.interstitialAds2 == null) {
				this.interstitialAds2 = new InterstitialAds();
			}
			this.interstitialAds2.adMobInterstitial = interstitialAds.adMobInterstitial;
			this.interstitialAds2.adMobInterstitial2 = interstitialAds.adMobInterstitial2;
			this.interstitialAds2.adMobInterstitial3 = interstitialAds.adMobInterstitial3;
			this.interstitialAds2.inMobiInterstitial = interstitialAds.inMobiInterstitial;
			this.interstitialAds2.publisherInterstitial = interstitialAds.publisherInterstitial;
			this.interstitialAds2.publisherInterstitial2 = interstitialAds.publisherInterstitial2;
			this.interstitialAds2.nendInterstitial = interstitialAds.nendInterstitial;
			this.interstitialAds2.imobileAdId = interstitialAds.imobileAdId;
			this.interstitialAds2.fluctInterstitial = interstitialAds.fluctInterstitial;
			this.interstitialAds2.adgInterstitial = interstitialAds.adgInterstitial;
			this.interstitialAds2.adgInterstitial2 = interstitialAds.adgInterstitial2;
			this.interstitialAds2.adgInterstitial3 = interstitialAds.adgInterstitial3;
			this.interstitialAds2.amazonInterstitial = interstitialAds.amazonInterstitial;
			this.interstitialAds2.amazonInterstitial2 = interstitialAds.amazonInterstitial2;
			this.interstitialAds2.mopubInterstitial = interstitialAds.mopubInterstitial;
			this.interstitialAds2.mopubInterstitial2 = interstitialAds.mopubInterstitial2;
			this.interstitialAds2.mopubInterstitial3 = interstitialAds.mopubInterstitial3;
			this.interstitialAds2.appvadorInterstitial = interstitialAds.appvadorInterstitial;
			this.interstitialAds2.fiveCornerInterstitial = interstitialAds.fiveCornerInterstitial;
			this.interstitialAds2.rfmInterstitial3 = interstitialAds.rfmInterstitial3;
			this.interstitialAds2.rfmInterstitial = interstitialAds.rfmInterstitial;
			this.interstitialAds2.rfmInterstitial2 = interstitialAds.rfmInterstitial2;
			this.interstitialAds2.facebookInterstitial = interstitialAds.facebookInterstitial;
			this.interstitialAds2.facebookInterstitial2 = interstitialAds.facebookInterstitial2;
			this.interstitialAds2.facebookInterstitial3 = interstitialAds.facebookInterstitial3;
			this.interstitialAds2.appLovinInterstitial = interstitialAds.appLovinInterstitial;
			this.interstitialAds2.adprofitInterstitial = interstitialAds.adprofitInterstitial;
		} else {
			// Each present network sets its own flag. For example, adMobInterstitial sets
			// adType1Disabled and imobileAdId sets adType83Disabled.
			if (interstitialAds.adMobInterstitial != null) {
				adType1Disabled = true;
			}
			if (interstitialAds.adMobInterstitial2 != null) {
				adType12Disabled = true;
			}
			if (interstitialAds.adMobInterstitial3 != null) {
				adType58Disabled = true;
			}
			if (interstitialAds.inMobiInterstitial != null) {
				adType11Disabled = true;
			}
			if (interstitialAds.publisherInterstitial != null) {
				adType21Disabled = true;
			}
			if (interstitialAds.publisherInterstitial2 != null) {
				adType22Disabled = true;
			}
			if (interstitialAds.nendInterstitial != null) {
				adType4Disabled = true;
			}
			if (interstitialAds.imobileAdId != null) {
				adType83Disabled = true;
			}
			if (interstitialAds.fluctInterstitial != null) {
				adType23Disabled = true;
			}
			if (interstitialAds.adgInterstitial != null) {
				adType45Disabled = true;
			}
			if (interstitialAds.adgInterstitial2 != null) {
				adType46Disabled = true;
			}
			if (interstitialAds.adgInterstitial3 != null) {
				adType47Disabled = true;
			}
			if (interstitialAds.amazonInterstitial != null) {
				adType76Disabled = true;
			}
			if (interstitialAds.amazonInterstitial2 != null) {
				adType66Disabled = true;
			}
			if (interstitialAds.mopubInterstitial != null) {
				adType67Disabled = true;
			}
			if (interstitialAds.mopubInterstitial2 != null) {
				adType78Disabled = true;
			}
			if (interstitialAds.mopubInterstitial3 != null) {
				adType79Disabled = true;
			}
			if (interstitialAds.fiveCornerInterstitial != null) {
				adType69Disabled = true;
			}
			if (interstitialAds.rfmInterstitial3 != null) {
				adType72Disabled = true;
			}
			if (interstitialAds.rfmInterstitial != null) {
				adType73Disabled = true;
			}
			if (interstitialAds.rfmInterstitial2 != null) {
				adType74Disabled = true;
			}
			if (interstitialAds.appvadorInterstitial != null) {
				adType68Disabled = true;
			}
			if (interstitialAds.facebookInterstitial != null) {
				adType75Disabled = true;
			}
			if (interstitialAds.facebookInterstitial2 != null) {
				adType80Disabled = true;
			}
			if (interstitialAds.facebookInterstitial3 != null) {
				adType81Disabled = true;
			}
			if (interstitialAds.appLovinInterstitial != null) {
				adType84Disabled = true;
			}
			
			if (interstitialAds != null) {
				interstitialAds.releaseAll();
			}
		}
		interstitialAds.clearReferences();
	}
	
	/**
	 * Put 5 seconds silence for interstitial display.
	 */
	public final void delayNextInterstitial() {
		// With an interval of 30000 ms, lastShowTime becomes at least now - 25000, so the next
		// non-forced show is allowed 5000 ms from now. Math.max keeps a later existing stamp, so a
		// running interval is never shortened.
		InterstitialAds.lastShowTime = Math.max(InterstitialAds.lastShowTime, System.currentTimeMillis() - interstitialAds.interval + 5000L);
	}
	
	private Runnable showCallback, dismissCallback;
	
	/**
	 * Sets the callbacks run when an interstitial is shown and dismissed.<br>
	 * Both can be {@code null}.
	 * 
	 * @param showCallback
	 * @param dismissCallback
	 * */
	public final void setCallbacks(Runnable showCallback, Runnable dismissCallback) {
		this.showCallback = showCallback;
		this.dismissCallback = dismissCallback;
	}
	
	protected final void runShowCallback() {
		new StringBuilder("show callback exist? ").append(this.showCallback != null ? "yes" : "no");
		if (this.showCallback != null)
			this.showCallback.run();
	}

	protected final void runDismissCallback() {
		new StringBuilder("dismiss callback exist? ").append(this.dismissCallback != null ? "yes" : "no");
		if (this.dismissCallback != null)
			this.dismissCallback.run();
	}
	
	/**
	 * Destroy inner cached ad views.<br>
	 * Releases the references to interstitials, banners and callbacks.
	 */
	public final void destroy() { 
		f.b();
		interstitialAds.releaseAll();
		if (this.interstitialAds2 != null)
			this.interstitialAds2.releaseAll();
		// Callbacks are dropped so a show or dismiss that arrives after destroy runs nothing.
		this.showCallback = this.dismissCallback = null;
		this.destroyBannerAds(null, this.bannerAds, null);
		this.destroyBannerAds(null, this.bannerAds2, null);
		this.clearBannerState();
	}
	
	/**
	 * 释放该实例引用的任何插页广告。
	 */
	public final void releaseInterstitials() {
		// Only the copy taken at show time is released. The primary cache in interstitialAds is
		// left as is.
		if (this.interstitialAds2 != null) {
			this.interstitialAds2.releaseAll();
			this.interstitialAds2 = null;
		}
	}
	
	/**
	 * 设置回调
	 * @param callback
	 */
	public final void setCallback(AdprofitCallback callback) {
		this.callback = callback;
	}
}
