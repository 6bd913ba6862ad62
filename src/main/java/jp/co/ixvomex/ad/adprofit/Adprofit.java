package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.applovin.adview.AppLovinAdView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.five_corp.ad.h;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubView;
import com.syrodex.sdk.RFMAdView;
import java.util.HashMap;
import java.util.Locale;
import jp.co.ixvomex.ad.util.FileDownloader;
import jp.co.ixvomex.ad.util.MyHelpers;
import jp.co.ixvomex.ad.util.MyListItem;

import net.nend.android.NendAdView;

public class Adprofit {

  private static final String CALLBACK_ONFINISHDOWNLOAD = "onFinishDownload";

  private boolean enabled = true;
  private static final String PREF_PREVDATE = "prevDate";
  private static final String PREF_DEVICELOCALE = "deviceLocale";

  /**
   * Several keys share one index: a83 and a1341008 both give 5, a51 and a52 give 21, and a56 and
   * a57 give 25. Indices run from 0 to 44, so a lookup by index can't tell which key it came from.
   */
  private static final HashMap<String, Integer> adTypeIndexMap = new HashMap<String, Integer>() {{

    put("a1", 0); put("a4", 1); put("a12", 2); put("a11", 3); put("a21", 4); put("a83", 5); put("a1341008", 5);

    put("a22", 6); put("a23", 7); put("a24", 8); put("a25", 9); put("a29", 10); put("a16", 11);

    put("a44", 12); put("a45", 13); put("a76", 14); put("a77", 15);

    put("a46", 16); put("a47", 17); put("a48", 18); put("a49", 19); put("a50", 20); put("a51", 21);
    put("a52", 21); put("a53", 22); put("a54", 23); put("a55", 24); put("a56", 25);

    put("a57", 25);

    put("a58", 26); put("a64", 27); put("a65", 28); put("a66", 29); put("a67", 30); put("a78", 31); put("a79", 32);

    put("a68", 33); put("a69", 34);

    put("a71", 35); put("a72", 36); put("a73", 37); put("a74", 38); put("a75", 39);

    put("a80", 40); put("a81", 41); put("a82", 42); put("a84", 43); put("a85", 44);

    // The z46 to z56 keys map to the same indices as a46 to a56, including the shared 21 and 25.
    // Changing one block without the other makes the two prefixes disagree.
    put("z46", 16); put("z47", 17); put("z48", 18); put("z49", 19); put("z50", 20); put("z51", 21);
    put("z52", 21); put("z53", 22); put("z54", 23); put("z55", 24); put("z56", 25);

  }};

  Adprofit.AdprofitCallback callback;
  /**
   * These fields are static, so every Adprofit instance shares one slot, one pending runnable and
   * one handler, even when their adTag differs.
   */
  static int currentAdSlot = -1;
  static boolean active;
  static Runnable loadRunnable;
  static boolean pendingCancelled;
  private static Handler mainHandler;
  private String adTag = "";
  public InterstitialAds interstitialAds = new InterstitialAds();
  protected InterstitialAds currentInterstitialAds;
  Adprofit.BannerAds bannerAds = new Adprofit.BannerAds();
  Adprofit.BannerAds bannerAds2 = new Adprofit.BannerAds();
  boolean adflag;
  long showRequestTime;
  private int intervalSec;
  private static boolean initialized = false;
  private static boolean configLoaded = false;
  AdObjectParams adObjectParams;
  private String appId;

  private HashMap<String, Float> adWeights;
  private HashMap<String, String> adSettings;
  private HashMap<String, String[]> adConfig;

  private float slotWeight1 = -1;
  private float slotWeight2 = -1;
  private float slotWeight3 = -1;
  private float slotWeight4 = -1;
  private float slotWeight5 = -1;
  private float slotWeight6 = -1;
  private float slotWeight7 = -1;
  private float slotWeight8 = -1;
  private float slotWeight9 = -1;
  private float slotWeight10 = -1;
  private float slotWeight11 = -1;
  private float slotWeight12 = -1;
  private float slotWeight13 = -1;
  private float slotWeight14 = -1;
  private float slotWeight15 = -1;
  private float slotWeight16 = -1;
  private float slotWeight17 = -1;
  private float slotWeight18 = -1;
  private float slotWeight19 = -1;
  private float slotWeight20 = -1;
  private float slotWeight21 = -1;
  private float slotWeight22 = -1;
  private float slotWeight23 = -1;
  private float slotWeight24 = -1;
  private float slotWeight25 = -1;
  private float slotWeight26 = -1;
  private float slotWeight27 = -1;
  private float slotWeight28 = -1;
  private float slotWeight29 = -1;
  private float slotWeight30 = -1;
  private float slotWeight31 = -1;
  private float slotWeight32 = -1;
  private float slotWeight33 = -1;
  private float slotWeight34 = -1;
  private float slotWeight35 = -1;
  private float slotWeight36 = -1;
  private float slotWeight37 = -1;
  private float slotWeight38 = -1;
  private float slotWeight39 = -1;
  private float slotWeight40 = -1;
  private float slotWeight41 = -1;
  private float slotWeight42 = -1;
  private float slotWeight43 = -1;
  private float slotWeight44 = -1;
  private float slotWeight45 = -1;
  private float slotWeight46 = -1;

  private String slotFilter1 = "*";
  private String slotFilter2 = "*";
  private String slotFilter3 = "*";
  private String slotFilter4 = "*";
  private String slotFilter5 = "*";
  private String slotFilter6 = "*";
  private String slotFilter7 = "*";
  private String slotFilter8 = "*";
  private String slotFilter9 = "*";
  private String slotFilter10 = "*";
  private String slotFilter11 = "*";
  private String slotFilter12 = "*";
  private String slotFilter13 = "*";
  private String slotFilter14 = "*";
  private String slotFilter15 = "*";
  private String slotFilter16 = "*";
  private String slotFilter17 = "*";
  private String slotFilter18 = "*";
  private String slotFilter19 = "*";
  private String slotFilter20 = "*";
  private String slotFilter21 = "*";
  private String slotFilter22 = "*";
  private String slotFilter23 = "*";
  private String slotFilter24 = "*";
  private String slotFilter25 = "*";
  private String slotFilter26 = "*";
  private String slotFilter27 = "*";
  private String slotFilter28 = "*";
  private String slotFilter29 = "*";
  private String slotFilter30 = "*";
  private String slotFilter31 = "*";
  private String slotFilter32 = "*";
  private String slotFilter33 = "*";
  private String slotFilter34 = "*";
  private String slotFilter35 = "*";
  private String slotFilter36 = "*";
  private String slotFilter37 = "*";
  private String slotFilter38 = "*";
  private String slotFilter39 = "*";
  private String slotFilter40 = "*";
  private String slotFilter41 = "*";
  private String slotFilter42 = "*";
  private String slotFilter43 = "*";
  private String slotFilter44 = "*";
  private String slotFilter45 = "*";
  private String slotFilter46 = "*";

  boolean slotFlag1;
  boolean slotFlag2;
  boolean slotFlag3;
  boolean slotFlag4;
  boolean slotFlag5;
  boolean slotFlag6;
  boolean slotFlag7;
  boolean slotFlag8;
  boolean slotFlag9;
  boolean slotFlag10;
  boolean slotFlag11;
  boolean slotFlag12;
  boolean slotFlag13;
  boolean slotFlag14;
  boolean slotFlag15;
  boolean slotFlag16;
  boolean slotFlag17;
  boolean slotFlag18;
  boolean slotFlag19;
  boolean slotFlag20;
  boolean slotFlag21;
  boolean slotFlag22;
  boolean slotFlag23;
  boolean slotFlag24;
  boolean slotFlag25;
  boolean slotFlag26;
  boolean slotFlag27;
  boolean slotFlag28;
  boolean slotFlag29;
  boolean slotFlag30;
  boolean slotFlag31;
  boolean slotFlag32;
  boolean slotFlag33;
  boolean slotFlag34;
  boolean slotFlag35;
  boolean slotFlag36;
  boolean slotFlag37;
  boolean slotFlag38;
  boolean slotFlag39;
  boolean slotFlag40;
  boolean slotFlag41;
  boolean slotFlag42;
  boolean slotFlag43;
  boolean slotFlag44;
  boolean slotFlag45;
  boolean slotFlag46;

  /**
   * This stays null until assigned, and sendEvent then skips Firebase logging.
   */
  static FirebaseAnalytics firebaseAnalytics;
  static boolean debugEnabled = false;

  public Adprofit(String appId) {
    // An empty tag makes the preferences file plain "adprofit".
    this(appId,"");
  }

  public Adprofit(String appId, String adTag) {
    this.appId = appId;
    this.adTag = adTag;
  }

  private void refreshAdProfile(Context context, SharedPreferences prefs) {
    // Before any weights exist, only stored preferences are loaded and no download starts on this
    // call.
    if (adWeights == null) {
      loadPrefs(context);
    } else {
      if (prefs == null) {
        // The adTag suffix gives each tag its own preferences file. Mode 0 keeps that file private
        // to the app.
        prefs = context.getSharedPreferences("adprofit" + adTag, 0);
      }
      long prevDate = prefs.getLong(PREF_PREVDATE, 0);
      long currentDate = System.currentTimeMillis();
      // With no stored locale this compares against ja_JP, so any other default locale triggers a
      // download. Because && binds tighter than ||, enabled applies only to the never-fetched
      // case. The one-hour and locale checks run whatever enabled holds.
      String deviceLocale = prefs.getString(PREF_DEVICELOCALE, "ja_JP");
      // refresh when never fetched, older than one hour, or the device locale changed
      if (enabled && prevDate == 0 || prevDate > 0 && currentDate - prevDate > 3600000 ||
          !Locale.getDefault().toString().equals(deviceLocale)) {
        FileDownloader d = new FileDownloader();
        d.listener = this;
        // The callback is found by name and parameter types. Renaming onFinishDownload, or giving
        // it a signature other than (String, Object), stops this lookup from finding it.
        d.callbackMethod = MyHelpers.findMethod(this, CALLBACK_ONFINISHDOWNLOAD, new Class[] {String.class, Object.class});
        // appId is put into the path as given, one file per app, for example appId "x1" fetches
        // .../ad/x1.tsv.
        d.download(String.format("https://ads.example/ad/%s.tsv", appId), context);
      }
    }
  }

  /**
   * This is an identity check against the stored runnable. If both it and the argument are null,
   * the result is true.
   */
  public final boolean isRetryRunnable(Runnable runnable) {
    return runnable == timeoutRunnable;
  }

  public final void enableRefresh() {
    enabled = true;
  }

  private static void sendEvent(String category, String action, String label1, String label2, String value) {
    Log.i("Adprofit", "send event..." + category + "," + action + "," + label1 + "," + label2 + "," + value);
    // value is attached only when label2 is also present. With a null label2, a non-null value is
    // dropped.
    CustomEvent event = label2 != null && value != null
        ? new CustomEvent(String.format("%s_%s", category, action)).putCustomAttribute("label1", label1)
            .putCustomAttribute("label2", label2).putCustomAttribute("value", value)
        : label2 != null
            ? new CustomEvent(String.format("%s_%s", category, action)).putCustomAttribute("label1", label1)
                .putCustomAttribute("label2", label2)
            : new CustomEvent(String.format("%s_%s", category, action)).putCustomAttribute("label1", label1);
    Answers.getInstance().logCustom(event);
    // Firebase gets the labels folded into the event name and no parameters, so value never
    // reaches it. When firebaseAnalytics is null only the Answers event is sent.
    if (firebaseAnalytics != null) {
      String eventName = label2 != null
          ? String.format("%s_%s_%s_%s", category, action, label1, label2)
          : String.format("%s_%s_%s", category, action, label1);
      firebaseAnalytics.logEvent(eventName, null);
    }
  }

  /**
   * All banner helpers post to the UI thread, because views may only be changed there. They skip
   * the change once the activity is finishing. removeAllViews runs first so the group holds
   * exactly one ad view.
   */
  private void showFacebookBanner(final int slot, final Activity activity, final ViewGroup group, final AdView view) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(view);
        }
      }
    });
  }

  private void showFacebookNativeAd(final int slot, final Activity activity, final ViewGroup group, final NativeAd ad,
      final ViewGroup adContainer) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(adContainer);
        }
      }
    });
  }

  private void showMoPubBanner(final int slot, final Activity activity, final ViewGroup group, final MoPubView view) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(view);
        }
      }
    });
  }

  private void showRfmBanner(final int slot, final Activity activity, final ViewGroup group, final RFMAdView view) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(view);
        }
      }
    });
  }

  private void showBannerView(final Activity activity, final ViewGroup group, final ViewGroup adView) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(adView);
        }
      }
    });
  }

  private void showAmazonBanner(final Activity activity, final ViewGroup group, final AdLayout layout) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(layout);
        }
      }
    });
  }

  private void showAppLovinBanner(final Activity activity, final ViewGroup group, final AppLovinAdView view) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(view);
        }
      }
    });
  }

  private void showFiveBanner(final Activity activity, final ViewGroup group, final h view) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(view);
        }
      }
    });
  }

  // retries every second while a request started less than ten seconds ago is still pending
  private void retryShow(final Activity activity, final Runnable runnable) {
    // This does nothing at all while adflag is set, not even the runnable.
    if (!adflag) {
      long currentTimeMillis = System.currentTimeMillis();
      new StringBuilder("show retry? time=").append(currentTimeMillis - showRequestTime);
      // The window is 10000 ms, polled every 1000 ms, so a pending request is waited on at most
      // about ten seconds. Example: called 3500 ms after the request, it checks again near 4500,
      // 5500 and so on, and runs the runnable once 10000 ms have passed. A showRequestTime of 0
      // means nothing is pending and runs it at once.
      if (showRequestTime > 0L && currentTimeMillis - showRequestTime < 10000L) {
        // A Handler built with no Looper binds to the calling thread's looper, so this must be
        // called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            retryShow(activity, runnable);
          }
        }, 1000L);
      } else {
        // Clearing the request time makes the next call run its runnable without waiting.
        showRequestTime = 0L;
        if (runnable != null) {
          runnable.run();
        }
      }
    }
  }

  /**
   * Unlike the show helpers, this skips the isFinishing check. When activity is null the
   * replacement is dropped and the group keeps its old view.
   */
  private void replaceBannerView(final ViewGroup group, final ViewGroup adView, Activity activity) {
    Runnable replaceTask = new Runnable() {
      @Override
      public void run() {
        group.removeAllViews();
        group.addView(adView);
      }
    };
    if (activity != null) {
      activity.runOnUiThread(replaceTask);
    }
  }

  private void showAmazonBanner2(final Activity activity, final ViewGroup group, final AdLayout layout) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(layout);
        }
      }
    });
  }

  private void showNendBanner2(final Activity activity, final ViewGroup group, final NendAdView view) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(view);
        }
      }
    });
  }

  private void showBannerView2(final Activity activity, final ViewGroup group, final ViewGroup adView) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(adView);
        }
      }
    });
  }

  private void showBannerView3(final Activity activity, final ViewGroup group, final ViewGroup adView) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          group.removeAllViews();
          group.addView(adView);
        }
      }
    });
  }

  private HashMap<String, MyListItem> adItems = new HashMap<>();
  private HashMap<String, String[]> params = new HashMap<>();
  private int counter = 0;

  private int adIndex, currentAdIndex;
  private int pendingCount;
  private Handler mainHandler2;
  private Runnable timeoutRunnable;
  private String lastAdId, lastAdName;

  private Runnable dismissCallback;
  private String adTypeName;
  private Runnable showCallback;
}
