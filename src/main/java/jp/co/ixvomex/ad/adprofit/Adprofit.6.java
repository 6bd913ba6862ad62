package jp.co.ixvomex.ad.adprofit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.appvador.ads.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.socdm.adgeneration.ADG;
import com.socdm.d.adgeneration.interstitial.ADGInterstitial;
import java.util.HashMap;

import jp.co.imobile.sdkads.android.f;
import jp.co.ixvomex.ad.util.MyHelpers;
import jp.co.ixvomex.ad.util.MyListItem;

/**
 * Loads ads from several networks using per-network settings in adItems, keyed by id string.
 * adDispType "INTERSTITIAL" fills interstitialAds. Anything else adds a banner at index 0 of the
 * given container, keeps it in bannerAds2, and starts a timeout.
 */
public class Adprofit {
	//各広告媒体の広告情報を保持しておくHashMap
	private HashMap<String, MyListItem> adItems = new HashMap<String, MyListItem>();
	private HashMap<String, String[]> parsedItems = new HashMap<String, String[]>();
	private int pendingCount;
	private int currentAdIndex;
	private HashMap<String, String[]> adCodes;
	private Runnable timeoutRunnable;
	
	private int counter = 0;

	private String adTag = "";
	
	/**
	 * AdXのインタースティシャル又はパネルをロードします。
	 * @param activity アクティビティ
	 */
	private void loadAdXAd(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "83" when this runs. A missing entry causes a
		// NullPointerException.
		MyListItem listItem = adItems.get("83"); //AdXのID
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.publisherInterstitial2 = new PublisherInterstitialAd(activity);
			interstitialAds.publisherInterstitial2.setAdUnitId(listItem.a("id"));
			// The request time is recorded before loading, on every interstitial path, so it marks
			// when the request started rather than when the ad arrived.
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

			interstitialAds.publisherInterstitial2.setAdListener(new MyAdXInterstitialListener(activity));
			interstitialAds.publisherInterstitial2.loadAd(adRequest);
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int adWidth = 320;
			int adHeight = 50;

			// Both width and height must be present to override the 320x50 default. If either is
			// missing, both fall back to it. A non-numeric value throws NumberFormatException,
			// which is not caught.
			if(listItem.a("width") == null || listItem.a("height") == null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.a("width"));
				adHeight = Integer.valueOf(listItem.a("height"));
			}

			PublisherAdView adView = new PublisherAdView(activity);
			adView.setAdUnitId(listItem.a("id"));
			adView.setAdSizes(new AdSize(adWidth, adHeight));

			// The configured size is in dp and is scaled to pixels, e.g. 320x50 at density 2.0
			// gives 640x100.
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			// Index 0 makes the banner the first child, so it is drawn beneath existing children
			// of the container.
			relativeLayout.addView(adView, 0, lparam);

			bannerAds2.publisherBanner2 = adView;
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.setAdListener(new MyAdXListener(activity, relativeLayout, adView));
			// If loadAd throws, the view is removed on the UI thread and no timeout is started.
			// The view is already stored in bannerAds2.publisherBanner2 at this point.
			try {
				adView.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
				fallbackAdX(activity, relativeLayout, adView);
				return;
			}

			OnTimeoutCallbackAdX timeoutAdX = new OnTimeoutCallbackAdX(activity, relativeLayout, adView);
			startTimeout(timeoutAdX);
		}
	}

	/**
	 * View removal is posted to the UI thread because the view hierarchy may only be changed
	 * there.
	 */
	private void fallbackAdX(Activity activity, ViewGroup relativeLayout, PublisherAdView adView) {
		activity.runOnUiThread(new FallbackAdXRunnable(relativeLayout, adView, activity));
	}

	/**
	 * WebViewに広告を読み込みます。
	 * @param activity アクティビティ
	 * @param relativeLayout レイアウト
	 * @param id 広告媒体のID
	 * @param url 読み込むURL
	 * @param width WebViewの幅
	 * @param height WebViewの高さ
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebViewAd(Activity activity, ViewGroup relativeLayout, int id, String url, int width, int height) {
		// WebViewを生成
		WebView webView = new AdprofitWebView(activity.getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setVerticalScrollbarOverlay(true);

		MyHelpers.a(webView);

		// LayoutParamsを生成
		FrameLayout.LayoutParams lparam = null;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Both sizes are already in pixels, as loadWebAdFromItem converts them. If only one is
		// positive, the other is passed through unchanged, so a width of 320 with a height of 0
		// gives a zero-height view. Only when both are zero or negative does the view wrap its
		// content.
		if (width > 0 || height > 0) {
			lparam = new FrameLayout.LayoutParams(width, height);
		} else {
			lparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		lparam.gravity = Gravity.CENTER;
		// A null container is allowed. The WebView still loads and reports through its client, but
		// it is never shown.
		if (relativeLayout != null) {
			relativeLayout.addView(webView, lparam);
		}
		//広告が成功したら実行するコールバック。パネルの場合のみ。
		AdprofitInterstitial.LoadedCallback callback = null;

		MyListItem item = adItems.get(String.valueOf(id));
		String adDispType = item.a("adDispType");
		// Only interstitial ads get a loaded callback and a recorded request time. Banners load
		// with a null callback.
		if("INTERSTITIAL".equals(adDispType)) {
			callback = createInterstitialCallback(activity, id);
			//パネルの場合は広告の要求時間を記録しておく
			interstitialAds.lastRequestTime = System.currentTimeMillis();
		}

		AdprofitNormalWebViewClient webViewClient = new AdprofitNormalWebViewClient(webView, activity, relativeLayout, id);
		webViewClient.loadedCallback = callback;
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new TimedWebChromeClient(webViewClient, url, activity));

		// The timeout is posted before loadUrl so that a load that never finishes is still
		// reported. After 10000 ms, a page whose progress is still below 100 is treated as failed.
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, normally the UI thread.
		new Handler().postDelayed(new WebViewTimeoutRunnable(webViewClient, webView, url), 10000);
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
			failWebViewLoad(webView, webViewClient, url);
			return;
		}

		new StringBuilder("save sPrevAdObject? ").append(pendingCount).append(",").append(adTag);
	}

	/**
	 * Both a thrown loadUrl and the timeout end here. They are reported to the client as
	 * ERROR_UNKNOWN with the description "timeout". A NullPointerException from stopLoading is
	 * ignored so that the error is still reported.
	 */
	private static void failWebViewLoad(WebView webView, AdprofitNormalWebViewClient client, String url) {
		try {
			webView.stopLoading();
		} catch (NullPointerException e) {
		}
		client.onReceivedError(webView, WebViewClient.ERROR_UNKNOWN, "timeout", url);
	}

	private Adprofit.AdprofitInterstitial.LoadedCallback createInterstitialCallback(Activity activity, int id) {
		AdprofitInterstitial adprofitInterstitial = new AdprofitInterstitial(activity);
		adItems.get(String.valueOf(id));
		// The pending request flag is read and then cleared, so only the first interstitial loaded
		// after a request is marked to be shown. Swapping these two lines would lose the flag.
		adprofitInterstitial.shouldShow = interstitialAds.requesting;
		interstitialAds.requesting = false;
		// Only id 999 keeps the interstitial in interstitialAds. For any other id, the callback
		// holds the only reference to it.
		switch(id) {
		case 999:
			interstitialAds.adprofitInterstitial = adprofitInterstitial;
			break;
		}
		AdprofitInterstitial.LoadedCallback callback =
				new AdprofitInterstitial.LoadedCallback(adprofitInterstitial);
		return callback;
	}
	
	
	/**
	 * AdMob2の広告をロードする
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAdMob2Ad(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "24". A missing entry causes a NullPointerException.
		MyListItem listItem = adItems.get("24"); //admobのID
		int gender = 0;
		new StringBuilder("ad id=").append(listItem.a("id"));
		
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.adMobInterstitial2 = new InterstitialAd(activity);
			interstitialAds.adMobInterstitial2.setAdUnitId(listItem.a("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			// A missing or non-numeric "gender" throws here. 1 maps to male, 2 to female, and any
			// other number to unknown.
			switch (Integer.valueOf(listItem.a("gender"))) {
			case 1:
				gender = AdRequest.GENDER_MALE;
				break;
			case 2:
				gender = AdRequest.GENDER_FEMALE;
				break;
			default:
				gender = AdRequest.GENDER_UNKNOWN;
				break;
			}
			AdRequest adRequest = new AdRequest.Builder().setGender(gender).build();
			
			interstitialAds.adMobInterstitial2.setAdListener(new MyAdMob2InterstitialListener(activity));
			interstitialAds.adMobInterstitial2.loadAd(adRequest);
		
		} else {
    		DisplayMetrics metrics = new DisplayMetrics();
    		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    		AdSize adSize;
    		// AdSize.BANNER is used unless both width and height are set. The layout size is then
    		// taken from adSize, so it matches whichever size was chosen.
    		if(listItem.a("width")==null || listItem.a("height")==null) {
    			adSize = AdSize.BANNER;
    		} else {
    			int adWidth = Integer.valueOf(listItem.a("width"));
    			int adHeight= Integer.valueOf(listItem.a("height"));
    			adSize = new AdSize(adWidth, adHeight);
    		}
    		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity.getApplicationContext());
    		adView.setAdUnitId(listItem.a("id"));
    		adView.setAdSize(adSize);

    		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
    				(int)(adSize.getWidth() * metrics.density),
    				(int)(adSize.getHeight() * metrics.density));
    		lparam.gravity = Gravity.CENTER_HORIZONTAL;
    		relativeLayout.addView(adView, 0, lparam);

    		bannerAds2.adMobBanner2 = adView;

    		// The gender mapping is the same as for the interstitial: 1 male, 2 female, anything
    		// else unknown.
    		switch (Integer.valueOf(listItem.a("gender"))) {
    		case 1:
    			gender = AdRequest.GENDER_MALE;
    			break;
    		case 2:
    			gender = AdRequest.GENDER_FEMALE;
    			break;
    		default:
    			gender = AdRequest.GENDER_UNKNOWN;
    			break;
    		}
    		AdRequest adRequest = new AdRequest.Builder().setGender(gender).build();
    		adView.setAdListener(new MyAdMob2Listener(activity, relativeLayout, adView));
    		try {
    			adView.loadAd(adRequest);
    		} catch (Exception e) {
    			e.printStackTrace();
    			fallbackAdMob2(activity, relativeLayout, adView);
    			return;
    		}

    		OnTimeoutCallbackAdmob2 timeoutAdmob2 = new OnTimeoutCallbackAdmob2(activity, relativeLayout, adView);
    		startTimeout(timeoutAdmob2);
		}
	}

	private void fallbackAdMob2(Activity activity, ViewGroup relativeLayout, com.google.android.gms.ads.AdView adView) {
		activity.runOnUiThread(new FallbackAdMob2Runnable(relativeLayout, adView, activity));
	}

	/**
	 * AppVadorの広告をロードする
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAppVadorAd(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "44". The appId is passed to AdManager as it is.
		MyListItem listItem = adItems.get("44"); //AppVadorのID
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.appvadorInterstitial = new AdManager(activity, listItem.a("appId"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.appvadorInterstitial.setPreloadType(AdManager.PreloadType.ALL);
			interstitialAds.appvadorInterstitial.setAdListener(new MyAppVadorInterstitialListener(activity));
			interstitialAds.appvadorInterstitial.load();
		} else {
			// Any earlier AppVador banner is destroyed before a new AdManager is created for the
			// same slot.
			if (bannerAds2.appvadorBanner != null) {
				bannerAds2.appvadorBanner.destroy();
			}
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			AdManager adManager = new AdManager(activity, listItem.a("appId"));

			FrameLayout frameLayout = new FrameLayout(activity.getApplicationContext());

			adManager.setAdListener(new MyAppVadorListener(activity, relativeLayout, frameLayout));
			adManager.setPreloadType(AdManager.PreloadType.ALL);
			int adWidth = 320;
			int adHeight = 50;
			if(listItem.a("width")==null || listItem.a("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.a("width"));
				adHeight = Integer.valueOf(listItem.a("height"));
			}
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(frameLayout, 0, lparam);

			// bannerAds2.appvadorBanner is set only after load() returns normally. If load()
			// throws, the frame is removed and no timeout is started.
			try {
				adManager.load();
			} catch (Exception e) {
				e.printStackTrace();
				fallbackAppVador(activity, relativeLayout, frameLayout);
				return;
			}
			bannerAds2.appvadorBanner = adManager;
			OnTimeoutCallbackAppvador timeoutAppvador = new OnTimeoutCallbackAppvador(activity, relativeLayout, frameLayout);
			startTimeout(timeoutAppvador);
		}
	}

	private void fallbackAppVador(Activity activity, ViewGroup relativeLayout, ViewGroup view) {
		activity.runOnUiThread(new FallbackAppVadorRunnable(relativeLayout, view, activity));
	}

	/**
	 * ADGenerationの広告をロードする
	 * @param id
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAdGenerationAd(int id, Activity activity, ViewGroup relativeLayout) {	
		MyListItem listItem = adItems.get(String.valueOf(id));
		
		new StringBuilder("ad id=").append(listItem.a("locationId"));
		
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			ADGInterstitial adgInterstitial = new ADGInterstitial(activity);
			adgInterstitial.setLocationId(listItem.a("locationId"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			adgInterstitial.setAdListener(new MyAdGenerationInterstitialListener(id, this, activity));
			adgInterstitial.preload();
			switch(id) {
			case 76:
				interstitialAds.adgInterstitial2 = adgInterstitial;
				break;
			case 77:
				interstitialAds.adgInterstitial3 = adgInterstitial;
				break;
			default:
				interstitialAds.adgInterstitial = adgInterstitial;
			}
		} else {
			// All three ADG banner slots are stopped, not only the one for this id. This keeps a
			// single ADG banner active at a time.
			if (bannerAds2.adgBanner != null) {
				bannerAds2.adgBanner.stop();
			}
			if (bannerAds2.adgBanner2 != null) {
				bannerAds2.adgBanner2.stop();
			}
			if (bannerAds2.adgBanner3 != null) {
				bannerAds2.adgBanner3.stop();
			}
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			int adWidth = 320;
			int adHeight = 50;
			if(listItem.a("width")==null || listItem.a("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.a("width"));
				adHeight = Integer.valueOf(listItem.a("height"));
			}
			
			ADG adg = new ADG(activity.getApplicationContext());
			adg.setLocationId(listItem.a("locationId"));
			adg.setAdFrameSize(findFrameSize(adWidth, adHeight));
			adg.setAdListener(new MyADGListener(id, this, activity, relativeLayout, adg));
			adg.setReloadWithVisibilityChanged(false);
			adg.setFillerRetry(false);
			
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(adg, 0, lparam);
			try {
				adg.start();
			} catch (Exception e) {
				e.printStackTrace();
				fallbackAdGeneration(id, activity, relativeLayout, adg);
				return;
			}
			
			// The id picks the slot: 76 goes to adgBanner2, 77 to adgBanner3, and any other id to
			// adgBanner. The interstitial branch uses the same mapping.
			switch(id) {
			case 76:
				bannerAds2.adgBanner2 = adg;
				break;
			case 77:
				bannerAds2.adgBanner3 = adg;
				break;
			default:
				bannerAds2.adgBanner = adg;
				break;
			}
			OnTimeoutCallbackAdgeneration timeoutAdgeneration = new OnTimeoutCallbackAdgeneration(id, this, activity, relativeLayout, adg);
			startTimeout(timeoutAdgeneration);
		}
	}

	private void fallbackAdGeneration(int id, Activity activity, ViewGroup relativeLayout, ADG adg) {
		activity.runOnUiThread(new FallbackAdGenerationRunnable(id, relativeLayout, adg, activity));
	}

	/**
	 * 広告情報のサイズとURLでWebViewの広告を表示します。
	 * @param activity アクティビティ
	 * @param relativeLayout レイアウトクラス
	 * @param id 広告のID
	 */
	private void loadWebAdFromItem(Activity activity, ViewGroup relativeLayout, int id) {
		MyListItem item = adItems.get(String.valueOf(id));
		// Ads in bannerAds are torn down before the WebView is added. Banners tracked in
		// bannerAds2 are left as they are.
		destroyBannerAds(relativeLayout, bannerAds, null);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Here width and height are required. A null or non-numeric value makes Integer.valueOf
		// throw out of this method. The dp values become pixels, e.g. 300x250 at density 1.5
		// becomes 450x375.
		int adWidth = (int)(Integer.valueOf(item.a("width")) * metrics.density);
		int adHeight = (int)(Integer.valueOf(item.a("height")) * metrics.density);
		
		loadWebViewAd(activity, relativeLayout, id, item.a("url"), adWidth, adHeight);
	}

	/**
	 * Amazonの広告をロードします。
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAmazonAd(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "58".
		MyListItem listItem = adItems.get("58"); //ID
		new StringBuilder("ad id=").append(listItem.a("appKey"));

		// AdRegistration is set through static calls, so loadAmazonAd and loadAmazon2Ad overwrite
		// each other's app key and test flag. The last one called wins. Boolean.valueOf gives
		// false for null or for anything but "true" (case-insensitive).
		AdRegistration.setAppKey(listItem.a("appKey"));
		AdRegistration.enableTesting(Boolean.valueOf(listItem.a("testMode")));
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.amazonInterstitial = new com.amazon.device.ads.InterstitialAd(activity.getApplicationContext());
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.amazonInterstitial.setListener(new MyAmazonAdInterstitialListener(activity));
			AdTargetingOptions options = new AdTargetingOptions();

			if (listItem.a("floorPrice") != null) {
				try {
					// The configured value is multiplied by 10000 before it is passed on, so "5"
					// becomes 50000. A non-integer such as "1.5" throws NumberFormatException,
					// which is logged, and the request is made without a floor.
					long floorPrice = Long.valueOf(listItem.a("floorPrice")) * 10000;
					options.setFloorPrice(floorPrice);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.i("Adprofit", "amazon floor price error");
				}
			}

			interstitialAds.amazonInterstitial.loadAd(options);

		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int adWidth = 320;
			int adHeight = 50;
			if(listItem.a("width")==null || listItem.a("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.a("width"));
				adHeight = Integer.valueOf(listItem.a("height"));
			}

			// The Amazon ad size is looked up from the dp size, while the layout uses that dp size
			// scaled by density. The two can differ when findAmazonSize does not return an exact
			// match.
			AdLayout adLayout = new AdLayout(activity.getApplicationContext(), findAmazonSize(adWidth, adHeight));

			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(adLayout, 0, lparam);
			bannerAds2.amazonBanner = adLayout;

			AdTargetingOptions options = new AdTargetingOptions();
			if (listItem.a("floorPrice") != null) {
				try {
					long floorPrice = Long.valueOf(listItem.a("floorPrice")) * 10000;
					options.setFloorPrice(floorPrice);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.i("Adprofit", "amazon floor price error");
				}
			}
			adLayout.setListener(new MyAmazonAdListener(activity, relativeLayout, adLayout));
			// There is no try/catch around this loadAd, so an exception from it leaves the banner
			// in the layout and in bannerAds2, with no timeout.
			adLayout.loadAd(options);

			OnTimeoutCallbackAmazon timeoutAmazon = new OnTimeoutCallbackAmazon(activity, relativeLayout, adLayout);
			startTimeout(timeoutAmazon);
		}
	}
	
	/**
	 * imobileのネイティブ広告をロードします。
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadImobileNativeAd(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "64". The width and height follow the same 320x50 fallback rule
		// as the banners.
		MyListItem listItem = adItems.get("64"); //ID
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int adWidth = 320;
		int adHeight = 50;
		
		String publisherId = listItem.a("publiserId");
		String mediaid = listItem.a("mediaId");
		String sid = listItem.a("spotId");
		String templateName = listItem.a("layout");
		String titleTextColor = listItem.a("titleColor");
		String descriptionTextColor = listItem.a("descriptionColor");
		String prTextColor = listItem.a("prTextColor");
		String backgroundColor = listItem.a("backgroundColor");
	
		if(listItem.a("width")==null || listItem.a("height")==null) {
			adWidth = 320;
			adHeight = 50;
		} else {
			adWidth = Integer.valueOf(listItem.a("width"));
			adHeight = Integer.valueOf(listItem.a("height"));
		}
		new AdprofitNativeAd();
		ViewGroup contentView = AdprofitNativeAd.createNativeView
				(activity, templateName, titleTextColor, descriptionTextColor, prTextColor, backgroundColor);
		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
				(int)(adHeight * metrics.density));
		lparam.gravity = Gravity.CENTER_HORIZONTAL;
		relativeLayout.addView(contentView, 0, lparam);
		// 広告エリア全体を取得
		ViewGroup parentView = (ViewGroup) contentView.findViewById(activity.getResources().getIdentifier("nativeAdParent", "id", activity.getPackageName()));
		if (parentView != null) {
			// INVISIBLE keeps the area's layout space while hiding its contents.
			parentView.setVisibility(View.INVISIBLE);		
		}
		f.b(activity, publisherId, mediaid, sid);	
		
		f.a(sid, new MyImobileNativeAdListener(activity, relativeLayout, contentView));

		f.a(sid);
		f.a(activity, sid,
				new MyImobileNativeAdListener(activity, relativeLayout, contentView));
		
		// The timeout is started after the native request has been issued. This path has no
		// exception fallback.
		OnTimeoutCallbackImobileNative timeoutImobileNative = new OnTimeoutCallbackImobileNative(activity, relativeLayout,
				contentView);
		startTimeout(timeoutImobileNative);
	}
	
	/**
	 * AdMob3の広告をロードする
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAdMob3Ad(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "65". This mirrors loadAdMob2Ad but uses the adMob*3 fields.
		MyListItem listItem = adItems.get("65"); //admobのID
		int gender = 0;
		new StringBuilder("ad id=").append(listItem.a("id"));
		
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.adMobInterstitial3 = new InterstitialAd(activity);
			interstitialAds.adMobInterstitial3.setAdUnitId(listItem.a("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			// The gender mapping here is the same as in loadAdMob2Ad.
			switch (Integer.valueOf(listItem.a("gender"))) {
			case 1:
				gender = AdRequest.GENDER_MALE;
				break;
			case 2:
				gender = AdRequest.GENDER_FEMALE;
				break;
			default:
				gender = AdRequest.GENDER_UNKNOWN;
				break;
			}
			AdRequest adRequest = new AdRequest.Builder().setGender(gender).build();
					
			interstitialAds.adMobInterstitial3.setAdListener(new MyAdMob3InterstitialListener(activity));
			interstitialAds.adMobInterstitial3.loadAd(adRequest);
		
		} else {
    		DisplayMetrics metrics = new DisplayMetrics();
    		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    		AdSize adSize;
    		// AdSize.BANNER is used unless both width and height are set. The layout size follows
    		// adSize.
    		if(listItem.a("width")==null || listItem.a("height")==null) {
    			adSize = AdSize.BANNER;
    		} else {
    			int adWidth = Integer.valueOf(listItem.a("width"));
    			int adHeight= Integer.valueOf(listItem.a("height"));
    			adSize = new AdSize(adWidth, adHeight);
    		}
    		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity.getApplicationContext());
    		adView.setAdUnitId(listItem.a("id"));
    		adView.setAdSize(adSize);

    		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
    				(int)(adSize.getWidth() * metrics.density),
    				(int)(adSize.getHeight() * metrics.density));
    		lparam.gravity = Gravity.CENTER_HORIZONTAL;
    		relativeLayout.addView(adView, 0, lparam);

    		bannerAds2.adMobBanner3 = adView;

    		switch (Integer.valueOf(listItem.a("gender"))) {
    		case 1:
    			gender = AdRequest.GENDER_MALE;
    			break;
    		case 2:
    			gender = AdRequest.GENDER_FEMALE;
    			break;
    		default:
    			gender = AdRequest.GENDER_UNKNOWN;
    			break;
    		}
    		AdRequest adRequest = new AdRequest.Builder().setGender(gender).build();
    		adView.setAdListener(new MyAdMob3Listener(activity, relativeLayout, adView));
    		try {
    			adView.loadAd(adRequest);
    		} catch (Exception e) {
    			e.printStackTrace();
    			fallbackAdMob3(activity, relativeLayout, adView);
    			return;
    		}

    		OnTimeoutCallbackAdmob3 timeoutAdmob3 = new OnTimeoutCallbackAdmob3(activity, relativeLayout, adView);
    		startTimeout(timeoutAdmob3);
		}
	}

	private void fallbackAdMob3(Activity activity, ViewGroup relativeLayout, com.google.android.gms.ads.AdView adView) {
		activity.runOnUiThread(new FallbackAdMob3Runnable(relativeLayout, adView, activity));
	}
	
	
	/**
	 * Amazonの広告（2つ目）をロードします。
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAmazon2Ad(Activity activity, ViewGroup relativeLayout) {
		// adItems must contain key "66". This mirrors loadAmazonAd but uses the amazon*2 fields.
		MyListItem listItem = adItems.get("66"); //ID
		new StringBuilder("ad id=").append(listItem.a("appKey"));

		AdRegistration.setAppKey(listItem.a("appKey"));
		AdRegistration.enableTesting(Boolean.valueOf(listItem.a("testMode")));
		String adDispType = listItem.a("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.amazonInterstitial2 = new com.amazon.device.ads.InterstitialAd(activity.getApplicationContext());
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.amazonInterstitial2.setListener(new MyAmazon2AdInterstitialListener(activity));
			AdTargetingOptions options = new AdTargetingOptions();

			if (listItem.a("floorPrice") != null) {
				try {
					// Same scaling as in loadAmazonAd: "5" becomes 50000. A value that cannot be
					// parsed leaves the floor unset.
					long floorPrice = Long.valueOf(listItem.a("floorPrice")) * 10000;
					options.setFloorPrice(floorPrice);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.i("Adprofit", "amazon2 floor price error");
				}
			}

			interstitialAds.amazonInterstitial2.loadAd(options);

		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int adWidth = 320;
			int adHeight = 50;
			if(listItem.a("width")==null || listItem.a("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.a("width"));
				adHeight = Integer.valueOf(listItem.a("height"));
			}

			AdLayout adLayout = new AdLayout(activity.getApplicationContext(), findAmazonSize(adWidth, adHeight));

			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(adLayout, 0, lparam);
			bannerAds2.amazonBanner2 = adLayout;

			AdTargetingOptions options = new AdTargetingOptions();
			if (listItem.a("floorPrice") != null) {
				try {
					long floorPrice = Long.valueOf(listItem.a("floorPrice")) * 10000;
					options.setFloorPrice(floorPrice);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.i("Adprofit", "amazon2 floor price error");
				}
			}
			adLayout.setListener(new MyAmazon2AdListener(activity, relativeLayout, adLayout));
			// As in loadAmazonAd, an exception from loadAd is not caught here.
			adLayout.loadAd(options);

			OnTimeoutCallbackAmazon2 timeoutAmazon2 = new OnTimeoutCallbackAmazon2(activity, relativeLayout, adLayout);
			startTimeout(timeoutAmazon2);
		}
	}

	protected Adprofit.InterstitialAds interstitialAds2;

	/**
	 * 広告クラスのコレクションクラス
	 */
	public Adprofit.InterstitialAds interstitialAds = new Adprofit.InterstitialAds();

	Adprofit.BannerAds bannerAds = new Adprofit.BannerAds();
	/**
	 * Banners created by the per-network loaders are kept here. loadWebAdFromItem clears bannerAds
	 * instead.
	 */
	Adprofit.BannerAds bannerAds2 = new Adprofit.BannerAds();

	// 読み込みに失敗したAdXの広告を取り除く
	private class FallbackAdXRunnable implements Runnable {

		private ViewGroup container;
		private PublisherAdView adView;
		private Activity activity;

		public FallbackAdXRunnable(ViewGroup container, PublisherAdView adView, Activity activity) {
			this.container = container;
			this.adView = adView;
			this.activity = activity;
		}

		@Override
		public void run() {
			container.removeView(adView);
			adView.destroy();
		}
	}

	// WebViewに設定するWebChromeClient
	private class TimedWebChromeClient extends WebChromeClient {

		private AdprofitNormalWebViewClient client;
		private String url;
		private Activity activity;

		public TimedWebChromeClient(AdprofitNormalWebViewClient client, String url, Activity activity) {
			this.client = client;
			this.url = url;
			this.activity = activity;
		}
	}

	// 一定時間内に読み込みが終わらなければエラーとして扱う
	private class WebViewTimeoutRunnable implements Runnable {

		private AdprofitNormalWebViewClient client;
		private WebView webView;
		private String url;

		public WebViewTimeoutRunnable(AdprofitNormalWebViewClient client, WebView webView, String url) {
			this.client = client;
			this.webView = webView;
			this.url = url;
		}

		@Override
		public void run() {
			// A progress of 100 means the page has finished. Anything less after the delay is
			// reported as a failure.
			if (webView.getProgress() < 100) {
				failWebViewLoad(webView, client, url);
			}
		}
	}

	// 読み込みに失敗したAdMob2の広告を取り除く
	private class FallbackAdMob2Runnable implements Runnable {

		private ViewGroup container;
		private com.google.android.gms.ads.AdView adView;
		private Activity activity;

		public FallbackAdMob2Runnable(ViewGroup container, com.google.android.gms.ads.AdView adView, Activity activity) {
			this.container = container;
			this.adView = adView;
			this.activity = activity;
		}

		@Override
		public void run() {
			container.removeView(adView);
			adView.destroy();
		}
	}

	// 読み込みに失敗したAppVadorの広告を取り除く
	private class FallbackAppVadorRunnable implements Runnable {

		private ViewGroup container;
		private ViewGroup view;
		private Activity activity;

		public FallbackAppVadorRunnable(ViewGroup container, ViewGroup view, Activity activity) {
			this.container = container;
			this.view = view;
			this.activity = activity;
		}

		@Override
		public void run() {
			// Only the wrapper frame is removed. The AdManager itself is not held here and is not
			// destroyed.
			container.removeView(view);
		}
	}

	// 読み込みに失敗したADGenerationの広告を取り除く
	private class FallbackAdGenerationRunnable implements Runnable {

		private int id;
		private ViewGroup container;
		private ADG adg;
		private Activity activity;

		public FallbackAdGenerationRunnable(int id, ViewGroup container, ADG adg, Activity activity) {
			this.id = id;
			this.container = container;
			this.adg = adg;
			this.activity = activity;
		}

		@Override
		public void run() {
			// The ADG is stopped before it is detached, so it does not go on loading after
			// removal.
			adg.stop();
			container.removeView(adg);
		}
	}

	// 読み込みに失敗したAdMob3の広告を取り除く
	private class FallbackAdMob3Runnable implements Runnable {

		private ViewGroup container;
		private com.google.android.gms.ads.AdView adView;
		private Activity activity;

		public FallbackAdMob3Runnable(ViewGroup container, com.google.android.gms.ads.AdView adView, Activity activity) {
			this.container = container;
			this.adView = adView;
			this.activity = activity;
		}

		@Override
		public void run() {
			container.removeView(adView);
			adView.destroy();
		}
	}

}
