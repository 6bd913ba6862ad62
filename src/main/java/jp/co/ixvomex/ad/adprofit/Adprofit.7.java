package jp.co.ixvomex.ad.adprofit;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.c.o;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.five_corp.ad.a;
import com.five_corp.ad.i;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMInterstitialAd;
import java.util.EnumSet;
import java.util.HashMap;

import jp.co.ixvomex.ad.util.MyListItem;

/**
 * Loads banner, native and interstitial ads from several networks into a ViewGroup, driven by
 * per-id settings in adItems. Each loader reads its MyListItem by id and sizes views from
 * width/height in dp. It stores the created ad object in interstitialAds or bannerAds2 so other
 * code can reach it.
 */
public class Adprofit {
    /**
     * Static fields are shared by every Adprofit instance; the fields without static are per
     * object.
     */
    private static Handler mainHandler;
    static Runnable loadRunnable;
    static boolean active;
    static boolean pendingCancelled;
    static FirebaseAnalytics firebaseAnalytics;
    static int currentAdSlot = -1;
    static boolean debugEnabled = false;
    private static boolean imobileInitialized = false;
    private static boolean configLoaded = false;
    private String adDispType;
    private Runnable dismissCallback;
    private Runnable showCallback;
    long lastImobileShowTime;
    boolean pendingInit;
    protected InterstitialAds interstitialAds2;
    boolean adType68Disabled;
    boolean adType84Disabled;
    private HashMap<String, String[]> adCodes;
    private int pendingCount;
    private int currentAdIndex;
    private int retryInterval;
    private Handler handler;
    private Runnable timeoutRunnable;
    private int loadCount;
    private String lastAdName;
    private String lastAdId;
    private HashMap<String, MyListItem> adItems = new HashMap<>();
    private HashMap<String, String[]> adCodeOverrides = new HashMap<>();
    private int adIndex = 0;
    private String adTag = "";
    public InterstitialAds interstitialAds = new InterstitialAds();
    BannerAds bannerAds = new BannerAds();
    BannerAds bannerAds2 = new BannerAds();
    /**
     * Dimension and percentage fields start at -1.0F, while the reset methods write 0.0F. So -1
     * remains only while neither a setter nor a reset has run, unless a setter was passed -1.
     */
    private float dimensionJ = -1.0F;
    private float dimensionK = -1.0F;
    private float dimensionL = -1.0F;
    private float dimensionM = -1.0F;
    private float dimensionN = -1.0F;
    private float dimensionP = -1.0F;
    private float dimensionQ = -1.0F;
    private float dimensionR = -1.0F;
    private float dimensionS = -1.0F;
    private float dimensionT = -1.0F;
    private float dimensionU = -1.0F;
    private float dimensionV = -1.0F;
    private float dimensionW = -1.0F;
    private float percentageKey46 = -1.0F;
    private float percentageKey47 = -1.0F;
    private float percentageKey48 = -1.0F;
    private float percentageKey49 = -1.0F;
    private float percentageKey50 = -1.0F;
    private float percentageKey51 = -1.0F;
    private float percentageKey52 = -1.0F;
    private float percentageKey53 = -1.0F;
    private float percentageKey54 = -1.0F;
    private float percentageKey55 = -1.0F;
    private float percentageKey56 = -1.0F;
    private float percentageKey58 = -1.0F;
    private float percentageKey64 = -1.0F;
    private float percentageKey65 = -1.0F;
    private float percentageKey66 = -1.0F;
    private float percentageKey67 = -1.0F;
    private float percentageKey68 = -1.0F;
    private float percentageKey69 = -1.0F;
    /**
     * Locale rule fields start as "*". The setters store whatever string they are given, null
     * included.
     */
    private String localeRuleKey1 = "*";
    private String localeRuleKey4 = "*";
    private String localeRuleKey12 = "*";
    private String localeRuleKey11 = "*";
    private String localeRuleKey21 = "*";
    private String localeRuleKey22 = "*";
    private String localeRuleKey23 = "*";
    private String localeRuleKey24 = "*";
    private String localeRuleKey25 = "*";
    private String localeRuleKey29 = "*";
    private String localeRuleKey16 = "*";
    private String localeRuleKey44 = "*";
    private String localeRuleKey45 = "*";
    private String localeRuleKey46 = "*";
    private String localeRuleKey47 = "*";
    private String localeRuleKey48 = "*";
    private String localeRuleKey49 = "*";
    private String localeRuleKey50 = "*";
    private String localeRuleKey51 = "*";
    private String localeRuleKey52 = "*";

    private void loadMoPubAd(int adId, Activity activity, ViewGroup group) {
        // adId must have an entry in adItems keyed by its decimal string. Otherwise item is null
        // and the first getValue throws NullPointerException.
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("unitId"));
        // The comparison is exact and case-sensitive. Any other value, including a missing one,
        // takes the banner path.
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            MoPubInterstitial interstitial = new MoPubInterstitial(activity, item.getValue("unitId"));
            // Boolean.valueOf gives true only for "true" in any letter case. A missing or other
            // value turns test mode off.
            interstitial.setTesting(Boolean.valueOf(item.getValue("testMode")));
            // Stamped before load(), so the request time counts from the attempt rather than from
            // any listener callback.
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            interstitial.setInterstitialAdListener(new MyMoPubAdInterstitialListener(adId, this, activity));
            interstitial.load();
            // 78 and 79 keep their own interstitial fields, and every other id shares the primary
            // one. Each load replaces whatever the field held.
            switch (adId) {
                case 78:
                    interstitialAds.mopubInterstitial2 = interstitial;
                    break;
                case 79:
                    interstitialAds.mopubInterstitial3 = interstitial;
                    break;
                default:
                    interstitialAds.mopubInterstitial = interstitial;
                    break;
            }
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height;
            int width;
            // Width and height are used only when both are present. If either is missing, both
            // fall back to the defaults. Values must be decimal integers, or Integer.valueOf
            // throws NumberFormatException.
            if (item.getValue("width") != null && item.getValue("height") != null) {
                width = Integer.valueOf(item.getValue("width"));
                height = Integer.valueOf(item.getValue("height"));
            } else {
                height = 50;
                width = 320;
            }
            MoPubView view = new MoPubView(activity);
            view.setAdUnitId(item.getValue("unitId"));
            view.setTesting(Boolean.valueOf(item.getValue("testMode")));
            view.setBannerAdListener(new MyMoPubAdListener(adId, this, activity, group, view));
            // Sizes from the item are in dp. Multiplying by density gives pixels, truncated by the
            // int cast. Example: 320x50 at density 2.625 gives 840x131, because 131.25 is cut
            // down.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                    (int) (height * metrics.density));
            // 1 is Gravity.CENTER_HORIZONTAL.
            params.gravity = 1;
            // Index 0 makes the banner the group's first child, so it is drawn beneath children
            // that were already there.
            group.addView(view, 0, params);
            switch (adId) {
                case 78:
                    {
                        bannerAds2.mopubBanner2 = view;
                        break;
                    }
                case 79:
                    {
                        bannerAds2.mopubBanner3 = view;
                        break;
                    }
                default:
                    {
                        bannerAds2.mopubBanner = view;
                        break;
                    }
            }
            view.loadAd();
            // Only the banner path schedules a timeout here. The interstitial path has only its
            // listener.
            scheduleTimeout(new OnTimeoutCallbackMopub(adId, this, activity, group, view));
        }
    }

    // Returns true only when this call performed the Five SDK initialization.
    private static boolean initFiveSdk(Context context, String appId, boolean testMode) {
        boolean initializedNow = true;
        // configLoaded is static, so the Five setup runs at most once per process however many
        // Adprofit instances call in. Every later call returns false without touching the SDK.
        if (configLoaded) {
            initializedNow = false;
        } else {
            com.five_corp.ad.b config = new com.five_corp.ad.b(appId);
            config.b = EnumSet.of(com.five_corp.ad.d.INTERSTITIAL_LANDSCAPE, com.five_corp.ad.d.INTERSTITIAL_PORTRAIT,
                    com.five_corp.ad.d.IN_FEED, com.five_corp.ad.d.CUSTOM_LAYOUT);
            config.c = testMode;
            a.a(context, config);
            a.a().b();
            configLoaded = true;
        }
        return initializedNow;
    }

    /**
     * Settings always come from item "68", the single Five slot.
     */
    private void loadFiveAd(final Activity activity, ViewGroup group) {
        MyListItem item = adItems.get("68");
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            // The return value matters below: true means this very call did the SDK setup.
            boolean initializedNow = initFiveSdk(activity.getApplicationContext(), item.getValue("appId"),
                    Boolean.valueOf(item.getValue("testMode")).booleanValue());
            interstitialAds.fiveCornerInterstitial = new i(activity, item.getValue("slotId"));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            interstitialAds.fiveCornerInterstitial.a(new MyFiveAdInterstitialListener(this, activity));
            // Load calls on the new interstitial happen only when the SDK was set up by an earlier
            // call. On the call that did the setup, the object is dropped, adType68Disabled is
            // set, and a() is posted to the UI thread instead. The post is skipped if the activity
            // is finishing by the time it runs.
            if (!initializedNow) {
                interstitialAds.fiveCornerInterstitial.b();
                interstitialAds.fiveCornerInterstitial.a(Boolean.valueOf(item.getValue("sound")).booleanValue());
            } else {
                interstitialAds.fiveCornerInterstitial = null;
                adType68Disabled = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            a();
                        }
                    }
                });
            }
        } else {
            boolean initializedNow = initFiveSdk(activity.getApplicationContext(), item.getValue("appId"),
                    Boolean.valueOf(item.getValue("testMode")).booleanValue());
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height;
            int width;
            if (item.getValue("width") != null && item.getValue("height") != null) {
                width = Integer.valueOf(item.getValue("width"));
                height = Integer.valueOf(item.getValue("height"));
            } else {
                height = 70;
                width = 320;
            }
            // Heights below 250 dp use com.five_corp.ad.c, and 250 and above use
            // com.five_corp.ad.f, so exactly 250 takes the second path. With no size in the item,
            // the default 320x70 takes the first path.
            if (height < 250) {
                com.five_corp.ad.c fiveBanner = new com.five_corp.ad.c(activity, item.getValue("slotId"),
                        (int) (width * metrics.density));
                fiveBanner.a(new MyFiveAdListener(this, activity, group, fiveBanner,
                        Boolean.valueOf(item.getValue("sound")).booleanValue()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                        (int) (height * metrics.density));
                params.gravity = 1;
                group.addView(fiveBanner, 0, params);
                bannerAds2.fiveCornerBanner = fiveBanner;
                fiveBanner.a();
                scheduleTimeout(new OnTimeoutCallbackFive(this, activity, group, fiveBanner));
            } else {
                com.five_corp.ad.f fiveLargeAd = new com.five_corp.ad.f(activity, item.getValue("slotId"),
                        (int) (width * metrics.density));
                fiveLargeAd.a(new MyFiveAdListener(this, activity, group, fiveLargeAd,
                        Boolean.valueOf(item.getValue("sound")).booleanValue()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                        (int) (height * metrics.density));
                params.gravity = 1;
                group.addView(fiveLargeAd, 0, params);
                bannerAds2.fiveCornerBanner = fiveLargeAd;
                // As with the interstitial, the large view is loaded and given a timeout only when
                // initFiveSdk returned false here.
                if (!initializedNow) {
                    fiveLargeAd.b();
                    scheduleTimeout(new OnTimeoutCallbackFive(this, activity, group, fiveLargeAd));
                }
            }
        }
    }

    private void loadRubiconAd(int adId, Activity activity, ViewGroup group) {
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("appId"));
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            RFMInterstitialAd ad = new RFMInterstitialAd(activity.getApplicationContext());
            ad.setRFMInterstitialAdListener(new MyRubiconAdInterstitialListener(adId, this, activity));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            RFMAdRequest request = new RFMAdRequest();
            request.setRFMParams(item.getValue("server"), item.getValue("pubId"), item.getValue("appId"));
            request.setRFMAdAsInterstitial(true);
            ad.requestRFMAd(request);
            // 71 and 72 keep their own fields, and every other id shares the primary one.
            switch (adId) {
                case 71:
                    {
                        interstitialAds.rfmInterstitial2 = ad;
                        break;
                    }
                case 72:
                    {
                        interstitialAds.rfmInterstitial3 = ad;
                        break;
                    }
                default:
                    {
                        interstitialAds.rfmInterstitial = ad;
                        break;
                    }
            }
        } else {
            // clearBannerAds runs before the new view is created. This view is then appended to
            // the end of the group rather than inserted at index 0 like the other banners.
            clearBannerAds(group, bannerAds, null);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height;
            int width;
            if (item.getValue("width") != null && item.getValue("height") != null) {
                width = Integer.valueOf(item.getValue("width"));
                height = Integer.valueOf(item.getValue("height"));
            } else {
                height = 50;
                width = 320;
            }
            RFMAdView view = new RFMAdView(activity);
            view.setRFMAdViewListener(new MyRubiconAdListener(adId, this, activity, group, view));
            RFMAdRequest request = new RFMAdRequest();
            request.setRFMParams(item.getValue("server"), item.getValue("pubId"), item.getValue("appId"));
            // The request gets the dp size as configured, while the layout params below get
            // pixels.
            request.setAdDimensionParams(width, height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                    (int) (height * metrics.density));
            params.gravity = 1;
            group.addView(view, params);
            switch (adId) {
                case 71:
                    {
                        bannerAds2.rfmBanner2 = view;
                        break;
                    }
                case 72:
                    {
                        bannerAds2.rfmBanner3 = view;
                        break;
                    }
                default:
                    {
                        bannerAds2.rfmBanner = view;
                        break;
                    }
            }
            view.requestRFMAd(request);
        }
    }

    private void loadFacebookAd(int adId, Activity activity, ViewGroup group) {
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("placementId"));
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(activity.getApplicationContext(),
                    item.getValue("placementId"));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            ad.setAdListener(new MyFbAdInterstitialListener(adId, this, activity));
            ad.loadAd();
            // 74 and 75 keep their own fields, and every other id shares the primary one.
            switch (adId) {
                case 74:
                    {
                        interstitialAds.facebookInterstitial2 = ad;
                        break;
                    }
                case 75:
                    {
                        interstitialAds.facebookInterstitial3 = ad;
                        break;
                    }
                default:
                    {
                        interstitialAds.facebookInterstitial = ad;
                        break;
                    }
            }
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height;
            int width;
            if (item.getValue("width") != null && item.getValue("height") != null) {
                width = Integer.valueOf(item.getValue("width"));
                height = Integer.valueOf(item.getValue("height"));
            } else {
                height = 50;
                width = 320;
            }
            // The same width and height feed both the size passed to the SDK and the layout
            // params.
            AdView view = new AdView(activity.getApplicationContext(), item.getValue("placementId"), toFacebookAdSize(width, height));
            view.setAdListener(new MyFbAdListener(adId, this, activity, group, view));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                    (int) (height * metrics.density));
            params.gravity = 1;
            group.addView(view, 0, params);
            switch (adId) {
                case 74:
                    {
                        bannerAds2.facebookBanner2 = view;
                        break;
                    }
                case 75:
                    {
                        bannerAds2.facebookBanner3 = view;
                        break;
                    }
                default:
                    {
                        bannerAds2.facebookBanner = view;
                        break;
                    }
            }
            view.loadAd();
            scheduleTimeout(new OnTimeoutCallbackFAN(adId, this, activity, group, view));
        }
    }

    /**
     * Unlike the other loaders, adDispType is not read, so this path always builds an inline view.
     */
    private void loadFacebookNativeAd(int adId, Activity activity, ViewGroup group) {
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("placementId"));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String placementId = item.getValue("placementId");
        String layout = item.getValue("layout");
        String titleColor = item.getValue("titleColor");
        String descriptionColor = item.getValue("descriptionColor");
        String backgroundFile = item.getValue("backgroundFile");
        String installButtonColor = item.getValue("installButtonColor");
        String installButtonTextColor = item.getValue("installButtonTextColor");
        String socialContextColor = item.getValue("socialContextColor");
        String sponsoredTextColor = item.getValue("sponsoredTextColor");
        int width;
        int height;
        if (item.getValue("width") != null && item.getValue("height") != null) {
            width = Integer.valueOf(item.getValue("width"));
            height = Integer.valueOf(item.getValue("height"));
        } else {
            width = 320;
            height = 50;
        }
        new AdprofitNativeAd();
        ViewGroup nativeView = AdprofitNativeAd.createStyledNativeView(activity, layout, titleColor, descriptionColor, null, null,
                backgroundFile, installButtonColor, installButtonTextColor, socialContextColor, sponsoredTextColor);
        NativeAd ad = new NativeAd(activity.getApplicationContext(), placementId);
        ad.setAdListener(new MyFbNativeAdListener(adId, this, activity, group, ad, nativeView));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                (int) (height * metrics.density));
        params.gravity = 1;
        group.addView(nativeView, 0, params);
        // getIdentifier returns 0 when the package has no id named nativeAdParent. findViewById
        // then yields null, hence the check.
        ViewGroup nativeAdParent = (ViewGroup) nativeView.findViewById(activity.getResources()
                .getIdentifier("nativeAdParent", "id", activity.getPackageName()));
        if (nativeAdParent != null) {
            // 4 is View.INVISIBLE: the container keeps its space in the layout but is not drawn.
            nativeAdParent.setVisibility(4);
        }
        // 81 goes to nativeAd2, 82 to facebookNativeAd, and every other id to nativeAd.
        switch (adId) {
            case 81:
                {
                    bannerAds2.nativeAd2 = ad;
                    break;
                }
            case 82:
                {
                    bannerAds2.facebookNativeAd = ad;
                    break;
                }
            default:
                {
                    bannerAds2.nativeAd = ad;
                    break;
                }
        }
        ad.loadAd();
        scheduleTimeout(new OnTimeoutCallbackFanNative(adId, this, activity, group, ad, nativeView));
    }

    /**
     * Settings always come from item "84", the single AppLovin slot.
     */
    private void loadAppLovinAd(final Activity activity, ViewGroup group) {
        MyListItem item = adItems.get("84");
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            com.applovin.adview.d interstitialDialog = AppLovinInterstitialAd.a(o.c(activity.getApplicationContext()), activity);
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            interstitialDialog.a(new MyAppLovinInterstitialLoadListener(this, activity));
            interstitialDialog.a(new MyAppLovinInterstitialDisplayListener(this, activity));
            interstitialDialog.a(new MyAppLovinInterstitialClickListener(this, activity));
            interstitialDialog.a(new MyAppLovinInterstitialVideoPlaybackListener(this, activity));
            interstitialAds.appLovinInterstitial = interstitialDialog;
            // When this check fails, o.b runs and this interstitial is discarded. The field is
            // cleared right after being set, adType84Disabled is set, and a() follows only if a
            // request was pending.
            if (!o.c(activity.getApplicationContext()).c()) {
                Log.i("Adprofit", "AppLovin initialize");
                o.b(activity.getApplicationContext());
                // Captured before the runnable is posted, so it reflects the requesting state now,
                // not whatever it is when the UI thread gets to it.
                final boolean wasRequesting = interstitialAds.requesting;
                interstitialAds.appLovinInterstitial = null;
                adType84Disabled = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wasRequesting && !activity.isFinishing()) {
                            a();
                        }
                    }
                });
            } else if (interstitialAds.requesting && !interstitialAds.showing) {
                interstitialAds.requesting = false;
                InterstitialAds.lastShownTime = System.currentTimeMillis();
                if (interstitialDialog.b()) {
                    interstitialDialog.a();
                }
            }
        } else {
            // The banner path runs the same check and o.b, but unlike the interstitial path it
            // carries on building the view in this same call.
            if (!o.c(activity.getApplicationContext()).c()) {
                Log.i("Adprofit", "AppLovin initialize");
                o.b(activity.getApplicationContext());
            }
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height;
            int width;
            if (item.getValue("width") != null && item.getValue("height") != null) {
                width = Integer.valueOf(item.getValue("width"));
                height = Integer.valueOf(item.getValue("height"));
            } else {
                width = 320;
                height = 50;
            }
            AppLovinAdView view = new AppLovinAdView(toAppLovinAdSize(width, height), activity);
            view.a(new MyAppLovinAdLoadListener(this, activity, group, view));
            view.a(new MyAppLovinAdDisplayListener(this, activity, group, view));
            view.a(new MyAppLovinAdClickListener(this, activity, group, view));
            new MyAppLovinAdVideoPlaybackListener(this, activity, group, view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                    (int) (height * metrics.density));
            params.gravity = 1;
            group.addView(view, 0, params);
            bannerAds2.appLovinBanner = view;
            view.a();
            scheduleTimeout(new OnTimeoutCallbackAppLovin(this, activity, group, view));
        }
    }

    /**
     * Settings always come from item "85", and there is only one slot. The outcome is left to the
     * load listener and the timeout scheduled right after the request.
     */
    private void loadAppLovinNativeAd(Activity activity, ViewGroup group) {
        MyListItem item = adItems.get("85");
        if (!o.c(activity.getApplicationContext()).c()) {
            Log.i("Adprofit", "AppLovin initialize");
            o.b(activity.getApplicationContext());
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String layout = item.getValue("layout");
        String titleColor = item.getValue("titleColor");
        String descriptionColor = item.getValue("descriptionColor");
        String backgroundFile = item.getValue("backgroundFile");
        String installButtonColor = item.getValue("installButtonColor");
        String installButtonTextColor = item.getValue("installButtonTextColor");
        int width;
        int height;
        if (item.getValue("width") != null && item.getValue("height") != null) {
            width = Integer.valueOf(item.getValue("width"));
            height = Integer.valueOf(item.getValue("height"));
        } else {
            width = 320;
            height = 50;
        }
        new AdprofitNativeAd();
        ViewGroup nativeView = AdprofitNativeAd.createStyledNativeView(activity, layout, titleColor, descriptionColor, null, null,
                backgroundFile, installButtonColor, installButtonTextColor, null, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                (int) (height * metrics.density));
        params.gravity = 1;
        group.addView(nativeView, 0, params);
        ViewGroup nativeAdParent = (ViewGroup) nativeView.findViewById(activity.getResources()
                .getIdentifier("nativeAdParent", "id", activity.getPackageName()));
        if (nativeAdParent != null) {
            nativeAdParent.setVisibility(4);
        }
        o.c(activity.getApplicationContext()).s()
                .a(new MyAppLovinNativeAdLoadListener(this, activity, group, nativeView));
        scheduleTimeout(new OnTimeoutCallbackAppLovinNative(this, activity, group, nativeView));
    }

    /**
     * Sets -1, not 0.
     */
    public final void resetPendingCount() {
        pendingCount = -1;
    }

    /**
     * 60000 ms is 60 seconds.
     */
    public final void setDefaultInterstitialInterval() {
        interstitialAds.showInterval = 60000L;
    }

    public final void setDimensionJ(float rate) {
        dimensionJ = rate;
    }

    public final void resetDimensionK() {
        dimensionK = 0.0F;
    }

    public final void resetDimensionL() {
        dimensionL = 0.0F;
    }

    public final void setDimensionM(float rate) {
        dimensionM = rate;
    }

    public final void resetDimensionN() {
        dimensionN = 0.0F;
    }

    public final void setDimensionP(float rate) {
        dimensionP = rate;
    }

    public final void setDimensionQ(float rate) {
        dimensionQ = rate;
    }

    public final void resetDimensionR() {
        dimensionR = 0.0F;
    }

    public final void resetDimensionS() {
        dimensionS = 0.0F;
    }

    public final void resetDimensionT() {
        dimensionT = 0.0F;
    }

    public final void resetDimensionU() {
        dimensionU = 0.0F;
    }

    public final void resetDimensionV() {
        dimensionV = 0.0F;
    }

    public final void resetDimensionW() {
        dimensionW = 0.0F;
    }

    public final void resetPercentageKey46() {
        percentageKey46 = 0.0F;
    }

    public final void resetPercentageKey47() {
        percentageKey47 = 0.0F;
    }

    public final void resetPercentageKey48() {
        percentageKey48 = 0.0F;
    }

    public final void resetPercentageKey49() {
        percentageKey49 = 0.0F;
    }

    public final void resetPercentageKey50() {
        percentageKey50 = 0.0F;
    }

    public final void resetPercentageKey51() {
        percentageKey51 = 0.0F;
    }

    public final void resetPercentageKey52() {
        percentageKey52 = 0.0F;
    }

    public final void resetPercentageKey53() {
        percentageKey53 = 0.0F;
    }

    public final void resetPercentageKey54() {
        percentageKey54 = 0.0F;
    }

    public final void resetPercentageKey55() {
        percentageKey55 = 0.0F;
    }

    public final void resetPercentageKey56() {
        percentageKey56 = 0.0F;
    }

    public final void resetPercentageKey58() {
        percentageKey58 = 0.0F;
    }

    public final void resetPercentageKey64() {
        percentageKey64 = 0.0F;
    }

    public final void resetPercentageKey65() {
        percentageKey65 = 0.0F;
    }

    public final void resetPercentageKey66() {
        percentageKey66 = 0.0F;
    }

    public final void resetPercentageKey67() {
        percentageKey67 = 0.0F;
    }

    public final void setPercentageKey68(float rate) {
        this.percentageKey68 = rate;
    }

    public final void resetPercentageKey69() {
        percentageKey69 = 0.0F;
    }

    public final void setLocaleRuleKey1(String localeRuleKey1) {
        this.localeRuleKey1 = localeRuleKey1;
    }

    public final void setLocaleRuleKey4(String localeRuleKey4) {
        this.localeRuleKey4 = localeRuleKey4;
    }

    public final void setLocaleRuleKey12(String localeRuleKey12) {
        this.localeRuleKey12 = localeRuleKey12;
    }

    public final void setLocaleRuleKey11(String localeRuleKey11) {
        this.localeRuleKey11 = localeRuleKey11;
    }

    public final void setLocaleRuleKey21(String localeRuleKey21) {
        this.localeRuleKey21 = localeRuleKey21;
    }

    public final void setLocaleRuleKey22(String localeRuleKey22) {
        this.localeRuleKey22 = localeRuleKey22;
    }

    public final void setLocaleRuleKey23(String localeRuleKey23) {
        this.localeRuleKey23 = localeRuleKey23;
    }

    public final void setLocaleRuleKey24(String localeRuleKey24) {
        this.localeRuleKey24 = localeRuleKey24;
    }

    public final void setLocaleRuleKey25(String localeRuleKey25) {
        this.localeRuleKey25 = localeRuleKey25;
    }

    public final void setLocaleRuleKey29(String localeRuleKey29) {
        this.localeRuleKey29 = localeRuleKey29;
    }

    public final void setLocaleRuleKey16(String localeRuleKey16) {
        this.localeRuleKey16 = localeRuleKey16;
    }

    public final void setLocaleRuleKey44(String localeRuleKey44) {
        this.localeRuleKey44 = localeRuleKey44;
    }

    public final void setLocaleRuleKey45(String localeRuleKey45) {
        this.localeRuleKey45 = localeRuleKey45;
    }

    public final void setLocaleRuleKey46(String localeRuleKey46) {
        this.localeRuleKey46 = localeRuleKey46;
    }

    public final void setLocaleRuleKey47(String localeRuleKey47) {
        this.localeRuleKey47 = localeRuleKey47;
    }

    public final void setLocaleRuleKey48(String localeRuleKey48) {
        this.localeRuleKey48 = localeRuleKey48;
    }

    public final void setLocaleRuleKey49(String localeRuleKey49) {
        this.localeRuleKey49 = localeRuleKey49;
    }

    public final void setLocaleRuleKey50(String localeRuleKey50) {
        this.localeRuleKey50 = localeRuleKey50;
    }

    public final void setLocaleRuleKey51(String localeRuleKey51) {
        this.localeRuleKey51 = localeRuleKey51;
    }

    public final void setLocaleRuleKey52(String localeRuleKey52) {
        this.localeRuleKey52 = localeRuleKey52;
    }
}
