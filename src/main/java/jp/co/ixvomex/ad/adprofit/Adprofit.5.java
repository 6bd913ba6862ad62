package jp.co.ixvomex.ad.adprofit;
import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.applovin.c.b;
import com.applovin.c.c;
import com.applovin.c.d;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.co.ixvomex.ad.util.MyHelpers;
import jp.co.ixvomex.ad.util.MyListItem;

import net.nend.android.NendAdView;

public class Adprofit {
	/**
	 * 広告IDの有効・無効フラグ
	 * true=広告エラーにより無効
	 * false=利用可能
	 */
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

	/**
	 * Keyed by the type id as a decimal string. A missing key means weight 0.
	 */
	private HashMap<String, Float> adWeights;
	/**
	 * Priority lists of type entries keyed by locale string, with "*" as the default.
	 */
	private HashMap<String, String[]> adCodes;

	protected InterstitialAds interstitialAdsHolder;

	private Handler handler;
	private Runnable timeoutRunnable;
	private int currentAdIndex;
	private int inmobiIntervalSec;

	private HashMap<String, MyListItem> adItems = new HashMap<String, MyListItem>();

	/**
	 * Index into the current priority list, advanced by nextAdType.
	 */
	private int counter = 0;

	private String adTag = "";
	public InterstitialAds interstitialAds = new InterstitialAds();
	BannerAds bannerAds2 = new BannerAds();

	private float dimensionQ = -1;
	private float dimensionR = -1;
	private float dimensionS = -1;
	private float lastRevenueD = -1;

	/**
	 * Detaches listeners and releases every SDK view held in bannerAds, then clears parentView.
	 * excludeView, if given, is kept in place. Each slot is set to null, so calling this again on
	 * the same holder does nothing for it.
	 */
	private static void destroyBannerAds(ViewGroup parentView,
			BannerAds bannerAds, ViewGroup excludeView) {

		try {
			if (bannerAds.inMobiBanner != null) {
				bannerAds.inMobiBanner.setListener(null);
				bannerAds.inMobiBanner = null;
			}
			if (bannerAds.adMobBanner != null) {
				bannerAds.adMobBanner.setAdListener(null);
				bannerAds.adMobBanner.destroy();
				bannerAds.adMobBanner = null;
			}
			if (bannerAds.adMobBanner2 != null) {
				bannerAds.adMobBanner2.setAdListener(null);
				bannerAds.adMobBanner2.destroy();
				bannerAds.adMobBanner2 = null;
			}
			if (bannerAds.adMobBanner3 != null) {
				bannerAds.adMobBanner3.setAdListener(null);
				bannerAds.adMobBanner3.destroy();
				bannerAds.adMobBanner3 = null;
			}
			if (bannerAds.publisherBanner != null) {
				bannerAds.publisherBanner.setAdListener(null);
				bannerAds.publisherBanner.destroy();
				bannerAds.publisherBanner = null;
			}
			if (bannerAds.publisherBanner2 != null) {
				bannerAds.publisherBanner2.setAdListener(null);
				bannerAds.publisherBanner2.destroy();
				bannerAds.publisherBanner2 = null;
			}
			if (bannerAds.appvadorBanner != null) {
				bannerAds.appvadorBanner.destroy();
				bannerAds.appvadorBanner = null;
			}
			if (bannerAds.adCode != null) {
				bannerAds.adCode = null;
			}
			if (bannerAds.fluctBanner != null) {
				bannerAds.fluctBanner.a();
				bannerAds.fluctBanner = null;
			}
			if (bannerAds.adgBanner != null) {
				bannerAds.adgBanner.setAdListener(null);
				bannerAds.adgBanner.destroyAdView();
				bannerAds.adgBanner = null;
			}
			if (bannerAds.adgBanner2 != null) {
				bannerAds.adgBanner2.setAdListener(null);
				bannerAds.adgBanner2.destroyAdView();
				bannerAds.adgBanner2 = null;
			}
			if (bannerAds.adgBanner3 != null) {
				bannerAds.adgBanner3.setAdListener(null);
				bannerAds.adgBanner3.destroyAdView();
				bannerAds.adgBanner3 = null;
			}
			if (bannerAds.amazonBanner != null) {
				bannerAds.amazonBanner.destroy();
				bannerAds.amazonBanner = null;
			}
			if (bannerAds.amazonBanner2 != null) {
				bannerAds.amazonBanner2.destroy();
				bannerAds.amazonBanner2 = null;
			}
			if (bannerAds.mopubBanner != null) {
				bannerAds.mopubBanner.destroy();
				bannerAds.mopubBanner = null;
			}
			if (bannerAds.mopubBanner2 != null) {
				bannerAds.mopubBanner2.destroy();
				bannerAds.mopubBanner2 = null;
			}
			if (bannerAds.mopubBanner3 != null) {
				bannerAds.mopubBanner3.destroy();
				bannerAds.mopubBanner3 = null;
			}
			if (bannerAds.fiveCornerBanner != null) {
				bannerAds.fiveCornerBanner.a(null);
				bannerAds.fiveCornerBanner = null;
			}
		
			if (bannerAds.rfmBanner != null) {
				bannerAds.rfmBanner.rfmAdViewDestroy();
				bannerAds.rfmBanner.setRFMAdViewListener(null);
				bannerAds.rfmBanner = null;
			}
			if (bannerAds.rfmBanner2 != null) {
				bannerAds.rfmBanner2.rfmAdViewDestroy();
				bannerAds.rfmBanner2.setRFMAdViewListener(null);
				bannerAds.rfmBanner2 = null;
			}
			if (bannerAds.rfmBanner3 != null) {
				bannerAds.rfmBanner3.rfmAdViewDestroy();
				bannerAds.rfmBanner3.setRFMAdViewListener(null);
				bannerAds.rfmBanner3 = null;
			}
			if (bannerAds.facebookBanner != null) {
				bannerAds.facebookBanner.destroy();
				bannerAds.facebookBanner.setAdListener(null);
				bannerAds.facebookBanner = null;
			}
			if (bannerAds.facebookBanner2 != null) {
				bannerAds.facebookBanner2.destroy();
				bannerAds.facebookBanner2.setAdListener(null);
				bannerAds.facebookBanner2 = null;
			}
			if (bannerAds.facebookBanner3 != null) {
				bannerAds.facebookBanner3.destroy();
				bannerAds.facebookBanner3.setAdListener(null);
				bannerAds.facebookBanner3 = null;
			}
			if (bannerAds.nativeAd != null) {
				bannerAds.nativeAd.destroy();
				bannerAds.nativeAd.setAdListener(null);
				bannerAds.nativeAd = null;
			}
			if (bannerAds.nativeAd2 != null) {
				bannerAds.nativeAd2.destroy();
				bannerAds.nativeAd2.setAdListener(null);
				bannerAds.nativeAd2 = null;
			}
			if (bannerAds.facebookNativeAd != null) {
				bannerAds.facebookNativeAd.destroy();
				bannerAds.facebookNativeAd.setAdListener(null);
				bannerAds.facebookNativeAd = null;
			}
			if (bannerAds.appLovinBanner != null) {				
				bannerAds.appLovinBanner.c();
				bannerAds.appLovinBanner.a((d)null);
				bannerAds.appLovinBanner.a((b)null);
				bannerAds.appLovinBanner.a((c)null);
				bannerAds.appLovinBanner = null;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}


		if (parentView != null) {
			if (excludeView != null) {
				// 引数の以外を破棄
				int cnt = parentView.getChildCount();
				List<View> removeList = new ArrayList<View>();
				for (int i = 0; i < cnt; i++) {
					View v = parentView.getChildAt(i);
					if (v != excludeView) {
						removeList.add(v);
					}
				}
				Iterator<View> it = removeList.iterator();
				while (it.hasNext()) {
					View v = it.next();
					parentView.removeView(v);
					MyHelpers.releaseView(v);
				}
			} else {
				// Every child is released before removeAllViews, while getChildAt can still reach
				// it.
				int cnt = parentView.getChildCount();
				for (int i = 0; i < cnt; i++) {
					MyHelpers.releaseView(parentView.getChildAt(i));
				}
				parentView.removeAllViews();
			}
		}
	}

	private static Handler mainHandler;
	static Runnable loadRunnable;

	private int pendingCount;
	static boolean pendingCancelled;

	/**
	 * Runs loadBalance after pendingCount seconds. The shared Handler is created on the thread of
	 * the first call, so that call must be made on a thread with a Looper.
	 */
	private void scheduleStart() {
		pendingCancelled = false;
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		// The static loadRunnable is replaced on every call and holds this instance.
		loadRunnable = new Runnable() {
			public void run() {
				MyHelpers.loadBalance(Adprofit.this, null);
			}
		};
		mainHandler.postDelayed(loadRunnable, pendingCount * 1000L);
	}

	/**
	 * currentAdIndex is the timeout in seconds. A value of 0 or less means no timeout is started.
	 */
	private void startTimeout(Runnable callback) {
		if (currentAdIndex > 0) {
			new StringBuilder("start timeout ").append(currentAdIndex);
			if (handler == null) {
				handler = new Handler();
			}
			// Only the latest callback is kept, and that is the one cancelTimeout removes.
			timeoutRunnable = callback;
			handler.postDelayed(timeoutRunnable, currentAdIndex * 1000L);
		}
	}

	final void cancelTimeout() {
		// timeoutRunnable is set only in startTimeout after handler exists, so handler is non-null
		// here.
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}

	/**
	 * Returns the next usable type id from the priority list for the current locale, or -1 when
	 * the list is exhausted or adCodes is null. counter persists across calls, so each call
	 * resumes after the last entry tried.
	 */
	private int nextAdType() {
		while (adCodes != null) {
			String locale = Locale.getDefault().toString();
			String[] al = adCodes.get(locale);
			// A locale with no list, or an empty one, falls back to the "*" list.
			if (al == null || al.length <= 0) {
				al = adCodes.get("*");
			}

			// counter is checked against whichever list was picked, so switching locale between
			// calls can skip entries or end the search early.
			if (al == null || counter >= al.length) {
				break;
			}

			Log.i("Adprofit", "ad priority " + counter);
			String adTypeStr = al[counter];
			// counter is advanced before parsing, so a bad or unavailable entry is never retried.
			counter++;

			try {
				int t = Integer.valueOf(resolveAdTypeId(adTypeStr));
				if (isAdTypeAvailable(t)) {
					Log.i("Adprofit", String.format("request ad %s %s", adTypeStr, adTag));
					return t;
				} else {
					Log.i("Adprofit", "ad priority error invalid ad type=" + t);
					// Recursing tries the following entry. Each step consumes one entry, so the
					// depth is bounded by the list length.
					return nextAdType();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();

				Log.i("Adprofit", "ad priority error invalid name=" + adTypeStr);
			}
		}
		return -1;
	}

	/**
	 * Scales the first 46 entries in place so the positive ones sum to 100, keeping their ratios.
	 * For example, 30 and 20 (total 50) become 60 and 40; 150 and 50 (total 200) become 75 and 25.
	 * The array must hold at least 46 entries. If no entry is positive, it is left untouched.
	 */
	private static void normalizeWeights(float[] weights) {
		// WeightはトータルでMAX 100になるよう調整する
		float total = 0F;
		int w = 0;
		for (int i = 0; i < 46; i++) {
			total += weights[i];
			if (weights[i] > 0f) {
				w++;
			}
		}

		if (w > 0) {
			float fix = 100F - total;
			float max = 0F;
			float newTotal = 0F;
			int maxIdx = 0;
			for (int i = 0; i < 46; i++) {
				if (weights[i] > 0f) {
					// Adding w * fix / total equals w * 100 / total, so each positive entry keeps
					// its share of the original total.
					weights[i] += weights[i] * fix / total;
					if (weights[i] < 0f) {
						weights[i] = 0F;
					}

					newTotal += weights[i];
					if (max < weights[i]) {
						max = weights[i];
						maxIdx = i;
					}
				}
			}

			// Float rounding can leave the sum slightly off 100. The remainder is added to the
			// largest entry, so the total comes out at exactly 100.
			if (newTotal != 100f) {
				weights[maxIdx] += (100F - newTotal);
			}
		}
	}

	/**
	 * A type counts as available only if adItems has an entry for it with at least one value and
	 * its disabled flag is not set. Types without a case here depend on the adItems entry alone.
	 */
	private boolean isAdTypeAvailable(int type) {
		boolean success = false;
		String adTypeStr = String.valueOf(type);
		MyListItem item = adItems.get(adTypeStr);
		if (item != null && item.count() > 0) {
			success = true;
			switch (type) {
				case 1:
					if (adType1Disabled) {
						return false;
					}
					break;
				case 4:
					if (adType4Disabled) {
						return false;
					}
					break;
				case 11:
					if (adType11Disabled) {
						return false;
					}
					break;
				case 12:
					if (adType12Disabled) {
						return false;
					}
					break;
				case 16:
					if (adType16Disabled) {
						return false;
					}
					break;
				case 21:
					if (adType21Disabled) {
						return false;
					}
					break;
				case 22:
					if (adType22Disabled) {
						return false;
					}
					break;
				case 23:
					if (adType23Disabled) {
						return false;
					}
					break;
				case 24:
					if (adType24Disabled) {
						return false;
					}
					break;
				case 25:
					if (adType25Disabled) {
						return false;
					}
					break;
				case 29:
					if (adType29Disabled) {
						return false;
					}
					break;
				case 44:
					if (adType44Disabled) {
						return false;
					}
					break;
				case 45:
					if (adType45Disabled) {
						return false;
					}
					break;
				case 46:
					if (adType46Disabled) {
						return false;
					}
					break;
				case 47:
					if (adType47Disabled) {
						return false;
					}
					break;
				case 48:
					if (adType48Disabled) {
						return false;
					}
					break;
				case 49:
					if (adType49Disabled) {
						return false;
					}
					break;
				case 50:
					if (adType50Disabled) {
						return false;
					}
					break;
				case 51:
					if (adType51Disabled) {
						return false;
					}
					break;
				case 52:
					if (adType52Disabled) {
						return false;
					}
					break;
				case 53:
					if (adType53Disabled) {
						return false;
					}
					break;
				case 54:
					if (adType54Disabled) {
						return false;
					}
					break;
				case 55:
					if (adType55Disabled) {
						return false;
					}
					break;
				case 56:
					if (adType56Disabled) {
						return false;
					}
					break;
				case 58:
					if (adType58Disabled) {
						return false;
					}
					break;
				case 64:
					if (adType64Disabled) {
						return false;
					}
					break;
				case 65:
					if (adType65Disabled) {
						return false;
					}
					break;
				case 66:
					if (adType66Disabled) {
						return false;
					}
					break;
				case 67:
					if (adType67Disabled) {
						return false;
					}
					break;
				case 68:
					if (adType68Disabled) {
						return false;
					}
					break;
				case 69:
					if (adType69Disabled) {
						return false;
					}
					break;
				case 71:
					if (aCached) {
						return false;
					}
					break;
				case 72:
					if (adType72Disabled) {
						return false;
					}
					break;
				case 73:
					if (adType73Disabled) {
						return false;
					}
					break;
				case 74:
					if (adType74Disabled) {
						return false;
					}
					break;
				case 75:
					if (adType75Disabled) {
						return false;
					}
					break;
				case 76:
					if (adType76Disabled) {
						return false;
					}
					break;
				case 77:
					if (adType77Disabled) {
						return false;
					}
					break;
				case 78:
					if (adType78Disabled) {
						return false;
					}
					break;
				case 79:
					if (adType79Disabled) {
						return false;
					}
					break;
				case 80:
					if (adType80Disabled) {
						return false;
					}
					break;
				case 81:
					if (adType81Disabled) {
						return false;
					}
					break;
				case 82:
					if (adType82Disabled) {
						return false;
					}
					break;
				case 83:
					if (adType83Disabled) {
						return false;
					}
					break;
				case 84:
					if (adType84Disabled) {
						return false;
					}
					break;
				case 85:
					if (adType85Disabled) {
						return false;
					}
					break;
				default:
					break;
			}
		}
		return success;
	}

	/**
	 * Yields 0 for an unavailable type or one with no entry in adWeights. Otherwise it returns the
	 * configured weight.
	 */
	private float getWeight(int type) {
		float rate = 0F;
		if (!isAdTypeAvailable(type)) {
			rate = 0F;
		} else {
			String tt = String.valueOf(type);
			Float f = adWeights.get(tt);
			if (f == null) {
				rate = 0F;
			} else {
				rate = f;
			}
		}
		return rate;
	}

	private void loadAdMob(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("1");

		new StringBuilder("ad id=").append(item.getValue("id"));
		// "INTERSTITIAL" loads a full-screen ad into interstitialAds. Any other value builds a
		// banner in parentView.
		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.adMobInterstitial = new InterstitialAd(act);
			interstitialAds.adMobInterstitial.setAdUnitId(item.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			int gender = 0;
			// Integer.valueOf throws if "gender" is missing or not a number. 1 maps to male, 2 to
			// female, and anything else passes 0.
			switch (Integer.valueOf(item.getValue("gender"))) {
				case 1:
					gender = AdRequest.GENDER_MALE;
					break;
				case 2:
					gender = AdRequest.GENDER_FEMALE;
					break;
			}
			AdRequest adr = new AdRequest.Builder().setGender(gender).build();
			interstitialAds.adMobInterstitial
					.setAdListener(new MyAdMobInterstitialListener(act));
			interstitialAds.adMobInterstitial.loadAd(adr);
		} else {
			AdSize adSize = null;
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// width and height are in dp, with BANNER as the fallback. LayoutParams convert them
			// to pixels: 320x50 at density 2.0 gives 640x100.
			if (item.getValue("width") != null
					&& item.getValue("height") != null) {
				int w = Integer.valueOf(item.getValue("width"));
				int h = Integer.valueOf(item.getValue("height"));
				adSize = new AdSize(w, h);
			} else {
				adSize = AdSize.BANNER;
			}

			com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(
					act.getApplicationContext());
			adView.setAdUnitId(item.getValue("id"));
			adView.setAdSize(adSize);
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
					(int) (adSize.getWidth() * dm.density), (int) (adSize
							.getHeight() * dm.density));
			rlp.gravity = Gravity.CENTER_HORIZONTAL;
			// Inserting at index 0 places the ad below any children already in parentView.
			parentView.addView(adView, 0, rlp);
			// The banner is stored before loading so that a failure or timeout can destroy it
			// through bannerAds2.
			bannerAds2.adMobBanner = adView;
			int gender = 0;
			switch (Integer.valueOf(item.getValue("gender"))) {
				case 1:
					gender = AdRequest.GENDER_MALE;
					break;
				case 2:
					gender = AdRequest.GENDER_FEMALE;
					break;
			}
			AdRequest adr = new AdRequest.Builder().setGender(gender).build();
			adView.setAdListener(new MyAdMobListener(act, parentView,
					adView));
			// A synchronous load error goes straight to the failure path and no timeout is
			// started.
			try {
				adView.loadAd(adr);
			} catch (Exception e) {
				e.printStackTrace();
				handleAdMobFailure(act, parentView, adView);
				return;
			}

			startTimeout(new OnTimeoutCallbackAdmob(act, parentView,
					adView));
		}
	}

	/**
	 * Runs on the UI thread because it removes views. It disables type 1 so nextAdType skips it,
	 * then lets loadBalance pick another ad.
	 */
	private void handleAdMobFailure(final Activity act, final ViewGroup parentView,
									final com.google.android.gms.ads.AdView adView) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);

				adType1Disabled = true;

				MyHelpers.loadBalance(Adprofit.this, adView);
			}

		});
	}

	private void loadNend(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("4");

		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.nendInterstitial = new MyNendInterstitial(act);
			// The pending request flag moves to the new nend interstitial and is cleared on the
			// holder, so only one of them carries it.
			interstitialAds.nendInterstitial.requesting = interstitialAds.requesting;
			interstitialAds.requesting = false;

			// インタースティシャル
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.nendInterstitial.load(item);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);

			String spotIdStr = item.getValue("spotId");
			String apiKey = item.getValue("apiKey");

			// Defaults to 320x50 dp unless both width and height are given.
			int w = 320;
			int h = 50;
			if (item.getValue("width") != null && item.getValue("height") != null) {
				w = Integer.valueOf(item.getValue("width"));
				h = Integer.valueOf(item.getValue("height"));
			}

			// Integer.valueOf throws if "spotId" is missing or not a number.
			NendAdView nendView = new NendAdView(act
					.getApplicationContext(), Integer.valueOf(spotIdStr),
					apiKey);
			nendView.setListener(new MyNendListener(act,
					parentView, nendView));
			// parentView is allowed to be null on this path only. The view is then created and
			// loaded without being attached.
			if (parentView != null) {
				FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
						(int) (w * dm.density), (int) (h * dm.density));
				rlp.gravity = Gravity.CENTER_HORIZONTAL;
				parentView.addView(nendView, 0, rlp);
			}
			try {
				nendView.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
				handleNendFailure(act, parentView, nendView);
				return;
			}
			startTimeout(new OnTimeoutCallbackNend(act, parentView,
					nendView));
		}
	}

	private void handleNendFailure(final Activity act, final ViewGroup parentView,
								   final NendAdView nendView) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);
				adType4Disabled = true;

				MyHelpers.loadBalance(Adprofit.this, nendView);
			}

		});
	}

	/**
	 * Disables type 12 immediately. A fallback load is posted only when no display was waiting on
	 * this load.
	 */
	private void markInterstitialFailed(Activity act, boolean showAfterLoad) {
		interstitialAds.imobileAdId = null;
		adType12Disabled = true;

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!showAfterLoad) {
					MyHelpers.loadBalance(Adprofit.this, null);
				}
			}
		});
	}

	private void loadInMobi(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("11");

		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.inMobiInterstitial = new InMobiInterstitial(act, Long
					.valueOf(item.getValue("placementId")),
					new MyInMobiInterstitialListener(act));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.inMobiInterstitial.load();
		} else {
			// The previous banner's listener is detached first, so its late callbacks cannot act
			// on the new one.
			if (bannerAds2.inMobiBanner != null) {
				bannerAds2.inMobiBanner.setListener(null);
			}

			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int w = 320;
			int h = 50;
			if (item.getValue("width") != null
					&& item.getValue("height") != null) {
				w = Integer.valueOf(item.getValue("width"));
				h = Integer.valueOf(item.getValue("height"));
			}

			InMobiBanner inMobiBanner = new InMobiBanner(act, Long
					.valueOf(item.getValue("placementId")));
			inMobiBanner.setListener(new MyInMobiListener(act, parentView,
					inMobiBanner));
			// "refresh" must be numeric even when inmobiIntervalSec overrides it. A positive
			// interval takes precedence.
			int refresh = Integer
					.valueOf(item.getValue("refresh"));
			if (inmobiIntervalSec > 0) {
				refresh = inmobiIntervalSec;
			}
			inMobiBanner.setRefreshInterval(refresh);
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
					(int) (w * dm.density), (int) (h * dm.density));
			rlp.gravity = Gravity.CENTER_HORIZONTAL;
			parentView.addView(inMobiBanner, 0, rlp);

			try {
				inMobiBanner.load();
			} catch (Exception e) {
				e.printStackTrace();
				handleInMobiFailure(act, parentView, inMobiBanner);
				return;
			}

			// Assigned only after load succeeds. On failure the new banner is not in bannerAds2,
			// and it is removed only as a child of parentView.
			bannerAds2.inMobiBanner = inMobiBanner;
			startTimeout(new OnTimeoutCallbackInmobi(act, parentView,
					inMobiBanner));
		}
	}

	/**
	 * Disables type 11 and continues with the next ad on the UI thread.
	 */
	private void handleInMobiFailure(final Activity act, final ViewGroup parentView,
									 final InMobiBanner inMobiBanner) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);

				adType11Disabled = true;

				MyHelpers.loadBalance(Adprofit.this, inMobiBanner);
			}

		});
	}

	private void loadDfp(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("21");

		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.publisherInterstitial = new PublisherInterstitialAd(act);
			interstitialAds.publisherInterstitial.setAdUnitId(item.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			PublisherAdRequest adr = new PublisherAdRequest.Builder().build();
			interstitialAds.publisherInterstitial
					.setAdListener(new MyDFPInterstitialListener(act));
			interstitialAds.publisherInterstitial.loadAd(adr);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int w = 320;
			int h = 50;
			if (item.getValue("width") != null
					&& item.getValue("height") != null) {
				w = Integer.valueOf(item.getValue("width"));
				h = Integer.valueOf(item.getValue("height"));
			}
			PublisherAdView pav = new PublisherAdView(act
					.getApplicationContext());
			pav.setAdUnitId(item.getValue("id"));
			// width and height are in dp for the request size and are scaled by density for the
			// layout.
			pav.setAdSizes(new AdSize(w, h));
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
					(int) (w * dm.density), (int) (h * dm.density));
			rlp.gravity = Gravity.CENTER_HORIZONTAL;
			parentView.addView(pav, 0, rlp);
			bannerAds2.publisherBanner = pav;
			PublisherAdRequest adr = new PublisherAdRequest.Builder().build();
			pav.setAdListener(new MyDFPListener(act, parentView, pav));
			try {
				pav.loadAd(adr);
			} catch (Exception e) {
				e.printStackTrace();
				handleDfpFailure(act, parentView, pav);
				return;
			}
			startTimeout(new OnTimeoutCallbackDfp(act, parentView, pav));
		}
	}

	/**
	 * Disables type 21 and continues with the next ad on the UI thread.
	 */
	private void handleDfpFailure(final Activity act, final ViewGroup parentView,
								  final PublisherAdView pav) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);

				adType21Disabled = true;

				MyHelpers.loadBalance(Adprofit.this, pav);
			}

		});
	}

}
