package jp.co.ixvomex.ad.adprofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.ixvomex.ad.util.MyHelpers;
import jp.co.ixvomex.ad.util.MyListItem;

public class Adprofit {
	AdprofitCallback callback;
	protected InterstitialAds pendingInterstitialAds;
	public InterstitialAds interstitialAds = new InterstitialAds();
	private boolean enabled = true;
	private HashMap<String, String[]> adCodes;
	private int rotationSec;
	private int timeoutSec;
	private int inmobiIntervalSec;
	private HashMap<String, MyListItem> adItems = new HashMap<String, MyListItem>();

	private void loadPrefs(Context context) {
		// This store name must match the one written in onFinishDownload. With the default empty
		// adTag it is "adprofit".
		SharedPreferences prefs = context.getSharedPreferences("adprofit" + adTag, Context.MODE_PRIVATE);

		// Wiping the store while disabled makes every read below return its default, so the
		// fallback weights and rules are used.
		if ( enabled == false ) {
			if ( prefs.getAll().size() > 0 ) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.clear();
				editor.commit();
			}
		}

		HashMap<String, Float> weights = new HashMap<String, Float>();
		HashMap<String, String> localeMap = new HashMap<String, String>();

		String deviceLocale = Locale.getDefault().toString();
		String carrierLocale = MyHelpers.getCarrierLocale(context);
		float latestValue = -1;

		// Rotation uses -10 as its absent marker, so a stored -1 is kept. Timeout and interval use
		// -1, so a stored -1 leaves those fields unchanged.
		int r = prefs.getInt("adprofitRotation", -10);
		if ( r != -10 )
			rotationSec = r;

		r = prefs.getInt("adprofitTimeoutSec", -1);
		if ( r != -1 )
			timeoutSec = r;

		r = prefs.getInt("inmobiInterval", -1);
		if ( r != -1 )
			inmobiIntervalSec = r;

		adCodes = new HashMap<String, String[]>();

		// The stored list ends with a comma, and String.split drops the trailing empty entry.
		// Locales with no adPriority_ key are skipped.
		String adPriorityLocales = prefs.getString("adPriorityLocales", null);
		if ( adPriorityLocales != null ) {
			String[] locales = adPriorityLocales.split(",");
			for (int i=0; i < locales.length; i++) {
				String locale = locales[i];
				String adPriority = prefs.getString("adPriority_" + locale, null);
				if ( adPriority != null ) {
					String[] adPriorityList = adPriority.split(",");
					adCodes.put(locale, adPriorityList);
				}
			}
		} else {
			// This shares the cachedParams map itself rather than a copy, so later changes through
			// either field show in both.
			adCodes = cachedParams;
		}

		// Only keys "1" to "83" are read here.
		for ( int i=1; i <= 83; i++ ) {
			String key = String.valueOf(i);
			try {
				// getFloat throws ClassCastException when the key holds an int. The int is then
				// read and widened to float.
				latestValue = prefs.getFloat(key, -1);
			} catch (ClassCastException e) { // value was stored as int
				latestValue = prefs.getInt(key, -1);
			}

			String localeKey = "Locale_" + i;
			// A weight with no stored rule counts as "*" and applies on every locale.
			String locale = prefs.getString(localeKey, "*");
			if ( latestValue >= 0 ) {
				new StringBuilder().append(localeKey).append(" => ").append(locale);
				String[] localeList = locale.split(",");
				// Carrier locale is tried before device locale, then "*". All three branches keep
				// the full stored rule string and the same weight.
				if (carrierLocale != null && Arrays.asList(localeList).indexOf(carrierLocale) >= 0) {
					weights.put(key, latestValue);
					localeMap.put(localeKey, locale);
				} else if (Arrays.asList(localeList).indexOf(Locale.getDefault().toString()) >= 0) {
					weights.put(key, latestValue);
					localeMap.put(localeKey, locale);
				} else if (Arrays.asList(localeList).indexOf("*") >= 0) {
					weights.put(key, latestValue);
					localeMap.put(localeKey, locale);
				}
			}
		}

		// weights and localeMap are filled in the same branches, so both fallbacks fire together,
		// and only when no key matched.
		if (weights.size() <= 0) {
			weights.put("1" , percentageKey1);
			weights.put("4" , percentageKey4);
			weights.put("12" , percentageKey12);
			weights.put("11" , percentageKey11);
			weights.put("21" , percentageKey21);
			weights.put("83" , percentageKey83);
			weights.put("22" , percentageKey22);
			weights.put("23" , percentageKey23);
			weights.put("24" , percentageKey24);
			weights.put("25" , percentageKey25);
			weights.put("29" , percentageKey29);
			weights.put("16" , percentageKey16);
			weights.put("44" , percentageKey44);
			weights.put("45" , percentageKey45);
			weights.put("76" , percentageKey76);
			weights.put("77" , percentageKey77);
			weights.put("46" , percentageKey46);
			weights.put("47" , percentageKey47);
			weights.put("48" , percentageKey48);
			weights.put("49" , percentageKey49);
			weights.put("50" , percentageKey50);
			weights.put("51" , percentageKey51);
			weights.put("52" , percentageKey52);
			weights.put("53" , percentageKey53);
			weights.put("54" , percentageKey54);
			weights.put("55" , percentageKey55);
			weights.put("56" , percentageKey56);
			weights.put("58" , percentageKey58);
			weights.put("64" , percentageKey64);
			weights.put("65" , percentageKey65);
			weights.put("66" , percentageKey66);
			weights.put("67" , percentageKey67);
			weights.put("78" , percentageKey78);
			weights.put("79" , percentageKey79);
			weights.put("68" , percentageKey68);
			weights.put("69" , percentageKey69);
			weights.put("71" , percentageKey71);
			weights.put("72" , percentageKey72);
			weights.put("73" , percentageKey73);
			weights.put("74" , percentageKey74);
			weights.put("75" , percentageKey75);
			weights.put("80" , percentageKey80);
			weights.put("81" , percentageKey81);
			weights.put("82" , percentageKey82);
			weights.put("84" , percentageKey84);
			weights.put("85" , percentageKey85);
		}

		if ( localeMap.size() <= 0 ) {
			localeMap.put("Locale_1", localeRuleKey1);
			localeMap.put("Locale_4", localeRuleKey4);
			localeMap.put("Locale_12", localeRuleKey12);
			localeMap.put("Locale_11", localeRuleKey11);
			localeMap.put("Locale_21", localeRuleKey21);
			localeMap.put("Locale_83", localeRuleKey83);
			localeMap.put("Locale_22", localeRuleKey22);
			localeMap.put("Locale_23", localeRuleKey23);
			localeMap.put("Locale_24", localeRuleKey24);
			localeMap.put("Locale_25", localeRuleKey25);
			localeMap.put("Locale_29", localeRuleKey29);
			localeMap.put("Locale_16", localeRuleKey16);
			localeMap.put("Locale_44", localeRuleKey44);
			localeMap.put("Locale_45", localeRuleKey45);
			localeMap.put("Locale_76", localeRuleKey76);
			localeMap.put("Locale_77", localeRuleKey77);
			localeMap.put("Locale_46", localeRuleKey46);
			localeMap.put("Locale_47", localeRuleKey47);
			localeMap.put("Locale_48", localeRuleKey48);
			localeMap.put("Locale_49", localeRuleKey49);
			localeMap.put("Locale_50", localeRuleKey50);
			localeMap.put("Locale_51", localeRuleKey51);
			localeMap.put("Locale_52", localeRuleKey52);
			localeMap.put("Locale_53", localeRuleKey53);
			localeMap.put("Locale_54", localeRuleKey54);
			localeMap.put("Locale_55", localeRuleKey55);
			localeMap.put("Locale_56", localeRuleKey56);
			localeMap.put("Locale_58", localeRuleKey58);
			localeMap.put("Locale_64", localeRuleKey64);
			localeMap.put("Locale_65", localeRuleKey65);
			localeMap.put("Locale_66", localeRuleKey66);
			localeMap.put("Locale_67", localeRuleKey67);
			localeMap.put("Locale_78", localeRuleKey78);
			localeMap.put("Locale_79", localeRuleKey79);
			localeMap.put("Locale_68", localeRuleKey68);
			localeMap.put("Locale_69", localeRuleKey69);
			localeMap.put("Locale_71", localeRuleKey71);
			localeMap.put("Locale_72", localeRuleKey72);
			localeMap.put("Locale_73", localeRuleKey73);
			localeMap.put("Locale_74", localeRuleKey74);
			localeMap.put("Locale_75", localeRuleKey75);
			localeMap.put("Locale_80", localeRuleKey80);
			localeMap.put("Locale_81", localeRuleKey81);
			localeMap.put("Locale_82", localeRuleKey82);
			localeMap.put("Locale_84", localeRuleKey84);
			localeMap.put("Locale_85", localeRuleKey85);
		}

		// Fields are replaced only after both maps are complete.
		this.adWeights = weights;
		this.localeMap = localeMap;

    	refreshAdProfile(context, prefs);
	}

	public void onFinishDownload(
			String str, Object userData) {
		String.format("finish ");
		// userData must be a Context. Anything else throws ClassCastException here.
		final Context context = (Context) userData;
		// The maps are rebuilt from scratch, so a network missing from the download loses its
		// weight and rule.
		this.adWeights = new HashMap<String, Float>();
		this.localeMap = new HashMap<String, String>();
		this.adCodes = new HashMap<String, String[]>();

		String deviceLocale = Locale.getDefault().toString();
		String carrierLocale = MyHelpers.getCarrierLocale(context);

		final String[] lines = str.split("\n");
		String.format("lines=%d", lines.length);

		int lineNum = -1;
		for ( final String line : lines ) {
			lineNum ++;
			final String[] tpls = line.split("\t");
			// A non-numeric value throws NumberFormatException out of this method. Nothing is
			// written to the store then, but the maps above are already empty.
			if ( tpls.length >= 2 && "adprofitRotation".equals(tpls[0]) ) {
				this.rotationSec = Integer.valueOf(tpls[1]);
				String.format("rotation update %d sec", this.rotationSec);
			}
			if ( tpls.length >= 2 && "adprofitTimeoutSec".equals(tpls[0]) ) {
				this.timeoutSec = Integer.valueOf(tpls[1]);
				String.format("timeout update %d sec", this.timeoutSec);
			}
			if ( tpls.length >= 2 && "inmobiInterval".equals(tpls[0]) ) {
				this.inmobiIntervalSec = Integer.valueOf(tpls[1]);
				String.format("inmobi rotation update %d sec", this.inmobiIntervalSec);
			}
			// lineNum counts every line, blank ones too, so it indexes lines directly.
			if ( tpls[0].startsWith("#--") ) {
				processConfigLine(context, lines, lineNum);
			}
		}

		// This runs after the first pass, so rotation, timeout and interval are already updated
		// while the weights are still empty.
		if ( callback != null )
			callback.onStartCalcPercentage(this);

		// Weights and locales are parallel comma lists. For "x\t4\t30,10\tja_JP,*", a ja_JP device
		// gets weight 30 and Locale_4 "ja_JP". An en_US device with no carrier match falls back to
		// "*" and gets 10.
		for ( final String line : lines ) {
			final String[] lineArr = line.split("\t");
			if ( lineArr[0].startsWith("#--") )
				continue;
			if ( lineArr.length < 3 || lineArr[0].startsWith("#") )
				continue;
			String key = lineArr[1];
			key = normalizeLocaleKey(key);
			final String[] arrPercentage = lineArr[2].split(",");
			// The first weight gates the whole row. If it is negative, the row is skipped even
			// when the locale-matched weight is not.
			final Float value = Float.valueOf(arrPercentage[0]);
			// Column 3 is read without a length check, so a data row needs four tab-separated
			// columns: anything, key, weights and locales.
			final String locale = lineArr[3];
			if ( value >= 0 ) {
				new StringBuilder("Locale_").append(key).append(" => ").append(locale);
				String[] localeList = locale.split(",");
				boolean carrierMatched = false;
				// A carrier match wins over the device locale, even when the device locale is also
				// listed.
				if ( carrierLocale != null ) {
					int iCarrierIndex = Arrays.asList(localeList).indexOf(carrierLocale);
					if ( iCarrierIndex >= 0 ) {
						carrierMatched = true;
						new StringBuilder("carrier locale mLocaleMap => ").append(localeList[iCarrierIndex]);
						new StringBuilder("carrier percentage mPercentageMap => ").append(Float.valueOf(arrPercentage[iCarrierIndex]));
						// Only the matched token is kept, not the whole list. loadPrefs later
						// matches against that single token, so a stored "ja_JP" rule is dropped
						// on an en_US device.
						localeMap.put("Locale_" + key, localeList[iCarrierIndex]);
						// The weight at the matched position is used, so the weight list must
						// reach at least that position. A later row with the same key overwrites
						// this one.
						adWeights.put(key, Float.valueOf(arrPercentage[iCarrierIndex]));
					}
				}
				if ( !carrierMatched ) {
					int iIndex = Arrays.asList(localeList).indexOf(Locale.getDefault().toString());
					new StringBuilder("binarySearch => ").append(Integer.valueOf(iIndex));
					if ( iIndex >= 0 ) {
						new StringBuilder("device locale mLocaleMap => ").append(localeList[iIndex]);
						new StringBuilder("device percentage mPercentageMap => ").append(Float.valueOf(arrPercentage[iIndex]));
						localeMap.put("Locale_" + key, localeList[iIndex]);
						adWeights.put(key, Float.valueOf(arrPercentage[iIndex]));
					} else {
						iIndex = Arrays.asList(localeList).indexOf("*");
						if ( iIndex >= 0 ) {
							new StringBuilder("* locale mLocaleMap => ").append(localeList[iIndex]);
							new StringBuilder("* percentage mPercentageMap => ").append(Float.valueOf(arrPercentage[iIndex]));
							localeMap.put("Locale_" + key, localeList[iIndex]);
							adWeights.put(key, Float.valueOf(arrPercentage[iIndex]));
						}
					}
				}
			}
		}

		adWeights.toString();
		localeMap.toString();
		SharedPreferences pref = context.getSharedPreferences("adprofit" + adTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		// Clearing first removes keys from an earlier download that did not match this time.
		e.clear();
		// Time of this save, in milliseconds since the epoch.
		e.putLong("prevDate", System.currentTimeMillis());
		e.putInt("adprofitRotation", this.rotationSec);
		e.putInt("adprofitTimeoutSec", this.timeoutSec);
		e.putInt("inmobiInterval", this.inmobiIntervalSec);
		for ( Map.Entry<String, Float> o : adWeights.entrySet() ) {
			e.putFloat(o.getKey(), o.getValue().floatValue());
		}
		for ( Map.Entry<String, String> o : localeMap.entrySet() ) {
			e.putString(o.getKey(), o.getValue());
		}
		final StringBuffer allAdPriorityKeys = new StringBuffer();
		// Each list is joined with a trailing comma. For example, {"ja": ["4","1"]} becomes
		// adPriority_ja = "4,1," and adPriorityLocales = "ja,".
		for ( Map.Entry<String, String[]> o : adCodes.entrySet() ) {
			String key = o.getKey();
			allAdPriorityKeys.append(key + ",");
			final StringBuffer adListStr = new StringBuffer();
			for ( String str2 : o.getValue() ) {
				adListStr.append(str2 + ",");
			}
			String value2 = adListStr.toString();
			e.putString("adPriority_" + key, value2);
		}
		e.putString("adPriorityLocales", allAdPriorityKeys.toString());
		e.putString("deviceLocale", Locale.getDefault().toString());
		e.commit();
	}

	// Maps ad type names used in the downloaded configuration to their numeric keys.
	private static final HashMap<String, Integer> adTypeIndexMap = new HashMap<String, Integer>() {
	};

	/**
	 * Numeric keys pass through unchanged. Other names are trimmed and lower-cased for lookup, so
	 * " Banner " is looked up as "banner". A name with no entry comes back unchanged and
	 * untrimmed.
	 */
	private static String normalizeLocaleKey(String key) {
		try {
			Integer.valueOf(key);
		} catch (NumberFormatException e) {
			String lookupKey = key.trim().toLowerCase();
			Integer rewriteKey = adTypeIndexMap.get(lookupKey);
			if ( rewriteKey != null ) {
				new StringBuilder("convert key ").append(key).append(" --> ").append(rewriteKey);
				key = "" + rewriteKey.intValue();
			}
		}
		return key;
	}

	private String appKey;
	public final void setAppKey(String s) {
		this.appKey = s;
	}

	public final void addAdMobBanner(String idStr) {
		addAdMob(idStr, "BANNER", 0,0);
	}

	public final void addAdMobMediumBanner(String idStr) {
		addAdMob(idStr, "BANNER", 300, 250);
	}

	public final void addAdMobInterstitial(String idStr) {
		addAdMob(idStr, "INTERSTITIAL", 0, 0);
	}

	/**
	 * Each network has a fixed key in adItems, so a second add for the same network replaces the
	 * first. Adding a banner and then an interstitial keeps only the interstitial.
	 */
	private void addAdMob(String idStr, String adDispType, int width, int height) {
		// Naming the class literal throws NoClassDefFoundError here if the SDK is not on the
		// classpath, so a missing library fails at registration.
		Log.i("Adprofit", String.format("AdMob library load OK %s", com.google.android.gms.ads.AdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("1", item);
		item.put("id", idStr);
		item.put("adDispType", adDispType);
		item.put("gender", "0");
		// Width and height are stored only when both are positive; 0,0 leaves them out.
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
	}

	public final void addNendBanner(String apiKey) {
		addNend(74693, apiKey, 0, 0, "BANNER");
	}

	public final void addNendMediumBanner(String apiKey) {
		addNend(116464, apiKey, 300, 250, "BANNER");
	}

	/**
	 * A second call replaces any earlier item under key "4". The spot id is stored as text.
	 */
	public final void addNend(int spotId, String apiKey, int width, int height, String adDispType) {
		Log.i("Adprofit", String.format("nend library load OK %s", net.nend.android.NendAdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("4", item);
		item.put("spotId", String.valueOf(spotId));
		item.put("apiKey", apiKey);
		item.put("adDispType", adDispType);
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
	}

	public final void addImobileBanner(String iPub, String pId, String mId) {
		addImobile(iPub, pId, mId, 0,0, "BANNER");
	}

	public final void addImobileMediumBanner(String iPub, String pId, String mId) {
		addImobile(iPub, pId, mId, 300, 250, "BANNER");
	}

	public final void addImobileWithDisplayType(String iPub, String pId, String mId, String adDispType) {
		addImobile(iPub, pId, mId, 0, 0, adDispType);
	}

	/**
	 * The item starts with "initialized" set to "false".
	 */
	private void addImobile(String iPub, String pId, String mId, int width, int height, String adDispType) {
		Log.i("Adprofit", String.format("i-mobile library load OK %s", jp.co.imobile.sdkads.android.f.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("12", item);
		item.put("publiserId", iPub);
		item.put("mediaId", pId);
		item.put("spotId", mId);
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
		item.put("adDispType", adDispType);
		item.put("initialized", Boolean.toString(false));
	}

	public final void addInMobiBanner(long placeId) {
		addInMobi(placeId, "BANNER", -1);
	}

	/**
	 * refresh is stored as text; addInMobiBanner passes -1.
	 */
	public final void addInMobi(long placeId, String adDispType, int refresh) {
		Log.i("Adprofit", String.format("InMobi library load OK %s", com.inmobi.ads.InMobiBanner.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("11", item);
		item.put("placementId", String.valueOf(placeId));
		item.put("refresh", String.valueOf(refresh));
		item.put("adDispType", adDispType);
	}

	/**
	 * This writes the same key "11" as addInMobi, so it replaces any earlier item there.
	 */
	public final void addInMobiMediumBanner(long placeId) {
		Log.i("Adprofit", String.format("InMobi library load OK %s", com.inmobi.ads.InMobiBanner.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("11", item);
		item.put("placementId", String.valueOf(placeId));
		item.put("refresh", "-1");
		item.put("width", "300");
		item.put("height", "250");
		item.put("adDispType", "BANNER");
	}

	/**
	 * No width or height is stored.
	 */
	public final void addDfpBanner(String idStr) {
		Log.i("Adprofit", String.format("DFP library load OK %s", com.google.android.gms.ads.doubleclick.PublisherAdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("21", item);
		item.put("id", idStr);
		item.put("adDispType", "BANNER");
	}

	public final void addDfpMediumBanner(String idStr) {
		addDfp(idStr, "BANNER", 300, 250);
	}

	/**
	 * Unlike the other helpers, width and height are stored even when zero.
	 */
	public final void addDfp(String idStr, String adDispType, int width, int height) {
		Log.i("Adprofit", String.format("DFP library load OK %s", com.google.android.gms.ads.doubleclick.PublisherAdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("21", item);
		item.put("id", idStr);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", adDispType);
	}

	public final void addImobileWeb(String url, int width, int height) {
		Log.i("Adprofit", String.format("ImobileWeb load OK"));
		MyListItem item = new MyListItem();
		this.adItems.put("22", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", "BANNER");
	}

	public final void addNendWeb(String url, int width, int height) {
		Log.i("Adprofit", String.format("nend web load OK"));
		MyListItem item = new MyListItem();
		this.adItems.put("23", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", "BANNER");
	}

	public final void addAdMob2Banner(String idStr) {
		addAdMob2(idStr, "BANNER", 0, 0);
	}

	public final void addAdMob2MediumBanner(String idStr) {
		addAdMob2(idStr, "BANNER", 300, 250);
	}

	public final void addAdMob2Interstitial(String idStr) {
		addAdMob2(idStr, "INTERSTITIAL", 0, 0);
	}

	private void addAdMob2(String idStr, String adDispType, int width, int height) {
		Log.i("Adprofit", String.format("AdMob2 library load OK %s", com.google.android.gms.ads.AdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("24", item);
		item.put("id", idStr);
		item.put("adDispType", adDispType);
		item.put("gender", "0");
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
	}

	public final void addAmoadWeb(String url, int width, int height) {
		Log.i("Adprofit", String.format("amoad web load OK"));
		MyListItem item = new MyListItem();
		this.adItems.put("25", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", "BANNER");
	}

	public final void addMedibaWeb(String url, int width, int height) {
		Log.i("Adprofit", String.format("mediba web load OK"));
		MyListItem item = new MyListItem();
		this.adItems.put("29", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", "BANNER");
	}

	public final void enableInterstitials() {
		interstitialAds.enabled = true;
	}

	/**
	 * No adDispType is stored for this item.
	 */
	public final void addAppBankBanner(String apiKey) {
		Log.i("Adprofit", String.format("appbank(nend) library load OK %s", net.nend.android.NendAdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("16", item);
		item.put("spotId", String.valueOf(116509));
		item.put("apiKey", apiKey);
	}

	public final void addAppVadorBanner(String appId, int width, int height) {
		addAppVador(appId, width, height, "BANNER");
	}

	public final void addAppVador(String appId, int width, int height, String adDispType) {
		Log.i("Adprofit", String.format("AppVador library load OK %s", com.appvador.ads.AdManager.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("44", item);
		item.put("appId", appId);
		item.put("adDispType", adDispType);
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
	}

	public final void addAdGenerationBanner(String locationId) {
		addAdGeneration(locationId, 0, 0, "BANNER");
	}

	public final void addAdGenerationMediumBanner(String locationId) {
		addAdGeneration(locationId, 300, 250, "BANNER");
	}

	public final void addAdGenerationWithDisplayType(String locationId, String adDispType) {
		addAdGeneration(locationId, 0, 0, adDispType);
	}

	private void addAdGeneration(String locationId, int width, int height, String adDispType) {
		Log.i("Adprofit", String.format("AdGeneration library load OK %s", com.socdm.adgeneration.ADG.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("45", item);
		item.put("locationId", locationId);
		item.put("adDispType", adDispType);
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
	}

	public final void addWebView1(String url, String adDispType, int width, int height) {
		Log.i("Adprofit", String.format("WebView 1 ok"));
		MyListItem item = new MyListItem();
		this.adItems.put("46", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", adDispType);
	}

	public final void addWebView2(String url, String adDispType, int width, int height) {
		Log.i("Adprofit", String.format("WebView 2 ok"));
		MyListItem item = new MyListItem();
		this.adItems.put("47", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", adDispType);
	}

	private HashMap<String, Float> adWeights;
	private HashMap<String, String> localeMap;
	private HashMap<String, String[]> cachedParams = new HashMap<String, String[]>();
	private int counter = 0;
	/**
	 * Suffix of the preference store name.
	 */
	private String adTag = "";

	/**
	 * Fallback weights. All start at -1, the value the loops treat as absent.
	 */
	private float percentageKey1 = -1;
	private float percentageKey4 = -1;
	private float percentageKey12 = -1;
	private float percentageKey11 = -1;
	private float percentageKey21 = -1;
	private float percentageKey83 = -1;
	private float percentageKey22 = -1;
	private float percentageKey23 = -1;
	private float percentageKey24 = -1;
	private float percentageKey25 = -1;
	private float percentageKey29 = -1;
	private float percentageKey16 = -1;
	private float percentageKey44 = -1;
	private float percentageKey45 = -1;
	private float percentageKey76 = -1;
	private float percentageKey77 = -1;
	private float percentageKey46 = -1;
	private float percentageKey47 = -1;
	private float percentageKey48 = -1;
	private float percentageKey49 = -1;
	private float percentageKey50 = -1;
	private float percentageKey51 = -1;
	private float percentageKey52 = -1;
	private float percentageKey53 = -1;
	private float percentageKey54 = -1;
	private float percentageKey55 = -1;
	private float percentageKey56 = -1;
	private float percentageKey58 = -1;
	private float percentageKey64 = -1;
	private float percentageKey65 = -1;
	private float percentageKey66 = -1;
	private float percentageKey67 = -1;
	private float percentageKey78 = -1;
	private float percentageKey79 = -1;
	private float percentageKey68 = -1;
	private float percentageKey69 = -1;
	private float percentageKey71 = -1;
	private float percentageKey72 = -1;
	private float percentageKey73 = -1;
	private float percentageKey74 = -1;
	private float percentageKey75 = -1;
	private float percentageKey80 = -1;
	private float percentageKey81 = -1;
	private float percentageKey82 = -1;
	private float percentageKey84 = -1;
	private float percentageKey85 = -1;
	/**
	 * Fallback rules. "*" matches every locale.
	 */
	private String localeRuleKey1 = "*";
	private String localeRuleKey4 = "*";
	private String localeRuleKey12 = "*";
	private String localeRuleKey11 = "*";
	private String localeRuleKey21 = "*";
	private String localeRuleKey83 = "*";
	private String localeRuleKey22 = "*";
	private String localeRuleKey23 = "*";
	private String localeRuleKey24 = "*";
	private String localeRuleKey25 = "*";
	private String localeRuleKey29 = "*";
	private String localeRuleKey16 = "*";
	private String localeRuleKey44 = "*";
	private String localeRuleKey45 = "*";
	private String localeRuleKey76 = "*";
	private String localeRuleKey77 = "*";
	private String localeRuleKey46 = "*";
	private String localeRuleKey47 = "*";
	private String localeRuleKey48 = "*";
	private String localeRuleKey49 = "*";
	private String localeRuleKey50 = "*";
	private String localeRuleKey51 = "*";
	private String localeRuleKey52 = "*";
	private String localeRuleKey53 = "*";
	private String localeRuleKey54 = "*";
	private String localeRuleKey55 = "*";
	private String localeRuleKey56 = "*";
	private String localeRuleKey58 = "*";
	private String localeRuleKey64 = "*";
	private String localeRuleKey65 = "*";
	private String localeRuleKey66 = "*";
	private String localeRuleKey67 = "*";
	private String localeRuleKey78 = "*";
	private String localeRuleKey79 = "*";
	private String localeRuleKey68 = "*";
	private String localeRuleKey69 = "*";
	private String localeRuleKey71 = "*";
	private String localeRuleKey72 = "*";
	private String localeRuleKey73 = "*";
	private String localeRuleKey74 = "*";
	private String localeRuleKey75 = "*";
	private String localeRuleKey80 = "*";
	private String localeRuleKey81 = "*";
	private String localeRuleKey82 = "*";
	private String localeRuleKey84 = "*";
	private String localeRuleKey85 = "*";
}
