/*
 * Rotates banner and interstitial ads from many networks by weight or by priority. The app
 * registers each network with an add or load method, which stores its settings in adItems under a
 * numeric type key. displayAd and showInterstitial call startAd, which rereads SharedPreferences
 * through loadPrefs, may download a tab-separated profile that onFinishDownload and
 * processConfigLine apply, and picks one type from a priority list or a weighted random draw. Each
 * loader adds a view or an interstitial and arms a timeout. A failure or timeout disables that
 * type and calls startAd again. Static fields share rotation and interstitial timing across all
 * instances.
 */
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
import jp.co.ixvomex.solitaire.util.MyListItem;
import net.nend.android.NendAdView;
import java.util.Arrays;
import java.util.Map;
import jp.co.imobile.sdkads.android.f;
import jp.co.voyagegroup.android.fluct.jar.FluctView;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import java.lang.ref.WeakReference;
import java.util.Random;
import jp.co.ixvomex.ad.util.MyHelpers.NetworkStatus;
import jp.co.voyagegroup.android.fluct.jar.a_2;
import android.view.View;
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
import java.util.Iterator;
import java.util.List;
import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.appvador.ads.AdManager;
import com.socdm.adgeneration.ADG;
import com.socdm.d.adgeneration.interstitial.ADGInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.c.o;
import com.five_corp.ad.a;
import com.five_corp.ad.i;
import com.mopub.mobileads.MoPubInterstitial;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMInterstitialAd;
import java.util.EnumSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import com.applovin.c.g;

/**
 * Instance fields hold one ad setup, separated from other instances by adTag. The static fields
 * (active, currentAdSlot, loadRunnable, pendingCancelled, mainHandler, firebaseAnalytics,
 * debugEnabled and the init flags) are shared by every instance. So pauseAds on one instance
 * clears active for all of them, and a newer scheduleStart from any instance overwrites the
 * loadRunnable that pauseAds would cancel.
 */
public class Adprofit {

  /**
   * Must equal the name of onFinishDownload. refreshAdProfile passes this string, with the
   * parameter types String and Object, to MyHelpers.findMethod to build the download callback. The
   * compiler never checks the string against the method, so renaming the method or changing its
   * parameters needs a matching change here.
   */
  private static final String CALLBACK_ONFINISHDOWNLOAD = "onFinishDownload";

  /**
   * When false, loadPrefs wipes the stored profile before reading it, so the fallback fields
   * decide the weights. In refreshAdProfile, && binds tighter than ||, so this flag only gates the
   * first download (prevDate 0). The age test and the locale test start a download whatever its
   * value.
   */
  private boolean enabled = true;
  /**
   * Key of the time in milliseconds of the last saved download. onFinishDownload writes the
   * literal prevDate rather than this constant, so both spellings must change together.
   */
  private static final String PREF_PREVDATE = "prevDate";
  /**
   * Key of the Locale.getDefault() string saved with the last download. onFinishDownload writes
   * the literal deviceLocale, which must stay equal to this value.
   */
  private static final String PREF_DEVICELOCALE = "deviceLocale";

  /**
   * Told once per download, from onFinishDownload. When it is null that step is skipped.
   */
  Adprofit.AdprofitCallback callback;
  /**
   * Type number chosen by the most recent startAd of any instance. It is -1 when nothing was
   * chosen, or when an interstitial was chosen while the device was offline.
   */
  static int currentAdSlot = -1;
  /**
   * startAd sets it to true and pauseAds to false. Timeout and the static timeout runnables act
   * only while it is true, so a timeout that comes due after onPause does nothing.
   */
  static boolean active;
  /**
   * The latest rotation runnable posted by scheduleStart. pauseAds removes only this one from
   * mainHandler and then nulls it.
   */
  static Runnable loadRunnable;
  /**
   * Set by pauseAds when it cancels a pending rotation, and cleared again by the next
   * scheduleStart.
   */
  static boolean pendingCancelled;
  /**
   * Created on the thread of the first scheduleStart call and reused by every instance afterwards,
   * so that first thread must have a Looper.
   */
  private static Handler mainHandler;
  /**
   * Suffix of the preference files adprofit and adprofitc, so two instances with different tags
   * keep separate profiles and app params. Only the instance with an empty tag records
   * AdObjectParams in startAd.
   */
  private String adTag = "";
  /**
   * The live interstitials, whether loading or ready. Loaders write into it and showInterstitial
   * checks its fields in a fixed order. Its requesting flag means a show is wanted as soon as
   * something loads, and its showing flag means one is on screen.
   */
  public Adprofit$InterstitialAds interstitialAds = new Adprofit$InterstitialAds((byte) 0);
  protected Adprofit$InterstitialAds currentInterstitialAds;
  /**
   * Holder whose views the web, Zucks and Rubicon paths destroy, together with the layout's
   * children, before they add their own view; the Zucks banner is stored here. The locked-screen
   * path of startAd resumes the banners held here.
   */
  Adprofit$BannerAds bannerAds = new Adprofit$BannerAds((byte) 0);
  /**
   * Holder the SDK loaders write new banners into. startAd releases its SDK objects, but not its
   * views, before each new choice. The failure handlers destroy it together with every view in the
   * layout.
   */
  Adprofit$BannerAds bannerAds2 = new Adprofit$BannerAds((byte) 0);
  /**
   * While true, retryShow returns at once, neither retrying nor running its runnable.
   */
  boolean adflag;
  /**
   * Start time in milliseconds of the show request that retryShow waits on. 0 means none, and
   * retryShow sets it back to 0 once it stops waiting.
   */
  long showRequestTime;
  private int intervalSec;
  private static boolean initialized = false;
  /**
   * Set by initFiveSdk the first time it runs in the process. Later calls skip the SDK setup and
   * report that no setup happened.
   */
  private static boolean configLoaded = false;
  /**
   * Weak references to the activity and layout of the last startAd of an instance with an empty
   * tag. destroy drops them through clearBannerState.
   */
  AdObjectParams adObjectParams;
  private String appId;

  /**
   * Weight per type key such as 1 or 24, taken from stored prefs, from the download, or from the
   * percentageKey fallbacks. It is null until the first loadPrefs, and refreshAdProfile uses that
   * null to choose between loading and refreshing.
   */
  private HashMap<String, Float> adWeights;
  private HashMap<String, String> adSettings;
  /**
   * Maps are replaced whole by loadPrefs and onFinishDownload rather than edited, so readers
   * always see one complete set.
   */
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

  static FirebaseAnalytics firebaseAnalytics;
  static boolean debugEnabled = false;

  /**
   * Uses an empty tag, so this instance works with the files adprofit and adprofitc without a
   * suffix and records AdObjectParams in startAd.
   */
  public Adprofit(String appId) {
    this(appId,"");
  }

  /**
   * Only stores the ids. Nothing is read or downloaded until startAd or showInterstitial reaches
   * loadPrefs or refreshAdProfile.
   */
  public Adprofit(String appId, String adTag) {
    this.appId = appId;
    this.adTag = adTag;
  }

  /**
   * Loads the profile once, then decides whether to download a new one. On the first call
   * adWeights is null and loadPrefs runs, which ends by calling back here with its prefs; by then
   * adWeights is set, so that inner call does the refresh check. A download starts when nothing
   * was fetched yet, when the last fetch is over an hour old, or when the device locale differs
   * from the one stored with it.
   */
  private void refreshAdProfile(Context context, SharedPreferences prefs) {
    if (adWeights == null) {
      loadPrefs(context);
    } else {
      // showInterstitial passes null, so the instance opens its own tagged preference file here.
      if (prefs == null) {
        prefs = context.getSharedPreferences("adprofit" + adTag, 0);
      }
      // Example: a stamp 2 hours old gives 7,200,000 ms, above the 3,600,000 ms limit, so a
      // download starts. A stamp 30 minutes old gives 1,800,000 ms and no download unless the
      // locale test fires.
      long prevDate = prefs.getLong(PREF_PREVDATE, 0);
      long currentDate = System.currentTimeMillis();
      // A missing stored locale reads as ja_JP. On a ja_JP device the locale test therefore cannot
      // fire before the first save, while on any other locale it fires until a download stores the
      // real value.
      String deviceLocale = prefs.getString(PREF_DEVICELOCALE, "ja_JP");
      // refresh when never fetched, older than one hour, or the device locale changed
      if (enabled && prevDate == 0 || prevDate > 0 && currentDate - prevDate > 3600000 ||
          !Locale.getDefault().toString().equals(deviceLocale)) {
        // The downloader gets this instance as listener and onFinishDownload as its callback
        // method. The address is built from appId. onFinishDownload casts its second argument to a
        // Context.
        FileDownloader d = new FileDownloader();
        d.listener = this;
        d.callbackMethod = MyHelpers.findMethod(this, CALLBACK_ONFINISHDOWNLOAD, new Class[] {String.class, Object.class});
        d.download(String.format("https://ads.example/ad/%s.tsv", appId), context);
      }
    }
  }

  /**
   * Identity check used by the timeouts. Each startTimeout replaces timeoutRunnable and
   * cancelTimeout nulls it, so an older timeout that still fires finds a different object here and
   * does nothing.
   */
  public final boolean isRetryRunnable(Runnable runnable) {
    return runnable == timeoutRunnable;
  }

  /**
   * Sets the flag that lets refreshAdProfile start the first download and keeps loadPrefs from
   * wiping the stored profile.
   */
  public final void enableRefresh() {
    enabled = true;
  }

  /**
   * Logs a custom event to Answers and, when firebaseAnalytics is set, to Firebase. The Answers
   * event is named category_action and always carries label1; label2 is added when non-null, and
   * value only when label2 is also non-null. Example: (ad, show, x, null, 5) sends ad_show with
   * label1 only, and the Firebase event ad_show_x. Firebase gets only the joined name, never the
   * value.
   */
  static void sendEvent(String category, String action, String label1, String label2, String value) {
    Log.i("Adprofit", "send event..." + category + "," + action + "," + label1 + "," + label2 + "," + value);
    CustomEvent event = label2 != null && value != null
        ? new CustomEvent(String.format("%s_%s", category, action)).putCustomAttribute("label1", label1)
            .putCustomAttribute("label2", label2).putCustomAttribute("value", value)
        : label2 != null
            ? new CustomEvent(String.format("%s_%s", category, action)).putCustomAttribute("label1", label1)
                .putCustomAttribute("label2", label2)
            : new CustomEvent(String.format("%s_%s", category, action)).putCustomAttribute("label1", label1);
    Answers.getInstance().logCustom(event);
    if (firebaseAnalytics != null) {
      String eventName = label2 != null
          ? String.format("%s_%s_%s_%s", category, action, label1, label2)
          : String.format("%s_%s_%s", category, action, label1);
      firebaseAnalytics.logEvent(eventName, null);
    }
  }

  /**
   * The banner show helpers share one pattern: post to the UI thread, skip when the activity is
   * finishing, then replace every child of group with the loaded view. Posting keeps the view
   * changes on the UI thread whatever thread calls. The finishing check leaves a closing window
   * untouched.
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

  /**
   * Adds adContainer, the layout that wraps the native ad, to the group; the NativeAd object
   * itself is only carried along.
   */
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

  /**
   * Generic form for any ViewGroup ad view. Removing all children first leaves group holding
   * exactly this one view.
   */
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
    // With adflag set the call ends here: no retry is scheduled and runnable does not run.
    if (!adflag) {
      long currentTimeMillis = System.currentTimeMillis();
      new StringBuilder("show retry? time=").append(currentTimeMillis - showRequestTime);
      // Example: a request 3,000 ms old schedules another check in 1,000 ms. One 12,000 ms old, or
      // a stamp of 0, falls to the else branch and runs runnable at once. new Handler() binds to
      // the calling thread, which needs a Looper.
      if (showRequestTime > 0L && currentTimeMillis - showRequestTime < 10000L) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            retryShow(activity, runnable);
          }
        }, 1000L);
      } else {
        // Clearing the stamp first means a later call with no new request runs runnable straight
        // away instead of waiting again.
        showRequestTime = 0L;
        if (runnable != null) {
          runnable.run();
        }
      }
    }
  }

  /**
   * Unlike the show helpers it does not check isFinishing. With a null activity it does nothing
   * and group is left as it was.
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

  /**
   * Registered networks, by type key. Each registration method puts a fresh item under its fixed
   * key, so registering the same network twice keeps only the last settings. isAdTypeAvailable
   * treats a missing or empty item as unavailable.
   */
  private HashMap<String, MyListItem> adItems = new HashMap<>();
  private HashMap<String, String[]> params = new HashMap<>();
  /**
   * Position in the current priority list. nextAdType consumes entries from here and resetFlags
   * sets it back to 0.
   */
  private int counter = 0;

  /**
   * currentAdIndex holds the timeout in seconds. loadPrefs and onFinishDownload fill it from
   * adprofitTimeoutSec, and startTimeout arms a timer only when it is above 0.
   */
  private int adIndex, currentAdIndex;
  /**
   * Rotation period in seconds, read from adprofitRotation. Above 0, startAd reschedules itself
   * through scheduleStart and the locked-screen shortcut applies. resetPendingCount sets it to -1.
   */
  private int pendingCount;
  private Handler mainHandler2;
  /**
   * The only timeout allowed to act when it fires; see isRetryRunnable.
   */
  private Runnable timeoutRunnable;
  /**
   * Sent as the storeUrl extra when startAd opens the offline interstitial activity.
   */
  private String lastAdName;

  private Runnable dismissCallback;
  private String adTypeName;
  private Runnable showCallback;
	protected Adprofit$InterstitialAds pendingInterstitialAds;
	/**
	 * Priority lists keyed by a locale string or by *, each holding type numbers or names that
	 * normalizeLocaleKey accepts. Filled by loadPrefs, by onFinishDownload, or by the
	 * #--ad-priority directive.
	 */
	private HashMap<String, String[]> adCodes;
	private int rotationSec;
	private int timeoutSec;
	/**
	 * Refresh interval for InMobi banners. Above 0 it overrides the refresh value given at
	 * registration.
	 */
	private int inmobiIntervalSec;

	/**
	 * Rebuilds adWeights and localeMap from the file adprofit plus adTag, then hands over to
	 * refreshAdProfile. A stored weight is kept only when its Locale_ list names the carrier
	 * locale, the device locale or *. When none survive, the percentageKey and localeRuleKey
	 * fields are used instead.
	 */
	private void loadPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("adprofit" + adTag, Context.MODE_PRIVATE);

		// A disabled instance wipes its stored profile, so every read below returns its default
		// and the fallback fields decide the weights. commit writes at once, before the reads that
		// follow.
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

		// -10 marks a missing value, so a stored -1 still gets through. When the key is absent,
		// pendingCount keeps its current value, including a -1 set by resetPendingCount.
		int r = prefs.getInt("adprofitRotation", -10);
		if ( r != -10 )
			pendingCount = r;

		// Timeout seconds. A stored -1 is treated as absent, and currentAdIndex then keeps its
		// current value.
		r = prefs.getInt("adprofitTimeoutSec", -1);
		if ( r != -1 )
			currentAdIndex = r;

		// InMobi refresh override. An absent key leaves the current value.
		r = prefs.getInt("inmobiInterval", -1);
		if ( r != -1 )
			inmobiIntervalSec = r;

		adCodes = new HashMap<String, String[]>();

		// Stored as a comma list such as ja_JP,*, with a trailing comma from onFinishDownload;
		// split drops the empty last piece, so that list gives two locales, each looked up as
		// adPriority_ plus the locale. An empty stored string gives one empty locale that finds
		// nothing and leaves adCodes empty.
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
			// With no stored priority, adCodes becomes a reference to the cachedParams map itself,
			// not a copy.
			adCodes = cachedParams;
		}

		// Only keys "1" to "85" are read here.
		for ( int i=1; i <= 85; i++ ) {
			String key = String.valueOf(i);
			try {
				// Keys are the bare type numbers. An absent key reads as -1 and is dropped by the
				// >= 0 test below.
				latestValue = prefs.getFloat(key, -1);
			} catch (ClassCastException e) { // value was stored as int
				latestValue = prefs.getInt(key, -1);
			}

			String localeKey = "Locale_" + i;
			String locale = prefs.getString(localeKey, "*");
			// Matching order is carrier locale, then device locale, then *. Any match keeps the
			// whole stored weight; unlike onFinishDownload there is no per-locale position here.
			// Example: Locale_4 = ja_JP,* on an en_US device with no carrier locale fails the
			// first two tests and keeps the weight stored under 4 through *.
			if ( latestValue >= 0 ) {
				new StringBuilder().append(localeKey).append(" => ").append(locale);
				String[] localeList = locale.split(",");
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

		// No stored weight passed the locale tests, so the defaults apply. They stay -1 unless a
		// setter changed them, and getWeight returns such values unchanged.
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

		// localeMap gains an entry only together with a weight, so this branch runs exactly when
		// the weight fallback above did.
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

		// Setting adWeights makes it non-null, which turns the refreshAdProfile call below into
		// the download check instead of another loadPrefs.
		this.adWeights = weights;
		this.localeMap = localeMap;

    	refreshAdProfile(context, prefs);
	}

	/**
	 * Applies a downloaded profile and saves it. str is tab-separated text and userData must be a
	 * Context. A first pass reads the adprofitRotation, adprofitTimeoutSec and inmobiInterval
	 * settings and runs each #-- directive. After the callback, a second pass turns data rows into
	 * weights and locale rules. Finally the preference file is cleared and rewritten.
	 */
	public void onFinishDownload(
			String str, Object userData) {
		String.format("finish ");
		final Context context = (Context) userData;
		// Starting from empty maps means any type missing from the download has no weight
		// afterwards. The priority also stays empty unless a #--ad-priority block fills adCodes in
		// the first pass.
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
			// A setting line is a name, a tab and an integer. A value that is not an integer
			// throws NumberFormatException from Integer.valueOf, and this method does not catch
			// it.
			if ( tpls.length >= 2 && "adprofitRotation".equals(tpls[0]) ) {
				this.pendingCount = Integer.valueOf(tpls[1]);
				String.format("rotation update %d sec", this.pendingCount);
			}
			if ( tpls.length >= 2 && "adprofitTimeoutSec".equals(tpls[0]) ) {
				this.currentAdIndex = Integer.valueOf(tpls[1]);
				String.format("timeout update %d sec", this.currentAdIndex);
			}
			if ( tpls.length >= 2 && "inmobiInterval".equals(tpls[0]) ) {
				this.inmobiIntervalSec = Integer.valueOf(tpls[1]);
				String.format("inmobi rotation update %d sec", this.inmobiIntervalSec);
			}
			// The whole array and the index are passed so the directive can read the lines after
			// it, up to its end marker.
			if ( tpls[0].startsWith("#--") ) {
				processConfigLine(context, lines, lineNum);
			}
		}

		// Runs after the settings and directives but before any data row, so adWeights and
		// localeMap are still empty at this point.
		if ( callback != null )
			callback.onStartCalcPercentage(this);

		for ( final String line : lines ) {
			final String[] lineArr = line.split("\t");
			if ( lineArr[0].startsWith("#--") )
				continue;
			if ( lineArr.length < 4 || lineArr[0].startsWith("#") )
				continue;
			// Column 1 is the type; a name instead of a number is turned into its key by
			// normalizeLocaleKey.
			String key = lineArr[1];
			key = normalizeLocaleKey(key);
			// Columns 2 and 3 are parallel comma lists: the weight at position n goes with the
			// locale at position n. Only the first weight decides whether the row counts at all,
			// and a negative first weight drops the row.
			final String[] arrPercentage = lineArr[2].split(",");
			final Float value = Float.valueOf(arrPercentage[0]);
			// A data row needs four tab-separated columns: anything, key, weights and locales.
			// Shorter rows are skipped above.
			final String locale = lineArr[3];
			// Example: a row with key 1, weights 30,10 and locales ja_JP,* gives weight 30 and
			// Locale_1 = ja_JP on a ja_JP device. On en_US, position 1 (*) matches and gives 10
			// and *. The weights list must reach the matched position, or the lookup throws
			// ArrayIndexOutOfBoundsException.
			if ( value >= 0 ) {
				new StringBuilder("Locale_").append(key).append(" => ").append(locale);
				String[] localeList = locale.split(",");
				boolean carrierMatched = false;
				// A carrier locale match wins over the device locale and *. The device locale is
				// tried only when there is no carrier match.
				if ( carrierLocale != null ) {
					int iCarrierIndex = Arrays.asList(localeList).indexOf(carrierLocale);
					if ( iCarrierIndex >= 0 ) {
						carrierMatched = true;
						new StringBuilder("carrier locale mLocaleMap => ").append(localeList[iCarrierIndex]);
						new StringBuilder("carrier percentage mPercentageMap => ").append(Float.valueOf(arrPercentage[iCarrierIndex]));
						localeMap.put("Locale_" + key, localeList[iCarrierIndex]);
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
		// Saved to the same file loadPrefs reads. clear() first removes every key of the earlier
		// profile, so types dropped from the download also lose their stored weights and locale
		// rules.
		SharedPreferences pref = context.getSharedPreferences("adprofit" + adTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.clear();
		e.putLong("prevDate", System.currentTimeMillis());
		e.putInt("adprofitRotation", this.pendingCount);
		e.putInt("adprofitTimeoutSec", this.currentAdIndex);
		e.putInt("inmobiInterval", this.inmobiIntervalSec);
		// Weights go back as floats under the bare type keys, the form loadPrefs reads with
		// getFloat.
		for ( Map.Entry<String, Float> o : adWeights.entrySet() ) {
			e.putFloat(o.getKey(), o.getValue().floatValue());
		}
		for ( Map.Entry<String, String> o : localeMap.entrySet() ) {
			e.putString(o.getKey(), o.getValue());
		}
		// Each list is written with a trailing comma, such as 1,4, and the locale keys the same
		// way. loadPrefs relies on split dropping the empty last piece.
		final StringBuffer allAdPriorityKeys = new StringBuffer();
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
		// commit writes synchronously, so the stored profile is complete when this method returns.
		e.commit();
	}

	// Maps ad type names used in the downloaded configuration to their numeric keys.
	private static final HashMap<String, Integer> adTypeIndexMap = new Adprofit$1();

	/**
	 * Returns a numeric key unchanged. Any other string is trimmed, lowercased and looked up in
	 * adTypeIndexMap; a hit becomes that number as a string. A miss returns the original string
	 * untouched, so callers that parse it still get a NumberFormatException. A number padded with
	 * spaces also fails Integer.valueOf and goes through the lookup.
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

	/**
	 * The registration methods below share a pattern: log a reference to an SDK class, then store
	 * the settings in a new item under the network's fixed key. Touching the class literal makes a
	 * missing SDK fail here, at registration, rather than at the first load.
	 */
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
	 * Type 1. Width and height are stored only when both are positive; otherwise loadAdMob uses
	 * AdSize.BANNER. gender is fixed to 0, which the loader leaves as 0 when it builds the
	 * request.
	 */
	private void addAdMob(String idStr, String adDispType, int width, int height) {
		Log.i("Adprofit", String.format("AdMob library load OK %s", com.google.android.gms.ads.AdView.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("1", item);
		item.put("id", idStr);
		item.put("adDispType", adDispType);
		item.put("gender", "0");
		if ( width > 0 && height > 0 ) {
			item.put("width", String.valueOf(width));
			item.put("height", String.valueOf(height));
		}
	}

	/**
	 * Type 4 with a fixed spot id. The two helpers differ only in spot id and in the 300x250 size.
	 */
	public final void addNendBanner(String apiKey) {
		addNend(74693, apiKey, 0, 0, "BANNER");
	}

	public final void addNendMediumBanner(String apiKey) {
		addNend(116464, apiKey, 300, 250, "BANNER");
	}

	/**
	 * Public so apps can pass their own spot id. loadNend uses 320x50 when width and height were
	 * not both positive.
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
	 * Type 12. The initialized entry starts as false and is read by startAd's interstitial branch;
	 * only a stored true sets the static flag ahead of time. The publisher key is spelled
	 * publiserId, and every reader uses that spelling.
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

	/**
	 * A refresh of -1 is stored as given. loadInMobi passes it to setRefreshInterval unless
	 * inmobiIntervalSec is above 0.
	 */
	public final void addInMobiBanner(long placeId) {
		addInMobi(placeId, "BANNER", -1);
	}

	public final void addInMobi(long placeId, String adDispType, int refresh) {
		Log.i("Adprofit", String.format("InMobi library load OK %s", com.inmobi.ads.InMobiBanner.class.toString()));
		MyListItem item = new MyListItem();
		this.adItems.put("11", item);
		item.put("placementId", String.valueOf(placeId));
		item.put("refresh", String.valueOf(refresh));
		item.put("adDispType", adDispType);
	}

	/**
	 * Same type 11 entry as addInMobi, with a fixed 300x250 size and refresh -1. A later addInMobi
	 * call replaces it.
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
	 * Type 21 without a size, so loadDfp uses 320x50.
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
	 * Stores width and height even when they are 0. loadDfp then uses them as given, because it
	 * only checks for null.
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

	/**
	 * Type 22. Width and height are kept in dp; startAd multiplies them by the display density
	 * before building the WebView.
	 */
	public final void addImobileWeb(String url, int width, int height) {
		Log.i("Adprofit", String.format("ImobileWeb load OK"));
		MyListItem item = new MyListItem();
		this.adItems.put("22", item);
		item.put("url", url);
		item.put("width", String.valueOf(width));
		item.put("height", String.valueOf(height));
		item.put("adDispType", "BANNER");
	}

	/**
	 * Type 23. startAd parses width and height without a null check, and this method always
	 * provides both.
	 */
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

	/**
	 * Type 24, read by loadAdMob2Ad, with the same fields as addAdMob.
	 */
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

	/**
	 * Type 25. startAd parses its width and height without a null check, so both must be stored.
	 */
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

	/**
	 * Without this, showInterstitial returns false at once and never requests anything.
	 */
	public final void enableInterstitials() {
		interstitialAds.enabled = true;
	}

	/**
	 * Type 16 with a fixed spot id and no adDispType, so startAd always builds a WRAP_CONTENT
	 * banner for it.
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

	/**
	 * Type 44. loadAppVadorAd uses 320x50 when no positive size was given.
	 */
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

	/**
	 * Type 45. loadAdGenerationAd matches the dp size with findFrameSize and falls back to SP.
	 */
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

	/**
	 * Types 46 to 55 are WebView slots, each storing url, size and display type. loadWebAdFromItem
	 * parses width and height without a null check.
	 */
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
	private HashMap<String, String> localeMap;
	private HashMap<String, String[]> cachedParams = new HashMap<String, String[]>();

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
  private Handler handler;

  private static boolean imobileInitialized = false;

  /**
   * Types 48 to 55 follow the layout of addWebView1; the adtag argument is stored as the url.
   */
  public final void loadWebView3Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 3 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("48", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView4Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 4 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("49", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView5Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 5 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("50", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView6Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 6 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("51", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView7Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 7 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("52", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView8Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 8 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("53", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView9Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 9 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("54", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }
  public final void loadWebView10Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 10 ok"));
    MyListItem item1 = new MyListItem();
    adItems.put("55", item1);
    item1.put("url", adtag);
    item1.put("width", String.valueOf(width));
    item1.put("height", String.valueOf(height));
    item1.put("adDispType", dispType);
  }

  public final void loadZucksBanner(String mediaId) {
    this.loadZucksAd(mediaId, 0, 0, "BANNER");
  }
  /**
   * Type 56. startAd builds a FluctView from mediaId, or an a_2 when the display type is
   * INTERSTITIAL.
   */
  public final void loadZucksAd(String mediaId, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("zucks library load OK %s", FluctView.class.toString()));
    MyListItem item2 = new MyListItem();
    adItems.put("56", item2);
    item2.put("mediaId", mediaId);
    item2.put("adDispType", dispType);
    if (width > 0 && height > 0) {
      item2.put("width", String.valueOf(width));
      item2.put("height", String.valueOf(height));
    }
  }

  public final void loadAmazonBanner(String appKey, boolean testMode, String floorPrice) {
    this.loadAmazonAd(appKey, testMode, floorPrice, 0, 0, "BANNER");
  }
  public final void loadAmazonMediumRect(String appKey, boolean testMode, String floorPrice) {
    this.loadAmazonAd(appKey, testMode, floorPrice, 300, 250, "BANNER");
  }
  /**
   * Type 58. floorPrice is kept as a string. The loader multiplies it by 10000 as a long, so 5
   * becomes 50000, and a non-numeric value is logged and ignored.
   */
  public final void loadAmazonAd(String appKey, boolean testMode, String floorPrice, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("Amazon library load OK %s", AdLayout.class.toString()));
    MyListItem item3 = new MyListItem();
    adItems.put("58", item3);
    item3.put("appKey", appKey);
    item3.put("testMode", Boolean.toString(testMode));
    if (floorPrice != null) {
      item3.put("floorPrice", floorPrice);
    }
    if (width > 0 && height > 0) {
      item3.put("width", String.valueOf(width));
      item3.put("height", String.valueOf(height));
    }
    item3.put("adDispType", dispType);
  }

  public final void loadImobileNativeDefault(String publisherId, String mediaId, String spotId, String templateId, String titleColor, String descriptionColor, String prTextColor, String backgroundColor) {
    this.loadImobileNativeAd(publisherId, mediaId, spotId, templateId, titleColor, descriptionColor, prTextColor, backgroundColor, 0, 0);
  }
  /**
   * Type 64. Colors are stored only when non-null, so the native view gets null for each one left
   * out. layout holds the template id.
   */
  public final void loadImobileNativeAd(String publisherId, String mediaId, String spotId, String templateId, String titleColor, String descriptionColor, String prTextColor, String backgroundColor, int width, int height) {
    Log.i("Adprofit", String.format("i-mobile native library load OK %s", f.class.toString()));
    MyListItem item4 = new MyListItem();
    adItems.put("64", item4);
    item4.put("publiserId", publisherId);
    item4.put("mediaId", mediaId);
    item4.put("spotId", spotId);
    item4.put("layout", templateId);
    if (titleColor != null) {
      item4.put("titleColor", titleColor);
    }
    if (descriptionColor != null) {
      item4.put("descriptionColor", descriptionColor);
    }
    if (prTextColor != null) {
      item4.put("prTextColor", prTextColor);
    }
    if (backgroundColor != null) {
      item4.put("backgroundColor", backgroundColor);
    }
    if (width > 0 && height > 0) {
      item4.put("width", String.valueOf(width));
      item4.put("height", String.valueOf(height));
    }
    item4.put("adDispType", "BANNER");
  }

  //AdMob
  public final void loadAdMobBanner(String id) {
    this.loadAdMobAd(id, "BANNER", 0, 0);
  }
  public final void loadAdMobMediumRect(String id) {
    this.loadAdMobAd(id, "BANNER", 300, 250);
  }
  public final void loadAdMobInterstitial(String id) {
    this.loadAdMobAd(id, "INTERSTITIAL", 0, 0);
  }
  /**
   * Type 65, read by loadAdMob3Ad.
   */
  private void loadAdMobAd(String id, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("AdMob3 library load OK %s", com.google.android.gms.ads.AdView.class.toString()));
    MyListItem item9 = new MyListItem();
    adItems.put("65", item9);
    item9.put("id", id);
    item9.put("adDispType", dispType);
    item9.put("gender", "0");
    if (width > 0 && height > 0) {
      item9.put("width", String.valueOf(width));
      item9.put("height", String.valueOf(height));
    }
  }

  //Amazon(2nd)
  public final void loadAmazon2Banner(String appKey, boolean testMode, String floorPrice) {
    this.loadAmazon2Ad(appKey, testMode, floorPrice, 0, 0, "BANNER");
  }
  public final void loadAmazon2MediumRect(String appKey, boolean testMode, String floorPrice) {
    this.loadAmazon2Ad(appKey, testMode, floorPrice, 300, 250, "BANNER");
  }
  /**
   * Type 66. AdRegistration.setAppKey is static, so each Amazon load sets its own key again right
   * before requesting.
   */
  public final void loadAmazon2Ad(String appKey, boolean testMode, String floorPrice, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("Amazon2 library load OK %s", AdLayout.class.toString()));
    MyListItem item10 = new MyListItem();
    adItems.put("66", item10);
    item10.put("appKey", appKey);
    item10.put("testMode", Boolean.toString(testMode));
    if (floorPrice != null) {
      item10.put("floorPrice", floorPrice);
    }
    if (width > 0 && height > 0) {
      item10.put("width", String.valueOf(width));
      item10.put("height", String.valueOf(height));
    }
    item10.put("adDispType", dispType);
  }

  public final void loadMoPubBanner(String unitId, boolean testMode) {
    this.loadMoPubAd(unitId, testMode, 0, 0, "BANNER");
  }
  public final void loadMoPubMediumRect(String unitId, boolean testMode) {
    this.loadMoPubAd(unitId, testMode, 300, 250, "BANNER");
  }
  public final void loadMoPubBannerWithType(String unitId, boolean testMode, String dispType) {
    this.loadMoPubAd(unitId, testMode, 0, 0, dispType);
  }
  /**
   * Type 67. This overload only registers; the loadMoPubAd(int, Activity, ViewGroup) overload
   * builds the ad.
   */
  private void loadMoPubAd(String unitId, boolean testMode, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("MoPub library load OK %s", MoPubView.class.toString()));
    MyListItem item11 = new MyListItem();
    adItems.put("67", item11);
    item11.put("unitId", unitId);
    item11.put("testMode", Boolean.toString(testMode));
    if (width > 0 && height > 0) {
      item11.put("width", String.valueOf(width));
      item11.put("height", String.valueOf(height));
    }
    item11.put("adDispType", dispType);
  }

  public final void loadFiveBanner(String appId, String slotId, boolean testMode, boolean sound) {
    this.loadFiveAd(appId, slotId, testMode, sound, 300, 250, "BANNER");
  }
  /**
   * Type 68. loadFiveBanner stores 300x250, which sends loadFiveAd to its com.five_corp.ad.f
   * branch because the height is not below 250.
   */
  public final void loadFiveAd(String appId, String slotId, boolean testMode, boolean sound, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("FIVE library load OK %s", com.five_corp.ad.f.class.toString()));
    MyListItem item12 = new MyListItem();
    adItems.put("68", item12);
    item12.put("appId", appId);
    item12.put("slotId", slotId);
    item12.put("testMode", Boolean.toString(testMode));
    item12.put("sound", Boolean.toString(sound));
    if (width > 0 && height > 0) {
      item12.put("width", String.valueOf(width));
      item12.put("height", String.valueOf(height));
    }
    item12.put("adDispType", dispType);
  }

  public final void loadRubiconBanner(String server, String pubId, String appId) {
    this.loadRubiconAd(server, pubId, appId, 0, 0, "BANNER");
  }
  public final void loadRubiconMediumRect(String server, String pubId, String appId) {
    this.loadRubiconAd(server, pubId, appId, 300, 250, "BANNER");
  }
  public final void loadRubiconBannerType(String server, String pubId, String appId, String dispType) {
    this.loadRubiconAd(server, pubId, appId, 0, 0, dispType);
  }
  /**
   * Type 69, read by loadRubiconAd, which requests 320x50 when no positive size was given.
   */
  private void loadRubiconAd(String server, String pubId, String appId, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("rubicon library load OK %s", RFMAdView.class.toString()));
    MyListItem item13 = new MyListItem();
    adItems.put("69", item13);
    item13.put("server", server);
    item13.put("pubId", pubId);
    item13.put("appId", appId);
    if (width > 0 && height > 0) {
      item13.put("width", String.valueOf(width));
      item13.put("height", String.valueOf(height));
    }
    item13.put("adDispType", dispType);
  }

  /**
   * Type 999. It has no weight in the draw and no case in isAdTypeAvailable; startAd uses it only
   * in its -1 branch, as the offline interstitial.
   */
  public final void loadDirectAd(String url, String dispType) {
    MyListItem item999 = new MyListItem();
    adItems.put("999", item999);
    item999.put("adDispType", dispType);
    item999.put("url", url);
  }


  /**
   * resetFlags clears every disabled flag and restarts the priority list before choosing, so a
   * fresh call tries again the networks that failed earlier.
   */
  public final void displayAd(Activity activity, ViewGroup layout) {
    this.resetFlags();

    this.startAd(activity, layout);
  }
    protected Adprofit$InterstitialAds interstitialAds2;
    private float dimensionQ = -1f;
    private float dimensionS = -1f;

    private String adDispType;
    long lastImobileShowTime;

    /**
     * Chooses and loads one ad into layout, which is null for interstitial requests. It rereads
     * the profile and skips work while rotating behind a locked screen. Otherwise it takes the
     * next usable priority entry, or else makes a weighted draw, then dispatches on the chosen
     * type. Failure handlers and interstitialClosed call it again, so it runs once per attempt.
     */
    protected final void startAd(final Activity context, final ViewGroup layout) {
        // Set before anything else, so the timeouts armed by this run are allowed to act.
        Adprofit.active = true;
        new StringBuilder("startAd ").append(this.pendingCount);
        // Rereads the stored profile each time and may start a download. Weights from a download
        // that finishes later apply from the next run.
        this.loadPrefs(context);



        boolean locked = false;
        android.app.KeyguardManager keyguardManager = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            locked = keyguardManager.inKeyguardRestrictedInputMode();
        }


        // While rotating with the keyguard up, no new ad is requested. The banners in bannerAds
        // are resumed or started again, f.a is called with the stored codes, and the next run is
        // scheduled.
        if (this.pendingCount > 0 && keyguardManager != null && locked) {
            String.format("ignore locked*****************");

            if (bannerAds.adMobBanner != null)
                bannerAds.adMobBanner.resume();
            if (bannerAds.adMobBanner2 != null)
                bannerAds.adMobBanner2.resume();
            if (bannerAds.adMobBanner3 != null)
                bannerAds.adMobBanner3.resume();
            if (bannerAds.publisherBanner != null)
                bannerAds.publisherBanner.resume();
            if (bannerAds.publisherBanner2 != null)
                bannerAds.publisherBanner2.resume();


            if (bannerAds.adCode != null) f.a(bannerAds.adCode);


            if (interstitialAds != null && interstitialAds.imobileAdId != null) {
                f.a(interstitialAds.imobileAdId);
            }
            if (bannerAds.adgBanner != null) {
                bannerAds.adgBanner.start();
            }
            if (bannerAds.adgBanner2 != null) {
                bannerAds.adgBanner2.start();
            }
            if (bannerAds.adgBanner3 != null) {
                bannerAds.adgBanner3.start();
            }
            // Rotation goes on while locked, and the lock is checked again on the next run.
            this.scheduleStart();
        } else {
            // Releases the SDK objects in bannerAds2 but leaves the views in place (no parent is
            // passed), so the current banner stays visible until a new one replaces it.
            destroyBannerAds(null, bannerAds2, null);

            // Loaders insert their view at index 0. With two or more children the one at index 0
            // is dropped; a single child is kept.
            if (layout != null && layout.getChildCount() > 1) {
                layout.removeViewAt(0);
            }


            // The priority list is tried first. -1 sends the code to the weighted draw.
            int adSelector = this.nextAdType();

            if (adSelector == -1) {
                if (this.adItems.size() <= 0) {
                    Log.i("Adprofit", "request ad NONE");
                } else {
                    // The order of this array fixes the order of the cumulative ranges tested
                    // below. Each entry is 0 when the type is unregistered, disabled, or has no
                    // weight.
                    float[] normalizedWeights = {getWeight(1), getWeight(24), getWeight(65), getWeight(4),
                            getWeight(12), getWeight(64), getWeight(11), getWeight(21), getWeight(22),
                            getWeight(23), getWeight(25), getWeight(29), getWeight(16), getWeight(44),
                            getWeight(45), getWeight(76), getWeight(77), getWeight(46), getWeight(47),
                            getWeight(48), getWeight(49), getWeight(50), getWeight(51), getWeight(52),
                            getWeight(53), getWeight(54), getWeight(55), getWeight(56), getWeight(58),
                            getWeight(66), getWeight(67), getWeight(78), getWeight(79), getWeight(68),
                            getWeight(69), getWeight(71), getWeight(72), getWeight(73), getWeight(74),
                            getWeight(75), getWeight(80), getWeight(81), getWeight(82), getWeight(83),
                            getWeight(84), getWeight(85)};
                    // Scales the positive weights so they add up to 100, so the draw below covers
                    // them exactly.
                    this.normalizeWeights(normalizedWeights);
                    float admobWeight = normalizedWeights[0];
                    float admobWeight2 = normalizedWeights[1];
                    float admobWeight3 = normalizedWeights[2];
                    float nendWeight = normalizedWeights[3];
                    float imobileWeight = normalizedWeights[4];
                    float imobileNativeWeight = normalizedWeights[5];
                    float inmobiWeight = normalizedWeights[6];
                    float dfpWeight = normalizedWeights[7];
                    float imobileWebWeight = normalizedWeights[8];
                    float nendWebWeight = normalizedWeights[9];
                    float amoadWeb = normalizedWeights[10];
                    float medibaWeb = normalizedWeights[11];
                    float appBankWeight = normalizedWeights[12];
                    float appVadorWeight = normalizedWeights[13];
                    float adGenerationWeight = normalizedWeights[14];
                    float adGenerationWeight2 = normalizedWeights[15];
                    float adGenerationWeight3 = normalizedWeights[16];
                    float webview1Weight = normalizedWeights[17];
                    float webview2Weight = normalizedWeights[18];
                    float webview3Weight = normalizedWeights[19];
                    float webview4Weight = normalizedWeights[20];
                    float webview5Weight = normalizedWeights[21];
                    float webview6Weight = normalizedWeights[22];
                    float webview7Weight = normalizedWeights[23];
                    float webview8Weight = normalizedWeights[24];
                    float webview9Weight = normalizedWeights[25];
                    float webview10Weight = normalizedWeights[26];
                    float zucksWeight = normalizedWeights[27];
                    float amazonWeight = normalizedWeights[28];
                    float amazon2Weight = normalizedWeights[29];
                    float mopubWeight = normalizedWeights[30];
                    float mopub2Weight = normalizedWeights[31];
                    float mopub3Weight = normalizedWeights[32];
                    float fiveWeight = normalizedWeights[33];
                    float rubiconWeight = normalizedWeights[34];
                    float rubicon2Weight = normalizedWeights[35];
                    float rubicon3Weight = normalizedWeights[36];
                    float fanWeight = normalizedWeights[37];
                    float fan2Weight = normalizedWeights[38];
                    float fan3Weight = normalizedWeights[39];
                    float fanNativeWeight = normalizedWeights[40];
                    float fanNativeWeight2 = normalizedWeights[41];
                    float fanNativeWeight3 = normalizedWeights[42];
                    float adxWeight = normalizedWeights[43];
                    float applovinWeight = normalizedWeights[44];
                    float applovinNativeWeight = normalizedWeights[45];


                    adSelector = -1;
                    // Uniform draw in [0, 100).
                    float selectorValue = 100f * new Random().nextFloat();
                    Log.i("Adprofit", String.format(
                            "num=%f AdMob=%f AdMob2=%f AdMob3=%f AdGene=%f AdGene2=%f AdGene3=%f Amazon=%f Amazon2=%f FAN=%f FAN2=%f FAN3=%f FanNative=%f FanNative2=%f FanNative3=%f MoPub=%f MoPub2=%f MoPub3=%f Rubicon=%f Rubicon2=%f Rubicon3=%f AppLovin=%f AppLovinNative=%f InMobi=%f Five=%f AppVador=%fi-mobile=%f imobileNative=%f Nend=%f AppBank=%f DFP=%f AdX=%f Zucks=%f imobileWeb=%f NendWeb=%f AmoadWeb=%f MedibaWeb=%f WebView1=%f WebView2=%f WebView3=%f WebView4=%f WebView5=%f WebView6=%f WebView7=%f WebView8=%f WebView9=%f WebView10=%f ",
                            selectorValue, admobWeight, admobWeight2, admobWeight3, adGenerationWeight, adGenerationWeight2, adGenerationWeight3, amazonWeight, amazon2Weight, fanWeight, fan2Weight, fan3Weight, fanNativeWeight, fanNativeWeight2, fanNativeWeight3, mopubWeight, mopub2Weight, mopub3Weight, rubiconWeight, rubicon2Weight, rubicon3Weight, applovinWeight, applovinNativeWeight, inmobiWeight, fiveWeight, appVadorWeight, imobileWeight, imobileNativeWeight, nendWeight, appBankWeight, dfpWeight, adxWeight, zucksWeight, imobileWebWeight, nendWebWeight, amoadWeb, medibaWeb, webview1Weight, webview2Weight, webview3Weight, webview4Weight, webview5Weight, webview6Weight, webview7Weight, webview8Weight, webview9Weight, webview10Weight
                    ));

                    float weightSum = 0.0f;


                    // Each step tests the draw against the running sum plus this weight, and adds
                    // the weight only when it is positive. Example: AdMob 60 and nend 40, others
                    // 0. A draw of 25 is below 60 and picks 1. A draw of 75 fails, the sum becomes
                    // 60, types 24 and 65 are passed over, and 75 < 100 picks 4.
                    if (admobWeight > 0 && selectorValue < (admobWeight + weightSum)) {
                        adSelector = 1;
                        Log.i("Adprofit", "request ad AdMob " + adTag);

                    } else {
                        if (admobWeight > 0) weightSum += admobWeight;

                        if (admobWeight2 > 0 && selectorValue < (admobWeight2 + weightSum)) {
                            adSelector = 24;
                            Log.i("Adprofit", "request ad Admob2 " + adTag);

                        } else {
                            if (admobWeight2 > 0) weightSum += admobWeight2;

                            if (admobWeight3 > 0 && selectorValue < (admobWeight3 + weightSum)) {
                                adSelector = 65;
                                Log.i("Adprofit", "request ad Admob3 " + adTag);

                            } else {
                                if (admobWeight3 > 0) weightSum += admobWeight3;

                                if (nendWeight > 0 && selectorValue < (nendWeight + weightSum)) {
                                    adSelector = 4;
                                    Log.i("Adprofit", "request ad Nend " + adTag);

                                } else {
                                    if (nendWeight > 0) weightSum += nendWeight;

                                    if (imobileWeight > 0 && selectorValue < (imobileWeight + weightSum)) {
                                        adSelector = 12;
                                        Log.i("Adprofit", "request ad i-mobile " + adTag);

                                    } else {
                                        if (imobileWeight > 0) weightSum += imobileWeight;

                                        if (imobileNativeWeight > 0 && selectorValue < (imobileNativeWeight + weightSum)) {
                                            adSelector = 64;
                                            Log.i("Adprofit", "request ad Imobile native " + adTag);

                                        } else {
                                            if (imobileNativeWeight > 0) weightSum += imobileNativeWeight;

                                            if (inmobiWeight > 0 && selectorValue < (inmobiWeight + weightSum)) {
                                                adSelector = 11;
                                                Log.i("Adprofit", "request ad InMobi " + adTag);

                                            } else {
                                                if (inmobiWeight > 0) weightSum += inmobiWeight;

                                                if (dfpWeight > 0 && selectorValue < (dfpWeight + weightSum)) {
                                                    adSelector = 21;
                                                    Log.i("Adprofit", "request ad DFP " + adTag);

                                                } else {
                                                    if (dfpWeight > 0) weightSum += dfpWeight;

                                                    if (imobileWebWeight > 0 && selectorValue < (imobileWebWeight + weightSum)) {
                                                        adSelector = 22;
                                                        Log.i("Adprofit", "request ad imobileWeb " + adTag);

                                                    } else {
                                                        if (imobileWebWeight > 0) weightSum += imobileWebWeight;

                                                        if (nendWebWeight > 0 && selectorValue < (nendWebWeight + weightSum)) {
                                                            adSelector = 23;
                                                            Log.i("Adprofit", "request ad Nend Web " + adTag);

                                                        } else {
                                                            if (nendWebWeight > 0) weightSum += nendWebWeight;

                                                            if (amoadWeb > 0 && selectorValue < (amoadWeb + weightSum)) {
                                                                adSelector = 25;
                                                                Log.i("Adprofit", "request ad Amoad Web " + adTag);

                                                            } else {
                                                                if (amoadWeb > 0) weightSum += amoadWeb;

                                                                if (medibaWeb > 0 && selectorValue < (medibaWeb + weightSum)) {
                                                                    adSelector = 29;
                                                                    Log.i("Adprofit", "request ad Mediba Web " + adTag);

                                                                } else {
                                                                    if (medibaWeb > 0) weightSum += medibaWeb;

                                                                    if (appBankWeight > 0 && selectorValue < (appBankWeight + weightSum)) {
                                                                        adSelector = 16;
                                                                        Log.i("Adprofit", "request ad AppBank " + adTag);

                                                                    } else {
                                                                        if (appBankWeight > 0) weightSum += appBankWeight;

                                                                        if (appVadorWeight > 0 && selectorValue < (appVadorWeight + weightSum)) {
                                                                            adSelector = 44;
                                                                            Log.i("Adprofit", "request ad AppVador " + adTag);

                                                                        } else {
                                                                            if (appVadorWeight > 0) weightSum += appVadorWeight;

                                                                            if (adGenerationWeight > 0 && selectorValue < (adGenerationWeight + weightSum)) {
                                                                                adSelector = 45;
                                                                                Log.i("Adprofit", "request ad AdGeneration " + adTag);

                                                                            } else {
                                                                                if (adGenerationWeight > 0) weightSum += adGenerationWeight;

                                                                                if (adGenerationWeight2 > 0 && selectorValue < (adGenerationWeight2 + weightSum)) {
                                                                                    adSelector = 76;
                                                                                    Log.i("Adprofit", "request ad AdGeneration2 " + adTag);

                                                                                } else {
                                                                                    if (adGenerationWeight2 > 0) weightSum += adGenerationWeight2;

                                                                                    if (adGenerationWeight3 > 0 && selectorValue < (adGenerationWeight3 + weightSum)) {
                                                                                        adSelector = 77;
                                                                                        Log.i("Adprofit", "request ad AdGeneration3 " + adTag);

                                                                                    } else {
                                                                                        if (adGenerationWeight3 > 0) weightSum += adGenerationWeight3;

                                                                                        if (webview1Weight > 0 && selectorValue < (webview1Weight + weightSum)) {
                                                                                            adSelector = 46;
                                                                                            Log.i("Adprofit", "request ad WebView 1 " + adTag);

                                                                                        } else {
                                                                                            if (webview1Weight > 0) weightSum += webview1Weight;

                                                                                            if (webview2Weight > 0 && selectorValue < (webview2Weight + weightSum)) {
                                                                                                adSelector = 47;
                                                                                                Log.i("Adprofit", "request ad WebView 2 " + adTag);

                                                                                            } else {
                                                                                                if (webview2Weight > 0) weightSum += webview2Weight;

                                                                                                if (webview3Weight > 0 && selectorValue < (webview3Weight + weightSum)) {
                                                                                                    adSelector = 48;
                                                                                                    Log.i("Adprofit", "request ad WebView 3 " + adTag);

                                                                                                } else {
                                                                                                    if (webview3Weight > 0) weightSum += webview3Weight;

                                                                                                    if (webview4Weight > 0 && selectorValue < (webview4Weight + weightSum)) {
                                                                                                        adSelector = 49;
                                                                                                        Log.i("Adprofit", "request ad WebView 4 " + adTag);

                                                                                                    } else {
                                                                                                        if (webview4Weight > 0) weightSum += webview4Weight;

                                                                                                        if (webview5Weight > 0 && selectorValue < (webview5Weight + weightSum)) {
                                                                                                            adSelector = 50;
                                                                                                            Log.i("Adprofit", "request ad WebView 5 " + adTag);

                                                                                                        } else {
                                                                                                            if (webview5Weight > 0) weightSum += webview5Weight;

                                                                                                            if (webview6Weight > 0 && selectorValue < (webview6Weight + weightSum)) {
                                                                                                                adSelector = 51;
                                                                                                                Log.i("Adprofit", "request ad WebView 6 " + adTag);

                                                                                                            } else {
                                                                                                                if (webview6Weight > 0) weightSum += webview6Weight;

                                                                                                                if (webview7Weight > 0 && selectorValue < (webview7Weight + weightSum)) {
                                                                                                                    adSelector = 52;
                                                                                                                    Log.i("Adprofit", "request ad WebView 7 " + adTag);

                                                                                                                } else {
                                                                                                                    if (webview7Weight > 0) weightSum += webview7Weight;

                                                                                                                    if (webview8Weight > 0 && selectorValue < (webview8Weight + weightSum)) {
                                                                                                                        adSelector = 53;
                                                                                                                        Log.i("Adprofit", "request ad WebView 8 " + adTag);

                                                                                                                    } else {
                                                                                                                        if (webview8Weight > 0) weightSum += webview8Weight;

                                                                                                                        if (webview9Weight > 0 && selectorValue < (webview9Weight + weightSum)) {
                                                                                                                            adSelector = 54;
                                                                                                                            Log.i("Adprofit", "request ad WebView 9 " + adTag);

                                                                                                                        } else {
                                                                                                                            if (webview9Weight > 0) weightSum += webview9Weight;

                                                                                                                            if (webview10Weight > 0 && selectorValue < (webview10Weight + weightSum)) {
                                                                                                                                adSelector = 55;
                                                                                                                                Log.i("Adprofit", "request ad WebView 10 " + adTag);

                                                                                                                            } else {
                                                                                                                                if (webview10Weight > 0) weightSum += webview10Weight;

                                                                                                                                if (zucksWeight > 0 && selectorValue < (zucksWeight + weightSum)) {
                                                                                                                                    adSelector = 56;
                                                                                                                                    Log.i("Adprofit", "request ad Zucks " + adTag);

                                                                                                                                } else {
                                                                                                                                    if (zucksWeight > 0) weightSum += zucksWeight;

                                                                                                                                    if (amazonWeight > 0 && selectorValue < (amazonWeight + weightSum)) {
                                                                                                                                        adSelector = 58;
                                                                                                                                        Log.i("Adprofit", "request ad Amazon " + adTag);

                                                                                                                                    } else {
                                                                                                                                        if (amazonWeight > 0) weightSum += amazonWeight;

                                                                                                                                        if (amazon2Weight > 0 && selectorValue < (amazon2Weight + weightSum)) {
                                                                                                                                            adSelector = 66;
                                                                                                                                            Log.i("Adprofit", "request ad Amazon2 " + adTag);

                                                                                                                                        } else {
                                                                                                                                            if (amazon2Weight > 0) weightSum += amazon2Weight;

                                                                                                                                            if (mopubWeight > 0 && selectorValue < (mopubWeight + weightSum)) {
                                                                                                                                                adSelector = 67;
                                                                                                                                                Log.i("Adprofit", "request ad MoPub " + adTag);

                                                                                                                                            } else {
                                                                                                                                                if (mopubWeight > 0) weightSum += mopubWeight;

                                                                                                                                                if (mopub2Weight > 0 && selectorValue < (mopub2Weight + weightSum)) {
                                                                                                                                                    adSelector = 78;
                                                                                                                                                    Log.i("Adprofit", "request ad MoPub2 " + adTag);

                                                                                                                                                } else {
                                                                                                                                                    if (mopub2Weight > 0) weightSum += mopub2Weight;

                                                                                                                                                    if (mopub3Weight > 0 && selectorValue < (mopub3Weight + weightSum)) {
                                                                                                                                                        adSelector = 79;
                                                                                                                                                        Log.i("Adprofit", "request ad MoPub3 " + adTag);

                                                                                                                                                    } else {
                                                                                                                                                        if (mopub3Weight > 0) weightSum += mopub3Weight;

                                                                                                                                                        if (fiveWeight > 0 && selectorValue < (fiveWeight + weightSum)) {
                                                                                                                                                            adSelector = 68;
                                                                                                                                                            Log.i("Adprofit", "request ad Five " + adTag);

                                                                                                                                                        } else {
                                                                                                                                                            if (fiveWeight > 0) weightSum += fiveWeight;

                                                                                                                                                            if (rubiconWeight > 0 && selectorValue < (rubiconWeight + weightSum)) {
                                                                                                                                                                adSelector = 69;
                                                                                                                                                                Log.i("Adprofit", "request ad Rubicon " + adTag);

                                                                                                                                                            } else {
                                                                                                                                                                if (rubiconWeight > 0) weightSum += rubiconWeight;

                                                                                                                                                                if (rubicon2Weight > 0 && selectorValue < (rubicon2Weight + weightSum)) {
                                                                                                                                                                    adSelector = 71;
                                                                                                                                                                    Log.i("Adprofit", "request ad Rubicon2 " + adTag);

                                                                                                                                                                } else {
                                                                                                                                                                    if (rubicon2Weight > 0) weightSum += rubicon2Weight;

                                                                                                                                                                    if (rubicon3Weight > 0 && selectorValue < (rubicon3Weight + weightSum)) {
                                                                                                                                                                        adSelector = 72;
                                                                                                                                                                        Log.i("Adprofit", "request ad Rubicon3 " + adTag);

                                                                                                                                                                    } else {
                                                                                                                                                                        if (rubicon3Weight > 0) weightSum += rubicon3Weight;

                                                                                                                                                                        if (fanWeight > 0 && selectorValue < (fanWeight + weightSum)) {
                                                                                                                                                                            adSelector = 73;
                                                                                                                                                                            Log.i("Adprofit", "request ad FAN " + adTag);

                                                                                                                                                                        } else {
                                                                                                                                                                            if (fanWeight > 0) weightSum += fanWeight;

                                                                                                                                                                            if (fan2Weight > 0 && selectorValue < (fan2Weight + weightSum)) {
                                                                                                                                                                                adSelector = 74;
                                                                                                                                                                                Log.i("Adprofit", "request ad FAN2 " + adTag);

                                                                                                                                                                            } else {
                                                                                                                                                                                if (fan2Weight > 0) weightSum += fan2Weight;

                                                                                                                                                                                if (fan3Weight > 0 && selectorValue < (fan3Weight + weightSum)) {
                                                                                                                                                                                    adSelector = 75;
                                                                                                                                                                                    Log.i("Adprofit", "request ad FAN3 " + adTag);

                                                                                                                                                                                } else {
                                                                                                                                                                                    if (fan3Weight > 0) weightSum += fan3Weight;

                                                                                                                                                                                    if (fanNativeWeight > 0 && selectorValue < (fanNativeWeight + weightSum)) {
                                                                                                                                                                                        adSelector = 80;
                                                                                                                                                                                        Log.i("Adprofit", "request ad FAN native " + adTag);

                                                                                                                                                                                    } else {
                                                                                                                                                                                        if (fanNativeWeight > 0) weightSum += fanNativeWeight;

                                                                                                                                                                                        if (fanNativeWeight2 > 0 && selectorValue < (fanNativeWeight2 + weightSum)) {
                                                                                                                                                                                            adSelector = 81;
                                                                                                                                                                                            Log.i("Adprofit", "request ad FAN native2 " + adTag);

                                                                                                                                                                                        } else {
                                                                                                                                                                                            if (fanNativeWeight2 > 0) weightSum += fanNativeWeight2;

                                                                                                                                                                                            if (fanNativeWeight3 > 0 && selectorValue < (fanNativeWeight3 + weightSum)) {
                                                                                                                                                                                                adSelector = 82;
                                                                                                                                                                                                Log.i("Adprofit", "request ad FAN native3 " + adTag);

                                                                                                                                                                                            } else {
                                                                                                                                                                                                if (fanNativeWeight3 > 0) weightSum += fanNativeWeight3;

                                                                                                                                                                                                if (adxWeight > 0 && selectorValue < (adxWeight + weightSum)) {
                                                                                                                                                                                                    adSelector = 83;
                                                                                                                                                                                                    Log.i("Adprofit", "request ad AdX " + adTag);

                                                                                                                                                                                                } else {
                                                                                                                                                                                                    if (adxWeight > 0) weightSum += adxWeight;

                                                                                                                                                                                                    if (applovinWeight > 0 && selectorValue < (applovinWeight + weightSum)) {
                                                                                                                                                                                                        adSelector = 84;
                                                                                                                                                                                                        Log.i("Adprofit", "request ad AppLovin " + adTag);

                                                                                                                                                                                                    } else {
                                                                                                                                                                                                        if (applovinWeight > 0) weightSum += applovinWeight;

                                                                                                                                                                                                        // The last range is widened by 0.1, so a draw just
                                                                                                                                                                                                        // above the rounded running sum still picks type 85
                                                                                                                                                                                                        // when it has weight.
                                                                                                                                                                                                        if (applovinNativeWeight > 0 && (selectorValue < (applovinNativeWeight + weightSum + 0.1f))) {
                                                                                                                                                                                                            adSelector = 85;
                                                                                                                                                                                                            Log.i("Adprofit", "request ad AppLovin native " + adTag);

                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            // No range matched, as when every weight is 0. Flags
                                                                                                                                                                                                            // and counter are reset and the selection stays -1.
                                                                                                                                                                                                            Log.i("Adprofit", "request ad NONE 2 " + adTag);
                                                                                                                                                                                                            this.resetFlags();
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Recorded before the offline check, which may set it back to -1.
            currentAdSlot = adSelector;
            // For -1 there is no item, so adDispType is null and the offline check below is
            // skipped.
            MyListItem selectedItem = this.adItems.get(String.valueOf(adSelector));
            this.adDispType = selectedItem != null ? selectedItem.getValue("adDispType") : null;

            // MyHelpers.getNetworkStatus decides, and only NO_CONNECTION moves an interstitial
            // choice to the -1 branch.
            if ("INTERSTITIAL".equals(this.adDispType)) {
                NetworkStatus ns = MyHelpers.getNetworkStatus(context);
                if (ns == NetworkStatus.NO_CONNECTION) {
                    //オフライン用にインタースティシャルはあらかじめ*999で露出しておく。
                    adSelector = -1;
                    currentAdSlot = -1;
                }
            }
            String.format("random AD %d*********************", adSelector);
            switch (adSelector) {
                case -1:
                    // The direct ad opens only when a show is pending, none is on screen, and type
                    // 999 is registered. A banner request that found no choice falls through and
                    // does nothing.
                    if (interstitialAds.requesting && !interstitialAds.showing && this.adItems.get("999") != null) {
                        this.destroyBannerAds(layout, bannerAds, null);
                        interstitialAds.requesting = false;
                        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                        this.updateInterstitialState(false);
                        // requesting was already cleared above, so the callback's shouldShow is
                        // false; the activity is started right here instead.
                        this.createInterstitialCallback(context, 999);
                        interstitialAds.lastRequestTime = System.currentTimeMillis();
                        Adprofit$AdprofitInterstitial.current = interstitialAds.adprofitInterstitial;
                        // The static current is set before the activity starts, and lastAdName
                        // travels as the storeUrl extra.
                        Intent intent = new Intent(context, AdprofitInterstitialActivity.class);
                        intent.putExtra("storeUrl", lastAdName);
                        context.startActivity(intent);
                    }
                    break;
                case 65:
                    this.loadAdMob3Ad(context, layout);
                    break;
                case 1:
                    this.loadAdMob(context, layout);
                    break;
                case 4: {
                    this.loadNend(context, layout);

                }
                break;
                case 12:
                    // Type 12 is handled inline. The interstitial branch stores the spot id and
                    // registers Adprofit$MyImobileInterstitialListener for it. The banner branch
                    // adds an Adprofit$MyImobileView at index 0 and arms a timeout.
                    MyListItem i = this.adItems.get("12");
                    if ("INTERSTITIAL".equals(i.getValue("adDispType"))) {
                        String publisherId = i.getValue("publiserId");
                        String mediaId = i.getValue("mediaId");
                        String spotId = i.getValue("spotId");
                        // A stored initialized of true sets the static flag ahead of time,
                        // skipping the first-use setup.
                        if (Boolean.valueOf(i.getValue("initialized"))) imobileInitialized = true;


                        interstitialAds.imobileAdId = spotId;
                        f.a(spotId, new Adprofit$MyImobileInterstitialListener(this, context));

                        // First use in the process: after the f setup calls,
                        // markInterstitialFailed nulls imobileAdId and disables type 12, and,
                        // unless a show was pending, starts another choice.
                        if (imobileInitialized == false) {
                            imobileInitialized = true;
                            Log.i("Adprofit", "imobile interstitial initialize spotId=" + spotId);
                            f.a(context, publisherId, mediaId, spotId);
                            f.a(spotId);
                            this.markInterstitialFailed(context, interstitialAds.requesting);

                        } else {
                            // Later uses call f.a(context, spotId) only when a show is pending and
                            // none is on screen, stamping lastShownTime and setting
                            // lastImobileShowTime to 0.
                            if (interstitialAds.requesting && !interstitialAds.showing) {
                                interstitialAds.requesting = false;
                                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                                f.a(context, spotId);
                                lastImobileShowTime = 0;
                            }
                        }

                    } else {
                        // バナー広告を検出
                        DisplayMetrics metrics = new DisplayMetrics();
                        // Sizes are dp from the item, or 320x50, multiplied by density. At density
                        // 2.0, 320x50 becomes 640x100 pixels.
                        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        String publisherId = i.getValue("publiserId");
                        String mediaId = i.getValue("mediaId");
                        String spotId = i.getValue("spotId");
                        // Kept in bannerAds2 so pauseAds and the locked-screen path can hand it to
                        // f.
                        this.bannerAds2.adCode = spotId;
                        int width = 320;
                        int height = 50;

                        if (i.getValue("width") != null && i.getValue("height") != null) {
                            width = Integer.valueOf(i.getValue("width"));
                            height = Integer.valueOf(i.getValue("height"));
                        }

                        Adprofit$MyImobileView adView = new Adprofit$MyImobileView(context.getApplicationContext());
                        int w = (int) (width * metrics.density);
                        int h = (int) (height * metrics.density);
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(w, h);
                        parm.gravity = Gravity.CENTER_HORIZONTAL;
                        layout.addView(adView, 0, parm);
                        f.b(context, publisherId, mediaId, spotId);
                        f.a(spotId, new Adprofit$MyImobileListener(this, context, layout, adView));
                        f.a(spotId);
                        f.a(context, spotId, adView);
                        // Armed only when currentAdIndex is above 0, like every startTimeout call.
                        this.startTimeout(new Adprofit$OnTimeoutCallbackImobile(this, context, layout, adView));
                    }
                    break;
                case 64:
                    this.loadImobileNativeAd(context, layout);
                    break;
                case 11: {
                    this.loadInMobi(context, layout);

                }
                break;
                case 44:
                    this.loadAppVadorAd(context, layout);
                    break;
                case 45:
                    this.loadAdGenerationAd(45, context, layout);
                    break;
                case 21:

                    this.loadDfp(context, layout);


                    break;
                case 25:
                    // バナー広告を検出
                    MyListItem mbx = this.adItems.get("25");
                    // The web types first destroy bannerAds and every view in the layout, so the
                    // old banner disappears before the WebView is added.
                    this.destroyBannerAds(layout, bannerAds, null);

                    // バナー広告を検出
                    DisplayMetrics displayMetrics_mbx = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics_mbx);

                    // バナー広告生成
                    int width_mbx = (int) (Integer.valueOf(mbx.getValue("width")) * displayMetrics_mbx.density);
                    // No null check: addAmoadWeb always stores width and height, and a missing
                    // value would throw from Integer.valueOf.
                    int height_mbx = (int) (Integer.valueOf(mbx.getValue("height")) * displayMetrics_mbx.density);

                    this.loadWebViewAd(context, layout, 25, mbx.getValue("url"), width_mbx, height_mbx);

                    break;
                case 23:
                    // バナー広告を検出
                    MyListItem mg = this.adItems.get("23");
                    this.destroyBannerAds(layout, bannerAds, null);

                    // バナー広告を検出
                    DisplayMetrics displayMetrics_mg = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics_mg);

                    // バナー広告生成
                    int width_mg = (int) (Integer.valueOf(mg.getValue("width")) * displayMetrics_mg.density);
                    // Same dp to pixel conversion as type 25, with the same need for both values.
                    int height_mg = (int) (Integer.valueOf(mg.getValue("height")) * displayMetrics_mg.density);

                    this.loadWebViewAd(context, layout, 23, mg.getValue("url"), width_mg, height_mg);

                    break;
                case 22:
                    // バナー広告を検出
                    MyListItem mi = this.adItems.get("22");

                    this.destroyBannerAds(layout, bannerAds, null);
                    // バナー広告を検出
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // バナー広告生成
                    if (mi.getValue("width") != null) {
                        // バナー広告生成
                        int width_mi = (int) (Integer.valueOf(mi.getValue("width")) * displayMetrics.density);
                        // Width is checked here; when it is absent the WebView is 320x50 dp.
                        // Height is parsed whenever width exists.
                        int height_mi = (int) (Integer.valueOf(mi.getValue("height")) * displayMetrics.density);

                        this.loadWebViewAd(context, layout, 22, mi.getValue("url"), width_mi, height_mi);
                    } else {
                        // デフォルト
                        this.loadWebViewAd(context, layout, 22, mi.getValue("url"), (int) (320 * displayMetrics.density), (int) (50 * displayMetrics.density));
                    }
                    break;

                case 29:

                    // バナー広告を検出
                    MyListItem mb = this.adItems.get("29");
                    this.destroyBannerAds(layout, bannerAds, null);

                    // バナー広告を検出
                    DisplayMetrics mediba_displayMetrics = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(mediba_displayMetrics);

                    // バナー広告生成
                    int width_mb = (int) (Integer.valueOf(mb.getValue("width")) * mediba_displayMetrics.density);
                    int height_mb = (int) (Integer.valueOf(mb.getValue("height")) * mediba_displayMetrics.density);

                    this.loadWebViewAd(context, layout, 29, mb.getValue("url"), width_mb, height_mb);
                    break;
                case 24:
                    loadAdMob2Ad(context, layout);

                    break;
                case 46: {
                    loadWebAdFromItem(context, layout, 46);

                }
                break;
                case 47: {
                    loadWebAdFromItem(context, layout, 47);

                }
                break;
                case 48: {
                    loadWebAdFromItem(context, layout, 48);

                }
                break;
                case 49: {
                    loadWebAdFromItem(context, layout, 49);

                }
                break;
                case 50: {
                    loadWebAdFromItem(context, layout, 50);

                }
                break;
                case 51: {
                    loadWebAdFromItem(context, layout, 51);

                }
                break;
                case 52: {
                    loadWebAdFromItem(context, layout, 52);

                }
                break;
                case 53: {
                    loadWebAdFromItem(context, layout, 53);

                }
                break;
                case 54: {
                    loadWebAdFromItem(context, layout, 54);

                }
                break;
                case 55: {
                    loadWebAdFromItem(context, layout, 55);

                }
                break;
                case 16: {
                    MyListItem nat = this.adItems.get("16");

                    DisplayMetrics displayMetricsNat = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displayMetricsNat);


                    String spotId = nat.getValue("spotId");
                    String apiKey = nat.getValue("apiKey");


                    // 広告ビュー生成・表示
                    NendAdView adView = new NendAdView(context.getApplicationContext(), Integer.valueOf(spotId), apiKey);

                    // WRAP_CONTENT lets the view size itself, since this type stores no width or
                    // height.
                    FrameLayout.LayoutParams parmAd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parmAd.gravity = Gravity.CENTER_HORIZONTAL;
                    // The listener is attached before loadAd, and the view goes in at index 0 like
                    // the other loaders.
                    adView.setListener(new Adprofit$MyAppbankListener(this, context, layout, adView));
                    layout.addView(adView, 0, parmAd);
                    adView.loadAd();

                    this.startTimeout(new Adprofit$OnTimeoutCallbackAppbank(this, context, layout, adView));
                }
                break;
                case 56:

                    MyListItem zxi = this.adItems.get("56");
                    // Type 56 interstitial: a new a_2 replaces any previous one, and its a() is
                    // called right away only when a show is pending and none is on screen.
                    if ("INTERSTITIAL".equals(zxi.getValue("adDispType"))) {

                        this.interstitialAds.fluctInterstitial = new a_2(context.getApplicationContext(), zxi.getValue("mediaId"));
                        interstitialAds.lastRequestTime = System.currentTimeMillis();
                        a_2.a(new Adprofit$MyZucksInterstitialListener(this, context));

                        if (interstitialAds.requesting && !interstitialAds.showing) {
                            interstitialAds.requesting = false;
                            long st = System.currentTimeMillis();
                            if (interstitialAds.fluctInterstitial != null) {
                                Adprofit$InterstitialAds.lastShownTime = st;
                                interstitialAds.fluctInterstitial.a();
                            }
                        }

                    } else {
                        // Banner path: old bannerAds views are destroyed, the FluctView is
                        // appended without an index and kept in bannerAds, and resetFlags runs. No
                        // timeout is armed for this type.
                        this.destroyBannerAds(layout, bannerAds, null);
                        DisplayMetrics dms = new DisplayMetrics();
                        context.getWindowManager().getDefaultDisplay().getMetrics(dms);

                        String mediaId = zxi.getValue("mediaId");
                        int width = 320;
                        int height = 50;

                        if (zxi.getValue("width") != null && zxi.getValue("height") != null) {
                            width = Integer.valueOf(zxi.getValue("width"));
                            height = Integer.valueOf(zxi.getValue("height"));
                        }


                        FluctView zucksView = new FluctView(context.getApplicationContext(), mediaId);
                        int w = (int) (width * dms.density);
                        int h = (int) (height * dms.density);
                        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(w, h);
                        parms.gravity = Gravity.CENTER_HORIZONTAL;
                        layout.addView(zucksView, parms);
                        this.bannerAds.fluctBanner = zucksView;
                        this.resetFlags();


                    }
                    break;
                case 78:
                    loadMoPubAd(78, context, layout);
                    break;
                case 79:
                    loadMoPubAd(79, context, layout);
                    break;
                case 66:
                    loadAmazon2Ad(context, layout);

                    break;
                case 58:
                    //Amazon code
                    this.loadAmazonAd(context, layout);

                    break;
                case 84:

                    loadAppLovinAd(context, layout);

                    break;
                case 85:
                    loadAppLovinNativeAd(context, layout);

                    break;
                case 80:
                case 81:
                case 82:
                    loadFacebookNativeAd(adSelector, context, layout);
                    break;
                case 67:
                    loadMoPubAd(67, context, layout);
                    break;
                case 76:
                case 77:
                    this.loadAdGenerationAd(adSelector, context, layout);
                    break;
                case 69:
                case 71:
                case 72:
                    loadRubiconAd(adSelector, context, layout);
                    break;
                case 73:
                case 74:
                case 75:
                    loadFacebookAd(adSelector, context, layout);
                    break;
                case 68:
                    loadFiveAd(context, layout);
                    break;

                case 83:
                    this.loadAdXAd(context, layout);
                    break;
                default:
                    break;
            }

            // Recorded only for the instance with an empty tag. Weak references let the activity
            // and layout be collected.
            if (adTag.equals("")) {
                if (adObjectParams == null) adObjectParams = new AdObjectParams();
                adObjectParams.activityRef = new WeakReference<Activity>(context);
                adObjectParams.groupRef = new WeakReference<ViewGroup>(layout);
            }
            // Runs after every choice, including no choice, so a rotating setup tries again after
            // pendingCount seconds.
            if (this.pendingCount > 0) {
                this.scheduleStart();
            }
        }
    }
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
	/**
	 * Acts as the disabled flag for type 71: isAdTypeAvailable checks it for that type and
	 * resetFlags clears it.
	 */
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

	protected Adprofit$InterstitialAds interstitialAdsHolder;
	private float dimensionR = -1;
	private float lastRevenueD = -1;

	/**
	 * Releases every SDK object held in bannerAds and nulls each field, then handles the views of
	 * parentView. With excludeView, every other child is removed and released; without it, all
	 * children are released and removed. A null parentView leaves the views alone. A
	 * NullPointerException from an SDK call is printed and skips the releases after it.
	 */
	static void destroyBannerAds(ViewGroup parentView,
			Adprofit$BannerAds bannerAds, ViewGroup excludeView) {

		try {
			if (bannerAds.inMobiBanner != null) {
				// The InMobi banner only loses its listener; no destroy call is made on it.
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
			// Only the stored code is cleared; nothing is called with it.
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
		
			// Rubicon and Facebook objects are destroyed before their listeners are removed, the
			// reverse of the Google banners above.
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
				// Children are collected first, because removing them while walking by index would
				// shift positions and skip views.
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
				// Each child is released while it is still attached, then removeAllViews detaches
				// them all.
				int cnt = parentView.getChildCount();
				for (int i = 0; i < cnt; i++) {
					MyHelpers.releaseView(parentView.getChildAt(i));
				}
				parentView.removeAllViews();
			}
		}
	}

	/**
	 * Runs Adprofit$2 after pendingCount seconds. The shared Handler is created on the thread of
	 * the first call, so that call must be made on a thread with a Looper.
	 */
	private void scheduleStart() {
		// Clears the cancelled mark, then posts a fresh runnable. An older one still queued is not
		// removed here, and only the newest is tracked for pauseAds. With pendingCount 30 the
		// delay is 30,000 ms.
		pendingCancelled = false;
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		loadRunnable = new Adprofit$2(this);
		mainHandler.postDelayed(loadRunnable, pendingCount * 1000L);
	}

	/**
	 * Arms the timeout only when currentAdIndex is above 0; with 0 or less, a load that never
	 * answers is never abandoned. With 8 the delay is 8,000 ms. The previous runnable is replaced
	 * but left posted, and when it runs isRetryRunnable rejects it.
	 */
	private void startTimeout(Runnable callback) {
		if (currentAdIndex > 0) {
			new StringBuilder("start timeout ").append(currentAdIndex);
			if (handler == null) {
				handler = new Handler();
			}
			timeoutRunnable = callback;
			handler.postDelayed(timeoutRunnable, currentAdIndex * 1000L);
		}
	}

	/**
	 * handler is never null here, since startTimeout creates it before setting timeoutRunnable.
	 */
	final void cancelTimeout() {
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}

	/**
	 * Returns the next available type from the priority list for the device locale, or from * when
	 * that list is missing or empty, moving counter past every entry it reads. Unavailable entries
	 * are skipped by recursion and names that do not parse by the loop. Example: list 1,4 with
	 * type 1 disabled and counter 0 returns 4 and leaves counter at 2; the next call returns -1.
	 */
	private int nextAdType() {
		while (adCodes != null) {
			String locale = Locale.getDefault().toString();
			String[] al = adCodes.get(locale);
			if (al == null || al.length <= 0) {
				al = adCodes.get("*");
			}

			// counter is kept between calls, so once it passes the end of the list every call
			// returns -1 until resetFlags sets it back to 0.
			if (al == null || counter >= al.length) {
				break;
			}

			Log.i("Adprofit", "ad priority " + counter);
			String adTypeStr = al[counter];
			counter++;

			try {
				int t = Integer.valueOf(normalizeLocaleKey(adTypeStr));
				if (isAdTypeAvailable(t)) {
					Log.i("Adprofit", String.format("request ad %s %s", adTypeStr, adTag));
					return t;
				} else {
					Log.i("Adprofit", "ad priority error invalid ad type=" + t);
					return nextAdType();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();

				Log.i("Adprofit", "ad priority error invalid name=" + adTypeStr);
			}
		}
		// Also reached when adCodes is null, which makes startAd fall back to the weighted draw.
		return -1;
	}

	/**
	 * Scales the first 46 entries in place so the positive ones sum to 100; zero and negative
	 * entries stay as they are, though total sums all 46. Each positive weight gains weight * (100
	 * - total) / total, which equals weight * 100 / total. Example: 30 and 10 give total 40 and a
	 * gap of 60, so 30 becomes 75 and 10 becomes 25. With no positive entry nothing changes.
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
					// A negative result, which occurs when negative entries make total negative,
					// is set to 0.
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

			// If float rounding leaves newTotal off 100, the difference goes to the largest entry
			// found, so the last cumulative range ends at 100.
			if (newTotal != 100f) {
				weights[maxIdx] += (100F - newTotal);
			}
		}
	}

	/**
	 * A type is available when it has a registered item with at least one value and its disabled
	 * flag is clear. Types without a case, such as 999, count as available once registered. Type
	 * 71 is gated by aCached.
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
	 * Returns 0 for an unavailable type or one without a weight. Otherwise it returns the stored
	 * weight, which can be negative when it comes from an untouched percentageKey fallback.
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

	/**
	 * Loads type 1. INTERSTITIAL creates a new InterstitialAd whose listener shows it when a show
	 * is pending. Anything else builds a banner AdView, adds it at index 0 and arms the timeout.
	 */
	private void loadAdMob(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("1");

		new StringBuilder("ad id=").append(item.getValue("id"));
		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.adMobInterstitial = new InterstitialAd(act);
			interstitialAds.adMobInterstitial.setAdUnitId(item.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			int gender = 0;
			// Stored gender 1 and 2 map to the male and female constants, and any other number
			// leaves 0. A non-numeric gender throws NumberFormatException here.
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
			if (item.getValue("width") != null
					&& item.getValue("height") != null) {
				int w = Integer.valueOf(item.getValue("width"));
				int h = Integer.valueOf(item.getValue("height"));
				// Width and height are dp for AdSize; the layout size below multiplies them by
				// density.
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
			parentView.addView(adView, 0, rlp);
			// Stored before loadAd so the failure path and the next startAd can release it.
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
			// A throwing loadAd takes the same path as a load failure, and no timeout is armed.
			try {
				adView.loadAd(adr);
			} catch (Exception e) {
				e.printStackTrace();
				handleAdMobFailure(act, parentView, adView);
				return;
			}

			startTimeout(new Adprofit$OnTimeoutCallbackAdmob(this, act, parentView,
					adView));
		}
	}

	/**
	 * Runs on the UI thread because it removes views. It disables type 1 so nextAdType skips it,
	 * then lets startAd pick another ad.
	 */
	void handleAdMobFailure(final Activity act, final ViewGroup parentView,
									final com.google.android.gms.ads.AdView adView) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// With no exclude view, every child of parentView is removed, not only this
				// banner.
				destroyBannerAds(parentView, bannerAds2,
						null);

				// Set before startAd so nextAdType and getWeight pass over type 1 in the run that
				// follows.
				adType1Disabled = true;

				startAd(act, parentView);
			}

		});
	}

	/**
	 * Loads type 4. The banner defaults to 320x50 dp, is added at index 0 when parentView is not
	 * null, and gets a timeout after loadAd.
	 */
	private void loadNend(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("4");

		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.nendInterstitial = new Adprofit$MyNendInterstitial(this, act);
			// The interstitial wrapper takes over the pending show request and the shared flag is
			// cleared, so it is the wrapper's own copy that governs a show once loaded.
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

			int w = 320;
			int h = 50;
			if (item.getValue("width") != null && item.getValue("height") != null) {
				w = Integer.valueOf(item.getValue("width"));
				h = Integer.valueOf(item.getValue("height"));
			}

			NendAdView nendView = new NendAdView(act
					.getApplicationContext(), Integer.valueOf(spotIdStr),
					apiKey);
			nendView.setListener(new MyNendListener(act,
					parentView, nendView));
			// A null parentView is tolerated: the view is built and loaded but never attached.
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

	void handleNendFailure(final Activity act, final ViewGroup parentView,
								   final NendAdView nendView) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);
				adType4Disabled = true;

				startAd(act, parentView);
			}

		});
	}

	/**
	 * Drops the i-mobile interstitial and disables type 12. When no show was pending, another
	 * choice is started on the UI thread with no layout; when one was pending nothing more happens
	 * here.
	 */
	private void markInterstitialFailed(Activity act, boolean showAfterLoad) {
		interstitialAds.imobileAdId = null;
		adType12Disabled = true;

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!showAfterLoad) {
					startAd(act, null);
				}
			}
		});
	}

	/**
	 * Loads type 11. The interstitial listener shows it when a show is pending. The banner path
	 * detaches the old banner's listener, applies inmobiIntervalSec when above 0, and records the
	 * new banner only after load() returns without throwing.
	 */
	private void loadInMobi(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("11");

		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.inMobiInterstitial = new InMobiInterstitial(act, Long
					.valueOf(item.getValue("placementId")),
					new MyInMobiInterstitialListener(act));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.inMobiInterstitial.load();
		} else {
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
			int refresh = Integer
					.valueOf(item.getValue("refresh"));
			// Example: a registered refresh of -1 with inmobiIntervalSec 30 gives 30; with 0 the
			// -1 is passed on as stored.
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

			// Set only after load() returned, so a throwing load leaves the earlier field for the
			// failure handler to release.
			bannerAds2.inMobiBanner = inMobiBanner;
			startTimeout(new OnTimeoutCallbackInmobi(act, parentView,
					inMobiBanner));
		}
	}

	void handleInMobiFailure(final Activity act, final ViewGroup parentView,
									 final InMobiBanner inMobiBanner) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);

				adType11Disabled = true;

				startAd(act, parentView);
			}

		});
	}

	/**
	 * Loads type 21, the DFP unit, as an interstitial or a banner. The banner size comes from the
	 * item or 320x50 and is used for the ad size and, times density, for the layout.
	 */
	private void loadDfp(final Activity act, final ViewGroup parentView) {
		final MyListItem item = adItems.get("21");

		if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
			interstitialAds.publisherInterstitial = new PublisherInterstitialAd(act);
			interstitialAds.publisherInterstitial.setAdUnitId(item.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			PublisherAdRequest adr = new PublisherAdRequest.Builder().build();
			interstitialAds.publisherInterstitial
					.setAdListener(new Adprofit$MyDFPInterstitialListener(this, act));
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
			pav.setAdSizes(new AdSize(w, h));
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
					(int) (w * dm.density), (int) (h * dm.density));
			rlp.gravity = Gravity.CENTER_HORIZONTAL;
			parentView.addView(pav, 0, rlp);
			// Recorded before loading so the failure handler and the next release can destroy it.
			bannerAds2.publisherBanner = pav;
			PublisherAdRequest adr = new PublisherAdRequest.Builder().build();
			pav.setAdListener(new Adprofit$MyDFPListener(this, act, parentView, pav));
			try {
				pav.loadAd(adr);
			} catch (Exception e) {
				e.printStackTrace();
				handleDfpFailure(act, parentView, pav);
				return;
			}
			startTimeout(new Adprofit$OnTimeoutCallbackDfp(this, act, parentView, pav));
		}
	}

	void handleDfpFailure(final Activity act, final ViewGroup parentView,
								  final PublisherAdView pav) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				destroyBannerAds(parentView, bannerAds2,
						null);

				adType21Disabled = true;

				startAd(act, parentView);
			}

		});
	}
	private HashMap<String, String[]> parsedItems = new HashMap<String, String[]>();
	
	/**
	 * AdXのインタースティシャル又はパネルをロードします。
	 * @param activity アクティビティ
	 */
	private void loadAdXAd(Activity activity, ViewGroup relativeLayout) {
		// Type 83. The banner's failure path, fallbackAdX, only removes and destroys the view; it
		// neither disables the type nor chooses another ad.
		MyListItem listItem = adItems.get("83"); //AdXのID
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.publisherInterstitial2 = new PublisherInterstitialAd(activity);
			interstitialAds.publisherInterstitial2.setAdUnitId(listItem.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

			interstitialAds.publisherInterstitial2.setAdListener(new MyAdXInterstitialListener(activity));
			interstitialAds.publisherInterstitial2.loadAd(adRequest);
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int adWidth = 320;
			int adHeight = 50;

			if(listItem.getValue("width") == null || listItem.getValue("height") == null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.getValue("width"));
				adHeight = Integer.valueOf(listItem.getValue("height"));
			}

			// Built with the activity rather than the application context, unlike the other Google
			// banners.
			PublisherAdView adView = new PublisherAdView(activity);
			adView.setAdUnitId(listItem.getValue("id"));
			adView.setAdSizes(new AdSize(adWidth, adHeight));

			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(adView, 0, lparam);

			bannerAds2.publisherBanner2 = adView;
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adView.setAdListener(new MyAdXListener(activity, relativeLayout, adView));
			try {
				adView.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
				fallbackAdX(activity, relativeLayout, adView);
				return;
			}

			Adprofit$OnTimeoutCallbackAdX timeoutAdX = new Adprofit$OnTimeoutCallbackAdX(this, activity, relativeLayout, adView);
			startTimeout(timeoutAdX);
		}
	}

	/**
	 * Posted to the UI thread because the runnable removes a view.
	 */
	void fallbackAdX(Activity activity, ViewGroup relativeLayout, PublisherAdView adView) {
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
		// Enables JavaScript and multiple windows before MyHelpers.initWebView applies its own
		// settings.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setVerticalScrollbarOverlay(true);

		MyHelpers.initWebView(webView);

		// LayoutParamsを生成
		FrameLayout.LayoutParams lparam = null;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// width and height arrive in pixels. If either is positive both are used as given, so
		// 300x0 makes a zero-height view; otherwise the view wraps its content.
		if (width > 0 || height > 0) {
			lparam = new FrameLayout.LayoutParams(width, height);
		} else {
			lparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		lparam.gravity = Gravity.CENTER;
		// With no layout, the WebView loads but is never attached.
		if (relativeLayout != null) {
			relativeLayout.addView(webView, lparam);
		}
		//広告が成功したら実行するコールバック。パネルの場合のみ。
		Adprofit$AdprofitInterstitial$LoadedCallback callback = null;

		MyListItem item = adItems.get(String.valueOf(id));
		String adDispType = item.getValue("adDispType");
		// An interstitial web ad gets its callback from createInterstitialCallback, which also
		// takes over the pending show request, and its request time is stamped.
		if("INTERSTITIAL".equals(adDispType)) {
			callback = createInterstitialCallback(activity, id);
			//パネルの場合は広告の要求時間を記録しておく
			interstitialAds.lastRequestTime = System.currentTimeMillis();
		}

		Adprofit$AdprofitNormalWebViewClient webViewClient = new Adprofit$AdprofitNormalWebViewClient(this, webView, activity, relativeLayout, id);
		webViewClient.loadedCallback = callback;
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new TimedWebChromeClient(webViewClient, url, activity));

		// Separate from startTimeout: after 10,000 ms, a page whose progress is below 100 is
		// failed through failWebViewLoad.
		new Handler().postDelayed(new WebViewTimeoutRunnable(webViewClient, webView, url), 10000);
		// A throwing loadUrl takes the same error path as the timeout.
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
	 * Stops the page, ignoring a NullPointerException, then reports ERROR_UNKNOWN with the
	 * description timeout to the client, so exceptions and timeouts share the client's error
	 * handling.
	 */
	static void failWebViewLoad(WebView webView, Adprofit$AdprofitNormalWebViewClient client, String url) {
		try {
			webView.stopLoading();
		} catch (NullPointerException e) {
		}
		client.onReceivedError(webView, WebViewClient.ERROR_UNKNOWN, "timeout", url);
	}

	/**
	 * Creates the web interstitial holder. Its shouldShow takes the current requesting flag, which
	 * is then cleared, so only this holder can answer the pending show. Only id 999 is stored in
	 * interstitialAds.adprofitInterstitial; other ids are reachable only through the returned
	 * callback.
	 */
	private Adprofit$AdprofitInterstitial$LoadedCallback createInterstitialCallback(Activity activity, int id) {
		Adprofit$AdprofitInterstitial adprofitInterstitial = new Adprofit$AdprofitInterstitial(this, activity, (byte) 0);
		adItems.get(String.valueOf(id));
		adprofitInterstitial.shouldShow = interstitialAds.requesting;
		interstitialAds.requesting = false;
		switch(id) {
		case 999:
			interstitialAds.adprofitInterstitial = adprofitInterstitial;
			break;
		}
		Adprofit$AdprofitInterstitial$LoadedCallback callback =
				new Adprofit$AdprofitInterstitial$LoadedCallback(adprofitInterstitial);
		return callback;
	}
	
	
	/**
	 * AdMob2の広告をロードする
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAdMob2Ad(Activity activity, ViewGroup relativeLayout) {
		// Loads type 24. Unlike loadAdMob, any gender other than 1 or 2 maps to GENDER_UNKNOWN.
		// Failures go to fallbackAdMob2, which removes and destroys the view without disabling the
		// type.
		MyListItem listItem = adItems.get("24"); //admobのID
		int gender = 0;
		new StringBuilder("ad id=").append(listItem.getValue("id"));
		
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.adMobInterstitial2 = new InterstitialAd(activity);
			interstitialAds.adMobInterstitial2.setAdUnitId(listItem.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			switch (Integer.valueOf(listItem.getValue("gender"))) {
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
			
			interstitialAds.adMobInterstitial2.setAdListener(new Adprofit$MyAdMob2InterstitialListener(this, activity));
			interstitialAds.adMobInterstitial2.loadAd(adRequest);
		
		} else {
    		DisplayMetrics metrics = new DisplayMetrics();
    		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    		AdSize adSize;
    		if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
    			adSize = AdSize.BANNER;
    		} else {
    			int adWidth = Integer.valueOf(listItem.getValue("width"));
    			int adHeight= Integer.valueOf(listItem.getValue("height"));
    			adSize = new AdSize(adWidth, adHeight);
    		}
    		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity.getApplicationContext());
    		adView.setAdUnitId(listItem.getValue("id"));
    		adView.setAdSize(adSize);

    		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
    				(int)(adSize.getWidth() * metrics.density),
    				(int)(adSize.getHeight() * metrics.density));
    		lparam.gravity = Gravity.CENTER_HORIZONTAL;
    		relativeLayout.addView(adView, 0, lparam);

    		// Kept before loading so startAd's next release and pauseAds reach it.
    		bannerAds2.adMobBanner2 = adView;

    		switch (Integer.valueOf(listItem.getValue("gender"))) {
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

    		Adprofit$OnTimeoutCallbackAdmob2 timeoutAdmob2 = new Adprofit$OnTimeoutCallbackAdmob2(this, activity, relativeLayout, adView);
    		startTimeout(timeoutAdmob2);
		}
	}

	void fallbackAdMob2(Activity activity, ViewGroup relativeLayout, com.google.android.gms.ads.AdView adView) {
		activity.runOnUiThread(new FallbackAdMob2Runnable(relativeLayout, adView, activity));
	}

	/**
	 * AppVadorの広告をロードする
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAppVadorAd(Activity activity, ViewGroup relativeLayout) {
		// Loads type 44. The banner is placed in a new FrameLayout that the listener receives, and
		// the AdManager is recorded only after load() returns.
		MyListItem listItem = adItems.get("44"); //AppVadorのID
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.appvadorInterstitial = new AdManager(activity, listItem.getValue("appId"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.appvadorInterstitial.setPreloadType(AdManager.PreloadType.ALL);
			interstitialAds.appvadorInterstitial.setAdListener(new Adprofit$MyAppVadorInterstitialListener(this, activity));
			interstitialAds.appvadorInterstitial.load();
		} else {
			// The earlier banner is destroyed but stays in the field until this load succeeds and
			// overwrites it.
			if (bannerAds2.appvadorBanner != null) {
				bannerAds2.appvadorBanner.destroy();
			}
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			AdManager adManager = new AdManager(activity, listItem.getValue("appId"));

			FrameLayout frameLayout = new FrameLayout(activity.getApplicationContext());

			adManager.setAdListener(new Adprofit$MyAppVadorListener(this, activity, relativeLayout, frameLayout));
			adManager.setPreloadType(AdManager.PreloadType.ALL);
			int adWidth = 320;
			int adHeight = 50;
			if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.getValue("width"));
				adHeight = Integer.valueOf(listItem.getValue("height"));
			}
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(frameLayout, 0, lparam);

			try {
				adManager.load();
			} catch (Exception e) {
				e.printStackTrace();
				fallbackAppVador(activity, relativeLayout, frameLayout);
				return;
			}
			bannerAds2.appvadorBanner = adManager;
			Adprofit$OnTimeoutCallbackAppvador timeoutAppvador = new Adprofit$OnTimeoutCallbackAppvador(this, activity, relativeLayout, frameLayout);
			startTimeout(timeoutAppvador);
		}
	}

	void fallbackAppVador(Activity activity, ViewGroup relativeLayout, ViewGroup view) {
		activity.runOnUiThread(new FallbackAppVadorRunnable(relativeLayout, view, activity));
	}

	/**
	 * ADGenerationの広告をロードする
	 * @param id
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAdGenerationAd(int id, Activity activity, ViewGroup relativeLayout) {	
		// Loads ADG types 45, 76 or 77. The id picks the interstitial or banner field: 76 and 77
		// have their own, any other id uses the first. The interstitial is preloaded and its
		// listener decides on showing; the banner path first stops every running ADG banner.
		MyListItem listItem = adItems.get(String.valueOf(id));
		
		new StringBuilder("ad id=").append(listItem.getValue("locationId"));
		
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			ADGInterstitial adgInterstitial = new ADGInterstitial(activity);
			adgInterstitial.setLocationId(listItem.getValue("locationId"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			adgInterstitial.setAdListener(new Adprofit$MyAdGenerationInterstitialListener(id, this, activity));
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
			if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.getValue("width"));
				adHeight = Integer.valueOf(listItem.getValue("height"));
			}
			
			ADG adg = new ADG(activity.getApplicationContext());
			adg.setLocationId(listItem.getValue("locationId"));
			// findFrameSize matches the dp size exactly; any unmatched size is requested as SP
			// while the layout keeps the given size.
			adg.setAdFrameSize(findFrameSize(adWidth, adHeight));
			adg.setAdListener(new Adprofit$MyADGListener(id, this, activity, relativeLayout, adg));
			// Reloading on visibility changes and filler retries are both turned off for this
			// view.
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
			
			// The field is set only after start() returns without throwing; the fallback path
			// removes the view without recording it.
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
			Adprofit$OnTimeoutCallbackAdgeneration timeoutAdgeneration = new Adprofit$OnTimeoutCallbackAdgeneration(id, this, activity, relativeLayout, adg);
			startTimeout(timeoutAdgeneration);
		}
	}

	void fallbackAdGeneration(int id, Activity activity, ViewGroup relativeLayout, ADG adg) {
		activity.runOnUiThread(new FallbackAdGenerationRunnable(id, relativeLayout, adg, activity));
	}

	/**
	 * 広告情報のサイズとURLでWebViewの広告を表示します。
	 * @param activity アクティビティ
	 * @param relativeLayout レイアウトクラス
	 * @param id 広告のID
	 */
	private void loadWebAdFromItem(Activity activity, ViewGroup relativeLayout, int id) {
		// Destroys bannerAds and every view in the layout, then turns the stored dp size into
		// pixels (300x250 at density 3.0 gives 900x750) and loads the url.
		MyListItem item = adItems.get(String.valueOf(id));
		destroyBannerAds(relativeLayout, bannerAds, null);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int adWidth = (int)(Integer.valueOf(item.getValue("width")) * metrics.density);
		int adHeight = (int)(Integer.valueOf(item.getValue("height")) * metrics.density);
		
		loadWebViewAd(activity, relativeLayout, id, item.getValue("url"), adWidth, adHeight);
	}

	/**
	 * Amazonの広告をロードします。
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAmazonAd(Activity activity, ViewGroup relativeLayout) {
		// Loads type 58. The app key and test mode are set on AdRegistration for every load. The
		// banner's AdSize comes from findAmazonSize, while the layout uses the dp size times
		// density.
		MyListItem listItem = adItems.get("58"); //ID
		new StringBuilder("ad id=").append(listItem.getValue("appKey"));

		AdRegistration.setAppKey(listItem.getValue("appKey"));
		AdRegistration.enableTesting(Boolean.valueOf(listItem.getValue("testMode")));
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.amazonInterstitial = new com.amazon.device.ads.InterstitialAd(activity.getApplicationContext());
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.amazonInterstitial.setListener(new MyAmazonAdInterstitialListener(activity));
			AdTargetingOptions options = new AdTargetingOptions();

			if (listItem.getValue("floorPrice") != null) {
				try {
					// Example: a floorPrice of 5 sets 50,000. A value such as 5.5 fails
					// Long.valueOf and is logged, leaving no floor.
					long floorPrice = Long.valueOf(listItem.getValue("floorPrice")) * 10000;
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
			if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.getValue("width"));
				adHeight = Integer.valueOf(listItem.getValue("height"));
			}

			// findAmazonSize takes an exact match among 320x50, 300x250 and 728x90, otherwise
			// 320x50, so a 320x100 entry requests 320x50 inside a 320x100 layout.
			AdLayout adLayout = new AdLayout(activity.getApplicationContext(), findAmazonSize(adWidth, adHeight));

			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(adLayout, 0, lparam);
			bannerAds2.amazonBanner = adLayout;

			AdTargetingOptions options = new AdTargetingOptions();
			if (listItem.getValue("floorPrice") != null) {
				try {
					long floorPrice = Long.valueOf(listItem.getValue("floorPrice")) * 10000;
					options.setFloorPrice(floorPrice);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.i("Adprofit", "amazon floor price error");
				}
			}
			adLayout.setListener(new MyAmazonAdListener(activity, relativeLayout, adLayout));
			adLayout.loadAd(options);

			Adprofit$OnTimeoutCallbackAmazon timeoutAmazon = new Adprofit$OnTimeoutCallbackAmazon(this, activity, relativeLayout, adLayout);
			startTimeout(timeoutAmazon);
		}
	}
	
	/**
	 * imobileのネイティブ広告をロードします。
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadImobileNativeAd(Activity activity, ViewGroup relativeLayout) {
		// Loads type 64. The native view is built from the item's template and colors, and its
		// nativeAdParent is hidden. Then the f calls are made with two separate listener
		// instances, and the timeout passes the view to startAdImpl.
		MyListItem listItem = adItems.get("64"); //ID
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int adWidth = 320;
		int adHeight = 50;
		
		String publisherId = listItem.getValue("publiserId");
		String mediaid = listItem.getValue("mediaId");
		String sid = listItem.getValue("spotId");
		String templateName = listItem.getValue("layout");
		String titleTextColor = listItem.getValue("titleColor");
		String descriptionTextColor = listItem.getValue("descriptionColor");
		String prTextColor = listItem.getValue("prTextColor");
		String backgroundColor = listItem.getValue("backgroundColor");
	
		if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
			adWidth = 320;
			adHeight = 50;
		} else {
			adWidth = Integer.valueOf(listItem.getValue("width"));
			adHeight = Integer.valueOf(listItem.getValue("height"));
		}
		new Adprofit$AdprofitNativeAd();
		ViewGroup contentView = Adprofit$AdprofitNativeAd.createNativeView
				(activity, templateName, titleTextColor, descriptionTextColor, prTextColor, backgroundColor);
		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
				(int)(adHeight * metrics.density));
		lparam.gravity = Gravity.CENTER_HORIZONTAL;
		relativeLayout.addView(contentView, 0, lparam);
		// 広告エリア全体を取得
		ViewGroup parentView = (ViewGroup) contentView.findViewById(activity.getResources().getIdentifier("nativeAdParent", "id", activity.getPackageName()));
		// The parent id is looked up by name at runtime; a template without nativeAdParent skips
		// the hiding.
		if (parentView != null) {
			parentView.setVisibility(View.INVISIBLE);		
		}
		f.b(activity, publisherId, mediaid, sid);	
		
		f.a(sid, new Adprofit$MyImobileNativeAdListener(this, activity, relativeLayout, contentView));

		f.a(sid);
		f.a(activity, sid,
				new Adprofit$MyImobileNativeAdListener(this, activity, relativeLayout, contentView));
		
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
		// Loads type 65, in the same shape as loadAdMob2Ad but with fallbackAdMob3 and
		// bannerAds2.adMobBanner3.
		MyListItem listItem = adItems.get("65"); //admobのID
		int gender = 0;
		new StringBuilder("ad id=").append(listItem.getValue("id"));
		
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.adMobInterstitial3 = new InterstitialAd(activity);
			interstitialAds.adMobInterstitial3.setAdUnitId(listItem.getValue("id"));
			interstitialAds.lastRequestTime = System.currentTimeMillis();

			switch (Integer.valueOf(listItem.getValue("gender"))) {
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
    		if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
    			adSize = AdSize.BANNER;
    		} else {
    			int adWidth = Integer.valueOf(listItem.getValue("width"));
    			int adHeight= Integer.valueOf(listItem.getValue("height"));
    			adSize = new AdSize(adWidth, adHeight);
    		}
    		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity.getApplicationContext());
    		adView.setAdUnitId(listItem.getValue("id"));
    		adView.setAdSize(adSize);

    		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
    				(int)(adSize.getWidth() * metrics.density),
    				(int)(adSize.getHeight() * metrics.density));
    		lparam.gravity = Gravity.CENTER_HORIZONTAL;
    		relativeLayout.addView(adView, 0, lparam);

    		bannerAds2.adMobBanner3 = adView;

    		switch (Integer.valueOf(listItem.getValue("gender"))) {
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

    		Adprofit$OnTimeoutCallbackAdmob3 timeoutAdmob3 = new Adprofit$OnTimeoutCallbackAdmob3(this, activity, relativeLayout, adView);
    		startTimeout(timeoutAdmob3);
		}
	}

	void fallbackAdMob3(Activity activity, ViewGroup relativeLayout, com.google.android.gms.ads.AdView adView) {
		activity.runOnUiThread(new FallbackAdMob3Runnable(relativeLayout, adView, activity));
	}
	
	
	/**
	 * Amazonの広告（2つ目）をロードします。
	 * @param activity
	 * @param relativeLayout
	 */
	private void loadAmazon2Ad(Activity activity, ViewGroup relativeLayout) {
		// Type 66 form of loadAmazonAd: it uses the second interstitial and banner fields, the
		// MyAmazon2 listeners and the amazon2 log texts.
		MyListItem listItem = adItems.get("66"); //ID
		new StringBuilder("ad id=").append(listItem.getValue("appKey"));

		AdRegistration.setAppKey(listItem.getValue("appKey"));
		AdRegistration.enableTesting(Boolean.valueOf(listItem.getValue("testMode")));
		String adDispType = listItem.getValue("adDispType");
		if("INTERSTITIAL".equals(adDispType)) {
			interstitialAds.amazonInterstitial2 = new com.amazon.device.ads.InterstitialAd(activity.getApplicationContext());
			interstitialAds.lastRequestTime = System.currentTimeMillis();
			interstitialAds.amazonInterstitial2.setListener(new MyAmazon2AdInterstitialListener(activity));
			AdTargetingOptions options = new AdTargetingOptions();

			if (listItem.getValue("floorPrice") != null) {
				try {
					long floorPrice = Long.valueOf(listItem.getValue("floorPrice")) * 10000;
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
			if(listItem.getValue("width")==null || listItem.getValue("height")==null) {
				adWidth = 320;
				adHeight = 50;
			} else {
				adWidth = Integer.valueOf(listItem.getValue("width"));
				adHeight = Integer.valueOf(listItem.getValue("height"));
			}

			AdLayout adLayout = new AdLayout(activity.getApplicationContext(), findAmazonSize(adWidth, adHeight));

			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(adWidth * metrics.density),
					(int)(adHeight * metrics.density));
			lparam.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout.addView(adLayout, 0, lparam);
			bannerAds2.amazonBanner2 = adLayout;

			AdTargetingOptions options = new AdTargetingOptions();
			if (listItem.getValue("floorPrice") != null) {
				try {
					long floorPrice = Long.valueOf(listItem.getValue("floorPrice")) * 10000;
					options.setFloorPrice(floorPrice);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.i("Adprofit", "amazon2 floor price error");
				}
			}
			adLayout.setListener(new MyAmazon2AdListener(activity, relativeLayout, adLayout));
			adLayout.loadAd(options);

			Adprofit$OnTimeoutCallbackAmazon2 timeoutAmazon2 = new Adprofit$OnTimeoutCallbackAmazon2(this, activity, relativeLayout, adLayout);
			startTimeout(timeoutAmazon2);
		}
	}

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
			// Removes before destroying, on the UI thread where fallbackAdX posts it.
			container.removeView(adView);
			adView.destroy();
		}
	}

	// WebViewに設定するWebChromeClient
	private class TimedWebChromeClient extends WebChromeClient {

		/**
		 * No callbacks are overridden, so WebView events behave as with a plain WebChromeClient;
		 * the fields are only carried.
		 */
		private Adprofit$AdprofitNormalWebViewClient client;
		private String url;
		private Activity activity;

		public TimedWebChromeClient(Adprofit$AdprofitNormalWebViewClient client, String url, Activity activity) {
			this.client = client;
			this.url = url;
			this.activity = activity;
		}
	}

	// 一定時間内に読み込みが終わらなければエラーとして扱う
	private class WebViewTimeoutRunnable implements Runnable {

		private Adprofit$AdprofitNormalWebViewClient client;
		private WebView webView;
		private String url;

		public WebViewTimeoutRunnable(Adprofit$AdprofitNormalWebViewClient client, WebView webView, String url) {
			this.client = client;
			this.webView = webView;
			this.url = url;
		}

		@Override
		public void run() {
			// Progress 100 means the page finished, and nothing is done. Anything lower counts as
			// a failed load.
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
			// Only the container view is removed; the AdManager is left as it is.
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
			// Stops the ADG view before removing it, on the UI thread where fallbackAdGeneration
			// posts it.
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
    boolean pendingInit;
    private int retryInterval;
    private int loadCount;
    private HashMap<String, String[]> adCodeOverrides = new HashMap<>();
    private float dimensionJ = -1.0F;
    private float dimensionK = -1.0F;
    private float dimensionL = -1.0F;
    private float dimensionM = -1.0F;
    private float dimensionN = -1.0F;
    private float dimensionP = -1.0F;
    private float dimensionT = -1.0F;
    private float dimensionU = -1.0F;
    private float dimensionV = -1.0F;
    private float dimensionW = -1.0F;

    /**
     * Loads MoPub types 67, 78 and 79. The slot picks the field: 78 and 79 have their own, any
     * other slot uses the first. The interstitial is loaded before it is stored; the banner is
     * stored before loadAd and gets a timeout.
     */
    private void loadMoPubAd(int adId, Activity activity, ViewGroup group) {
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("unitId"));
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            MoPubInterstitial interstitial = new MoPubInterstitial(activity, item.getValue("unitId"));
            interstitial.setTesting(Boolean.valueOf(item.getValue("testMode")));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            interstitial.setInterstitialAdListener(new MyMoPubAdInterstitialListener(adId, this, activity));
            interstitial.load();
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
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                    (int) (height * metrics.density));
            // Gravity value 1 is Gravity.CENTER_HORIZONTAL, as the other loaders set by name.
            params.gravity = 1;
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
            startTimeout(new OnTimeoutCallbackMopub(adId, this, activity, group, view));
        }
    }

    // Returns true only when this call performed the Five SDK initialization.
    private static boolean initFiveSdk(Context context, String appId, boolean testMode) {
        boolean initializedNow = true;
        // configLoaded is static, so the setup runs once per process, whichever instance calls
        // first.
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
     * Loads type 68. On the call that runs the SDK setup, the interstitial is dropped, type 68
     * disabled and another choice started. Banners default to 320x70 dp; heights below 250 build a
     * com.five_corp.ad.c, others a com.five_corp.ad.f.
     */
    private void loadFiveAd(final Activity activity, ViewGroup group) {
        MyListItem item = adItems.get("68");
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            boolean initializedNow = initFiveSdk(activity.getApplicationContext(), item.getValue("appId"),
                    Boolean.valueOf(item.getValue("testMode")).booleanValue());
            interstitialAds.fiveCornerInterstitial = new i(activity, item.getValue("slotId"));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            interstitialAds.fiveCornerInterstitial.a(new Adprofit$MyFiveAdInterstitialListener(this, activity));
            // Interstitial path when the setup was already done: b() and then a(sound) are called
            // on it.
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
                            startAd(activity, null);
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
            // Example: 320x70 at density 2.0 builds a com.five_corp.ad.c given 640 pixels of
            // width, while 300x250 builds a com.five_corp.ad.f.
            if (height < 250) {
                com.five_corp.ad.c fiveBanner = new com.five_corp.ad.c(activity, item.getValue("slotId"),
                        (int) (width * metrics.density));
                fiveBanner.a(new Adprofit$MyFiveAdListener(this, activity, group, fiveBanner,
                        Boolean.valueOf(item.getValue("sound")).booleanValue()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                        (int) (height * metrics.density));
                params.gravity = 1;
                group.addView(fiveBanner, 0, params);
                bannerAds2.fiveCornerBanner = fiveBanner;
                fiveBanner.a();
                startTimeout(new OnTimeoutCallbackFive(this, activity, group, fiveBanner));
            } else {
                com.five_corp.ad.f fiveLargeAd = new com.five_corp.ad.f(activity, item.getValue("slotId"),
                        (int) (width * metrics.density));
                fiveLargeAd.a(new Adprofit$MyFiveAdListener(this, activity, group, fiveLargeAd,
                        Boolean.valueOf(item.getValue("sound")).booleanValue()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                        (int) (height * metrics.density));
                params.gravity = 1;
                group.addView(fiveLargeAd, 0, params);
                bannerAds2.fiveCornerBanner = fiveLargeAd;
                // On the setup call, the com.five_corp.ad.f view is attached and recorded, but b()
                // is not called and no timeout is armed.
                if (!initializedNow) {
                    fiveLargeAd.b();
                    startTimeout(new OnTimeoutCallbackFive(this, activity, group, fiveLargeAd));
                }
            }
        }
    }

    /**
     * Loads Rubicon types 69, 71 and 72. Banners destroy bannerAds and the layout's views, append
     * the RFMAdView without an index, and request the ad; no timeout is armed for them.
     */
    private void loadRubiconAd(int adId, Activity activity, ViewGroup group) {
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("appId"));
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            RFMInterstitialAd ad = new RFMInterstitialAd(activity.getApplicationContext());
            ad.setRFMInterstitialAdListener(new Adprofit$MyRubiconAdInterstitialListener(adId, this, activity));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            RFMAdRequest request = new RFMAdRequest();
            request.setRFMParams(item.getValue("server"), item.getValue("pubId"), item.getValue("appId"));
            request.setRFMAdAsInterstitial(true);
            ad.requestRFMAd(request);
            // 71 and 72 keep their own fields, and every other id (69) uses rfmInterstitial3, the
            // fields MyRubiconAdInterstitialListener reads for each slot.
            switch (adId) {
                case 71:
                    {
                        interstitialAds.rfmInterstitial = ad;
                        break;
                    }
                case 72:
                    {
                        interstitialAds.rfmInterstitial2 = ad;
                        break;
                    }
                default:
                    {
                        interstitialAds.rfmInterstitial3 = ad;
                        break;
                    }
            }
        } else {
            destroyBannerAds(group, bannerAds, null);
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
            view.setRFMAdViewListener(new Adprofit$MyRubiconAdListener(adId, this, activity, group, view));
            RFMAdRequest request = new RFMAdRequest();
            request.setRFMParams(item.getValue("server"), item.getValue("pubId"), item.getValue("appId"));
            // The request carries the dp size, while the layout below uses pixels.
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

    /**
     * Loads FAN types 73, 74 and 75; any slot other than 74 or 75 uses the first fields. The
     * banner's AdSize comes from findFacebookSize.
     */
    private void loadFacebookAd(int adId, Activity activity, ViewGroup group) {
        MyListItem item = adItems.get(String.valueOf(adId));
        new StringBuilder("ad id=").append(item.getValue("placementId"));
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(activity.getApplicationContext(),
                    item.getValue("placementId"));
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            ad.setAdListener(new Adprofit$MyFbAdInterstitialListener(adId, this, activity));
            ad.loadAd();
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
            AdView view = new AdView(activity.getApplicationContext(), item.getValue("placementId"), findFacebookSize(width, height));
            view.setAdListener(new Adprofit$MyFbAdListener(adId, this, activity, group, view));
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
            startTimeout(new Adprofit$OnTimeoutCallbackFAN(adId, this, activity, group, view));
        }
    }

    /**
     * Loads native types 80, 81 and 82 into a styled view whose nativeAdParent is hidden. Slot 81
     * uses nativeAd2, 82 uses facebookNativeAd, any other nativeAd.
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
        new Adprofit$AdprofitNativeAd();
        ViewGroup nativeView = Adprofit$AdprofitNativeAd.createStyledNativeView(activity, layout, titleColor, descriptionColor, null, null,
                backgroundFile, installButtonColor, installButtonTextColor, socialContextColor, sponsoredTextColor);
        NativeAd ad = new NativeAd(activity.getApplicationContext(), placementId);
        ad.setAdListener(new Adprofit$MyFbNativeAdListener(adId, this, activity, group, ad, nativeView));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                (int) (height * metrics.density));
        params.gravity = 1;
        group.addView(nativeView, 0, params);
        ViewGroup nativeAdParent = (ViewGroup) nativeView.findViewById(activity.getResources()
                .getIdentifier("nativeAdParent", "id", activity.getPackageName()));
        if (nativeAdParent != null) {
            // 4 is View.INVISIBLE: the space is kept while the content is hidden.
            nativeAdParent.setVisibility(4);
        }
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
        startTimeout(new OnTimeoutCallbackFanNative(adId, this, activity, group, ad, nativeView));
    }

    /**
     * Loads type 84. When the o.c(...).c() check is false, the interstitial path logs AppLovin
     * initialize, calls o.b, drops interstitialDialog and disables type 84; only if a show was
     * pending does it start another choice. Otherwise a pending show calls interstitialDialog.a()
     * when b() is true.
     */
    private void loadAppLovinAd(final Activity activity, ViewGroup group) {
        MyListItem item = adItems.get("84");
        if ("INTERSTITIAL".equals(item.getValue("adDispType"))) {
            com.applovin.adview.d interstitialDialog = AppLovinInterstitialAd.a(o.c(activity.getApplicationContext()), activity);
            interstitialAds.lastRequestTime = System.currentTimeMillis();
            interstitialDialog.a(new Adprofit$MyAppLovinInterstitialLoadListener(this, activity));
            interstitialDialog.a(new Adprofit$MyAppLovinInterstitialDisplayListener(this, activity));
            interstitialDialog.a(new Adprofit$MyAppLovinInterstitialClickListener(this, activity));
            interstitialDialog.a(new Adprofit$MyAppLovinInterstitialVideoPlaybackListener(this, activity));
            interstitialAds.appLovinInterstitial = interstitialDialog;
            if (!o.c(activity.getApplicationContext()).c()) {
                Log.i("Adprofit", "AppLovin initialize");
                o.b(activity.getApplicationContext());
                // The flag is read before anything else changes, so the posted runnable knows
                // whether a show was wanted.
                final boolean wasRequesting = interstitialAds.requesting;
                interstitialAds.appLovinInterstitial = null;
                adType84Disabled = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wasRequesting && !activity.isFinishing()) {
                            startAd(activity, null);
                        }
                    }
                });
            } else if (interstitialAds.requesting && !interstitialAds.showing) {
                interstitialAds.requesting = false;
                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                if (interstitialDialog.b()) {
                    interstitialDialog.a();
                }
            }
        } else {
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
            AppLovinAdView view = new AppLovinAdView(findAppLovinSize(width, height), activity);
            view.a(new Adprofit$MyAppLovinAdLoadListener(this, activity, group, view));
            view.a(new MyAppLovinAdDisplayListener(this, activity, group, view));
            view.a(new MyAppLovinAdClickListener(this, activity, group, view));
            new Adprofit$MyAppLovinAdVideoPlaybackListener(this, activity, group, view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * metrics.density),
                    (int) (height * metrics.density));
            params.gravity = 1;
            group.addView(view, 0, params);
            bannerAds2.appLovinBanner = view;
            view.a();
            startTimeout(new Adprofit$OnTimeoutCallbackAppLovin(this, activity, group, view));
        }
    }

    private void loadAppLovinNativeAd(Activity activity, ViewGroup group) {
        // Loads type 85 into a styled native view. The request goes through o.c(...).s() with a
        // listener that receives the view, and a timeout is armed.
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
        new Adprofit$AdprofitNativeAd();
        ViewGroup nativeView = Adprofit$AdprofitNativeAd.createStyledNativeView(activity, layout, titleColor, descriptionColor, null, null,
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
                .a(new Adprofit$MyAppLovinNativeAdLoadListener(this, activity, group, nativeView));
        startTimeout(new Adprofit$OnTimeoutCallbackAppLovinNative(this, activity, group, nativeView));
    }

    /**
     * -1 stops rotation, because startAd needs a value above 0. loadPrefs rereads adprofitRotation
     * at the start of every startAd, so a stored rotation replaces this value on the next run.
     */
    public final void resetPendingCount() {
        pendingCount = -1;
    }

    /**
     * 60,000 ms between non-forced interstitial shows.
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

    /**
     * The percentageKey fields are fallback weights, used only when loadPrefs finds no stored
     * weight. 0 gives a type no range in the draw. The default -1 gets no range either, but it
     * still counts in the total that normalizeWeights sums.
     */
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

    /**
     * Gives type 68 a fallback weight, used only when no stored weight survives loadPrefs.
     */
    public final void setPercentageKey68(float rate) {
        this.percentageKey68 = rate;
    }

    public final void resetPercentageKey69() {
        percentageKey69 = 0.0F;
    }

    /**
     * The locale rule setters change the fallback Locale_ strings that loadPrefs puts into
     * localeMap when no stored rule matched.
     */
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

	/**
	 * The notification revision is kept in this file without the adTag suffix, shared by every
	 * instance. App params use this name plus the suffix.
	 */
	private static final String PREF_ADPROFIT_SETTING = "adprofitc";
	private static final String PREF_NOTIFICATION_REV = "notification.rev";
	
	boolean on;
	
	/**
	 * Set by setPendingRunnable and cleared by runAfterInterstitial.
	 */
	Runnable pendingRunnable;
	
	private int defaultIconId;
	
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
		// Clearing active makes any pending timeout do nothing when it fires.
		active = false;
		if (loadRunnable != null) {
			// mainHandler exists whenever loadRunnable is set, because scheduleStart creates it
			// first.
			mainHandler.removeCallbacks(loadRunnable);
			loadRunnable = null;
			pendingCancelled = true;
		}
		
		// pause interstitials
		if (this.interstitialAds != null)
			this.interstitialAds.releaseImobile();
		// Both holders are released: the live one and the copy kept by updateInterstitialState.
		if (this.interstitialAds2 != null)
			this.interstitialAds2.releaseImobile();
		
		// stop banners
		for (Adprofit$BannerAds ads : new Adprofit$BannerAds[] {this.bannerAds, this.bannerAds2}) {
			// Banners in both holders are paused, ADG banners are stopped, and each stored code is
			// passed to f.b.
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

		// With counter back at 0, the next startAd begins at the first priority entry.
		this.counter = 0;
	}
	
	/**
	 * Handles the "#--" directive found at the given line of the ad config.
	 */
	private void processConfigLine(Context context, String adv[], int i) {
		// Notification and alert blocks need a rev.N argument, and a notification also needs a
		// url. A revision equal to the stored one, one that does not parse, or a failed target
		// test ends the handling.
		if (adv[i].startsWith("#--notification ") || adv[i].startsWith("#--alert ")) {
			boolean isAlert = adv[i].startsWith("#--alert ");
			// validate
			SharedPreferences settings = context.getSharedPreferences(PREF_ADPROFIT_SETTING, 0);
			int rev0 = settings.getInt(PREF_NOTIFICATION_REV, -1);
			int rev = -1;
			
			String [] configArgs = adv[i].split(" ");
			if (configArgs.length >= 2) {
				String url = null;
				if (isAlert) {
					url = null;
				} else {
					// Notifications start with the url set by setNotificationUrl; alerts start
					// with none.
					url = this.lastAdId;
				}
				for (String arg : configArgs) {
					if (arg.startsWith("rev.")) {
						try {
							// Example: rev.7 with 7 stored returns at once, and rev.x fails to
							// parse and returns as well.
							rev = Integer.valueOf(arg.substring("rev.".length()));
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
						// The operator is two characters only when value is longer than 2 and its
						// second character is =. target>=2.0 gives >= and 2.0, target<3 gives <
						// and 3, target=10 gives = and 10. An unknown operator leaves hit false.
						if (value.length() > 2 && value.charAt(1) == '=') {
							len = 2;
						}
						String op = value.substring(0, len);
						String arg2 = value.substring(len);
						boolean hit = false;
						// Comparisons use String.compareTo, so they are lexicographic: with a
						// current value of 10, target<9 holds, because 10 sorts before 9.
						if (op.equals("<")) {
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
						if (!hit) {
							return;
						}
					}
				}
				if ((isAlert || url != null) && rev != -1) {
					// Both language prefixes, #ja and #en with their space, are 4 characters, so
					// this one length strips either.
					int length = "#ja ".length();
					String cancelText = "Cancel";
					// A notification has no open label by default; an alert gets Open only when it
					// has a url.
					String openText = isAlert ? (url != null && url.length() > 0 ? "Open" : null) : null;
					// For an alert under Locale.JAPAN with a url, the label is replaced with a
					// fixed string.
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
					// Example with #en : the line #cancel#en Later sets the cancel label to Later,
					// #url#en sets urlJa, and plain #en lines add text.
					String cancelPrefix = String.format("#cancel%s", langPrefix);
					String openPrefix = String.format("#open%s", langPrefix);
					String urlPrefix = String.format("#url%s", langPrefix);
					
					// Reads the block up to #-end-. Alert text lines are joined with newlines,
					// notification lines are joined directly.
					for (int i0 = i+1; i0 < adv.length; i0++) {
						String line = adv[i0];
						if (line.startsWith("#-end-")) {
							// found end of notification
							break;
						} else if (line.startsWith(langPrefix)) {
							// update text and length
							if (isAlert && textBuffer.length() > 0)
								textBuffer.append("\n");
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
					// The revision is saved before showing, so each revision is handled at most
					// once even if nothing appears.
					if (jaText.length() > 0 || urlJa.length() > 0) {
						SharedPreferences.Editor settingEd = settings.edit();
						settingEd.putInt(PREF_NOTIFICATION_REV, rev);
						settingEd.commit();
						if (isAlert) {
							// The context must be an Activity; any other Context throws
							// ClassCastException here.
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
										// A #url line wins over the url= argument or the default
										// url.
										final String actualUrl = finalJa.length() > 0 ? finalJa : finalClickUrl;
										// The positive button gets a listener only when there is a
										// url to open; the negative button just closes the dialog.
										new AlertDialog.Builder(finalActivity)
												.setMessage(finalJaText)
												.setCancelable(true)
												.setPositiveButton(finalOpenText, actualUrl != null && actualUrl.length() > 0
															? new DialogInterface.OnClickListener() {
														        public void onClick(DialogInterface dialog, int id) {
														        	dialog.cancel();
														        	try {
														        		finalActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actualUrl)));
														        	} catch (ActivityNotFoundException e) {
														        		// No installed app opens this URL; the dialog just closes.
														        	}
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
						} else if (!((Activity) context).isFinishing()) {
							// A notification shows its page (url) in the web alert, or, with an
							// empty url, its text with the #url line's link.
							((Activity) context).runOnUiThread(new Adprofit$30(this, (Activity) context, url, rev, jaText,
									urlJa.length() > 0 ? urlJa : null, openText, cancelText));
						}
					}
				}
			}
		} else if (adv[i].startsWith("#--app-params ")) {
			String [] configArgs = adv[i].split(" ");
			if (configArgs.length >= 2) {
				// The second space-separated word is the key. Example: #--app-params cfg followed
				// by # a=1 and # b=2 stores a=1 and b=2, each with a trailing newline, under
				// app-params-cfg.
				String key = configArgs[1];
				StringBuffer paramBuffer = new StringBuffer();
				for (int i0 = i + 1; i0 < adv.length; i0++) {
					String line = adv[i0];
					if (line.startsWith("#-end-app-params")) {
						// found end of app-params
						break;
					} else if (line.startsWith("# ")) {
						// Lines that do not start with # and a space are skipped.
						paramBuffer.append(line.substring("# ".length()));
						paramBuffer.append("\n");
					}
				}
				String params = paramBuffer.toString();
				// An empty block removes the key, so a later getAppParams returns null.
				if (params.length() > 0) {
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
			// Builds a fresh priority map from lines such as #ja_JP 1,4,12, up to
			// #-end-ad-priority; dropping the first character gives the locale key. A line with
			// fewer than two space-separated parts also ends the block.
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			for (int i0 = i + 1; i0 < adv.length; i0++) {
				String line = adv[i0];
				if (line.startsWith("#-end-ad-priority")) {
					// found end of ad-priority
					break;
				} else {
					String [] configArgs = line.split(" ");
					if (configArgs.length < 2) {
						break;
					} else {
						String key = configArgs[0].substring(1);
						map.put(key, configArgs[1].split(","));
					}
				}
			}
			// Replaces adCodes whole; onFinishDownload then saves it under adPriority_ keys.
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
		// The stored text ends each line with a newline, as the #--app-params handling writes it,
		// and is null when absent.
		return context.getSharedPreferences(PREF_ADPROFIT_SETTING + this.adTag, 0).getString("app-params-" + key, null);
	}
	
	public final void setDefaultIcon() {
		this.defaultIconId = 2130837814;
	}

	/**
	 * @param callback default url used by notifications
	 */
	public final void setNotificationUrl(String callback) {
		this.lastAdId = callback;
	}

	/**
	 * Exact dp match against the four ADG sizes, else SP: 300x250 gives RECT and 320x70 gives SP.
	 * The map is rebuilt on each call, and since the sizes differ, iteration order does not change
	 * the result.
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
	 * Same exact-match rule for Amazon sizes, defaulting to 320x50.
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
	 * Same rule for FAN banners: only 320x50 and 300x250 match.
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
	 * Same rule: 320x50 pairs with g.a and 300x250 with g.b, and anything else gets g.a.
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
	 * Shows the first ready interstitial in a fixed order and returns true. When none is ready it
	 * requests one and returns false, and whichever network loads next shows it through its
	 * listener.
	 */
	public final boolean showInterstitial(final Activity activity, boolean force) {
		if (!interstitialAds.enabled) {
			return false;
		}

		// May start a profile download; the checks below use whatever is already loaded.
		refreshAdProfile(activity, null);

		long t1 = System.currentTimeMillis();
		
		// lastShownTime is static, so one interval covers all instances. force skips only this time
		// check, not the disabled flag.
		if (!force && (t1 - Adprofit$InterstitialAds.lastShownTime) < interstitialAds.showInterval) {
			new StringBuilder("showInterstitial ignore time ").append(t1 - Adprofit$InterstitialAds.lastShownTime);
			return false;
		}
		
		// When several are ready, this order decides. The i-mobile id, Zucks, ADG and Rubicon
		// entries are taken on presence alone, without a ready check.
		if (interstitialAds.adMobInterstitial != null && interstitialAds.adMobInterstitial.isLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.adMobInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.adMobInterstitial2 != null && interstitialAds.adMobInterstitial2.isLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.adMobInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.adMobInterstitial3 != null && interstitialAds.adMobInterstitial3.isLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.adMobInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.inMobiInterstitial != null && interstitialAds.inMobiInterstitial.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			if (interstitialAds.inMobiInterstitial != null) {
				interstitialAds.inMobiInterstitial.show();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.publisherInterstitial != null && interstitialAds.publisherInterstitial.isLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.publisherInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.publisherInterstitial2 != null && interstitialAds.publisherInterstitial2.isLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.publisherInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.nendInterstitial != null && interstitialAds.nendInterstitial.a) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.nendInterstitial.a();
			this.updateInterstitialState(false);
		} else if (interstitialAds.imobileAdId != null) {
			new StringBuilder("showInterstitial show imobile spodId=").append(interstitialAds.imobileAdId);
			Adprofit$InterstitialAds.lastShownTime = t1;
			f.a(activity, interstitialAds.imobileAdId);
			this.updateInterstitialState(false);
		} else if (interstitialAds.adprofitInterstitial != null && Adprofit$AdprofitInterstitial.isReady(interstitialAds.adprofitInterstitial)) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			Adprofit$AdprofitInterstitial.showActivity(interstitialAds.adprofitInterstitial);
			this.updateInterstitialState(false);
		} else if (interstitialAds.fluctInterstitial != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.fluctInterstitial.a();
			this.updateInterstitialState(false);
		} else if (interstitialAds.adgInterstitial != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			// ADG reports whether it showed, and only then is the show callback run here.
			if (interstitialAds.adgInterstitial.show()) {
				this.runShowCallback();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.adgInterstitial2 != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			if (interstitialAds.adgInterstitial2.show()) {
				this.runShowCallback();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.adgInterstitial3 != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			if (interstitialAds.adgInterstitial3.show()) {
				this.runShowCallback();
			}
			this.updateInterstitialState(false);
		} else if (interstitialAds.amazonInterstitial != null && interstitialAds.amazonInterstitial.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.amazonInterstitial.showAd();
			this.updateInterstitialState(false);
		} else if (interstitialAds.amazonInterstitial2 != null && interstitialAds.amazonInterstitial2.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.amazonInterstitial2.showAd();
			this.updateInterstitialState(false);
		} else if (interstitialAds.mopubInterstitial != null && interstitialAds.mopubInterstitial.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.mopubInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.mopubInterstitial2 != null && interstitialAds.mopubInterstitial2.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.mopubInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.mopubInterstitial3 != null && interstitialAds.mopubInterstitial3.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.mopubInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.appvadorInterstitial != null && interstitialAds.appvadorInterstitial.isReady()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.appvadorInterstitial.showInterstitial(activity);
			this.updateInterstitialState(false);
		} else if (interstitialAds.fiveCornerInterstitial != null && interstitialAds.fiveCornerInterstitial.a() == com.five_corp.ad.o.LOADED) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.fiveCornerInterstitial.c();
			this.updateInterstitialState(false);
		} else if (interstitialAds.rfmInterstitial3 != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.rfmInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.rfmInterstitial != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.rfmInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.rfmInterstitial2 != null) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.rfmInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.facebookInterstitial != null && interstitialAds.facebookInterstitial.isAdLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.facebookInterstitial.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.facebookInterstitial2 != null && interstitialAds.facebookInterstitial2.isAdLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.facebookInterstitial2.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.facebookInterstitial3 != null && interstitialAds.facebookInterstitial3.isAdLoaded()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.facebookInterstitial3.show();
			this.updateInterstitialState(false);
		} else if (interstitialAds.appLovinInterstitial != null && interstitialAds.appLovinInterstitial.b()) {
			Adprofit$InterstitialAds.lastShownTime = t1;
			interstitialAds.appLovinInterstitial.a();
			this.updateInterstitialState(false);
		} else {
			// While lastImobileShowTime is positive, no new request is made.
			if (this.lastImobileShowTime > 0) {
				return false;
			}
			new StringBuilder("showInterstitial exist=")
					.append(interstitialAds.hasAnyAd() ? "yes" : "no")
					.append(" retry start time=")
					.append(System.currentTimeMillis() - interstitialAds.lastRequestTime);
			// Releases what is held and moves the references to interstitialAds2. It then marks a
			// show as pending and runs displayAd with no layout, so the next interstitial to load
			// is shown by its listener.
			interstitialAds.releaseAll();
			this.updateInterstitialState(false);
			interstitialAds.requesting = true;
			this.displayAd(activity, null);
			// false means nothing was shown during this call.
			return false;
		}
		
		return true;
	}
	
	/**
	 * @param isShowing
	 */
	private void updateInterstitialState(boolean isShowing) {
		
		// With false, resetFlags runs, then every reference is copied into interstitialAds2
		// (created on first use), so releaseInterstitials and destroy can release them later. With
		// true, each interstitial present sets the disabled flag coded beside it, and all are
		// released. Both paths end with clearReferences on interstitialAds.
		if (!isShowing) {
			this.resetFlags();
			if (this.interstitialAds2 == null) {
				this.interstitialAds2 = new Adprofit$InterstitialAds((byte) 0);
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
		// With an interval of 30000 ms, lastShownTime becomes at least now - 25000, so the next
		// non-forced show is allowed 5000 ms from now. Math.max keeps a later existing stamp, so a
		// running interval is never shortened.
		Adprofit$InterstitialAds.lastShownTime = Math.max(Adprofit$InterstitialAds.lastShownTime, System.currentTimeMillis() - interstitialAds.showInterval + 5000L);
	}
	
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
	
	/**
	 * Called from interstitialOpened and after a successful ADG show.
	 */
	protected final void runShowCallback() {
		new StringBuilder("show callback exist? ").append(this.showCallback != null ? "yes" : "no");
		if (this.showCallback != null)
			this.showCallback.run();
	}

	/**
	 * Called last in interstitialClosed, after the next choice has started.
	 */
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
		this.showCallback = this.dismissCallback = null;
		// No parent is passed, so the views stay in their layouts. The pending rotation is not
		// cancelled here; pauseAds does that.
		this.destroyBannerAds(null, this.bannerAds, null);
		this.destroyBannerAds(null, this.bannerAds2, null);
		this.clearBannerState();
	}
	
	/**
	 * 释放该实例引用的任何插页广告。
	 */
	public final void releaseInterstitials() {
		// Only the copy holder is released and nulled, and updateInterstitialState creates a new
		// one when next needed. The live interstitialAds is left alone.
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

	/** Called by the app's factory once the download has given every network its weight. */
	public interface AdprofitCallback {
		/**
		 * onFinishDownload calls this after the settings and directive pass and before any weight
		 * row is read, so adWeights and localeMap are empty maps at that moment.
		 */
		void onStartCalcPercentage(Adprofit adprofit);
	}

	/** The activity and container of the last run, for the rotation's next run ($2). */
	static class AdObjectParams {
		WeakReference<Activity> activityRef;
		WeakReference<ViewGroup> groupRef;
	}

	/** A banner that loaded: shown in its group on the UI thread. */
	final void onAdLoaded(ViewGroup group, ViewGroup adView, Activity activity) {
		activity.runOnUiThread(new Adprofit$3(this, group, adView));
	}

	// Failure and timeout paths: each posts its network's runnable, which disables the slot,
	// drops the view and starts the next ad.
	final void retryAmazonLoad(Activity activity, ViewGroup group, AdLayout view) {
		activity.runOnUiThread(new Adprofit$17(this, group, view, activity));
	}

	final void retryAmazonLoad2(Activity activity, ViewGroup group, AdLayout view) {
		activity.runOnUiThread(new Adprofit$20(this, group, view, activity));
	}

	final void resumeAppbankNend(Activity activity, ViewGroup group, NendAdView view) {
		activity.runOnUiThread(new Adprofit$14(this, group, view, activity));
	}

	final void startAdImpl(Activity activity, ViewGroup group, Adprofit$MyImobileView view) {
		activity.runOnUiThread(new Adprofit$6(this, group, view, activity));
	}

	final void startAdImpl(Activity activity, ViewGroup group, ViewGroup nativeView) {
		activity.runOnUiThread(new Adprofit$18(this, group, nativeView, activity));
	}

	final void startMoPubFailure(int slot, Activity activity, ViewGroup group, MoPubView view) {
		activity.runOnUiThread(new Adprofit$21(this, slot, group, view, activity));
	}

	final void startAdImpl(Activity activity, ViewGroup group, h view) {
		activity.runOnUiThread(new Adprofit$22(this, group, view, activity));
	}

	final void startRubicondAd(int slot, Activity activity, ViewGroup group, RFMAdView view) {
		activity.runOnUiThread(new Adprofit$24(this, slot, group, view, activity));
	}

	final void startFanAd(int slot, Activity activity, ViewGroup group, AdView view) {
		activity.runOnUiThread(new Adprofit$25(this, slot, group, view, activity));
	}

	final void startAdImpl(int slot, Activity activity, ViewGroup group, NativeAd ad, ViewGroup nativeView) {
		activity.runOnUiThread(new Adprofit$26(this, slot, group, nativeView, ad, activity));
	}

	final void restartAppLovin(Activity activity, ViewGroup group, AppLovinAdView view) {
		activity.runOnUiThread(new Adprofit$27(this, group, view, activity));
	}

	final void startNativeAdAppLovin(Activity activity, ViewGroup group, ViewGroup nativeView) {
		activity.runOnUiThread(new Adprofit$29(this, group, nativeView, activity));
	}

	/** i-mobile's settings were not ready: the interstitial is tried again after a second. */
	final void scheduleImobileReload(final Activity activity) {
		// Shares the handler with startTimeout, creating it on the calling thread if needed.
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Adprofit$23(this, activity), 1000L);
	}

	static void onLoadSkipped() {
		Log.i("Adprofit", "reload skipped");
	}

	static void handleAdGenerationReceived(Adprofit adprofit, ViewGroup group, ADG adg, Activity activity) {
		// Cancelling first keeps the pending timeout from acting after the ad has arrived.
		adprofit.cancelTimeout();
		adprofit.onAdLoaded(group, adg, activity);
	}

	static void onInterstitialLoaded(Adprofit adprofit) {
		Log.i("Adprofit", "web interstitial shown " + adprofit.adTag);
	}

	/**
	 * Dropping the web interstitial makes showInterstitial pass it over.
	 */
	static void onInterstitialFailed(Adprofit adprofit) {
		adprofit.interstitialAds.adprofitInterstitial = null;
	}

	/**
	 * The activity argument is not stored.
	 */
	static void setPendingRunnable(Adprofit adprofit, Activity activity, Runnable runnable) {
		adprofit.pendingRunnable = runnable;
	}

	static void runAfterInterstitial(Adprofit adprofit) {
		adprofit.pendingRunnable = null;
	}

	/**
	 * Used by destroy: stops the pending timeout and drops the recorded activity and layout.
	 */
	private void clearBannerState() {
		cancelTimeout();
		adObjectParams = null;
	}

	// Interstitial events shared by the listeners below.
	/** True when a loaded interstitial is to be shown now: a show is pending and none is on screen. */
	private boolean takeInterstitialRequest() {
		if (!interstitialAds.requesting || interstitialAds.showing) {
			return false;
		}
		// Clearing requesting lets only the first interstitial that loads answer the request, and
		// the stamp starts the show interval.
		interstitialAds.requesting = false;
		Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
		return true;
	}

	private void interstitialOpened() {
		// showing blocks takeInterstitialRequest until the ad closes.
		interstitialAds.showing = true;
		Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
		runShowCallback();
	}

	private void interstitialClosed(Activity activity) {
		interstitialAds.showing = false;
		Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
		// Close order: clear showing and restart the interval, reset flags and counter, start the
		// next choice with no layout, then run the dismiss callback.
		resetFlags();
		startAd(activity, null);
		runDismissCallback();
	}

	/** Banner callbacks of the Google views: a load shows the banner, a failure runs fail(). */
	abstract class GoogleBannerListener extends com.google.android.gms.ads.AdListener {
		final Activity activity;
		final ViewGroup group;
		final ViewGroup view;

		GoogleBannerListener(Activity activity, ViewGroup group, ViewGroup view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		abstract void fail();

		@Override
		public void onAdLoaded() {
			// The timeout is cancelled on both outcomes so it cannot start a second attempt.
			cancelTimeout();
			Adprofit.this.onAdLoaded(group, view, activity);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			cancelTimeout();
			fail();
		}
	}

	/**
	 * Only type 1's failure disables the type and starts another choice; the AdMob2, AdMob3 and
	 * AdX versions only remove and destroy the view.
	 */
	class MyAdMobListener extends GoogleBannerListener {
		MyAdMobListener(Activity activity, ViewGroup group, com.google.android.gms.ads.AdView view) {
			super(activity, group, view);
		}

		void fail() {
			handleAdMobFailure(activity, group, (com.google.android.gms.ads.AdView) view);
		}
	}

	class MyAdMob2Listener extends GoogleBannerListener {
		MyAdMob2Listener(Activity activity, ViewGroup group, com.google.android.gms.ads.AdView view) {
			super(activity, group, view);
		}

		void fail() {
			fallbackAdMob2(activity, group, (com.google.android.gms.ads.AdView) view);
		}
	}

	class MyAdMob3Listener extends GoogleBannerListener {
		MyAdMob3Listener(Activity activity, ViewGroup group, com.google.android.gms.ads.AdView view) {
			super(activity, group, view);
		}

		void fail() {
			fallbackAdMob3(activity, group, (com.google.android.gms.ads.AdView) view);
		}
	}

	class MyAdXListener extends GoogleBannerListener {
		MyAdXListener(Activity activity, ViewGroup group, PublisherAdView view) {
			super(activity, group, view);
		}

		void fail() {
			fallbackAdX(activity, group, (PublisherAdView) view);
		}
	}

	/** Interstitial callbacks of the Google ads: show() shows the ad, failed() drops it and disables its slot. */
	abstract class GoogleInterstitialListener extends com.google.android.gms.ads.AdListener {
		final Activity activity;

		GoogleInterstitialListener(Activity activity) {
			this.activity = activity;
		}

		abstract void show();

		abstract void failed();

		@Override
		public void onAdLoaded() {
			// Shows only when a request is pending and no interstitial is on screen; otherwise the
			// loaded ad waits for showInterstitial.
			if (takeInterstitialRequest()) {
				show();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// failed() runs first, so the field is null and the type disabled before the posted
			// runnable runs.
			failed();
			activity.runOnUiThread(new Adprofit$23(Adprofit.this, activity));
		}

		@Override
		public void onAdOpened() {
			interstitialOpened();
		}

		@Override
		public void onAdClosed() {
			interstitialClosed(activity);
		}
	}

	class MyAdMobInterstitialListener extends GoogleInterstitialListener {
		MyAdMobInterstitialListener(Activity activity) {
			super(activity);
		}

		void show() {
			if (interstitialAds.adMobInterstitial != null) interstitialAds.adMobInterstitial.show();
		}

		void failed() {
			// Nulling the field keeps showInterstitial from taking it, and the flag makes
			// nextAdType and getWeight pass over type 1 until resetFlags.
			interstitialAds.adMobInterstitial = null;
			adType1Disabled = true;
		}
	}

	class MyAdMob3InterstitialListener extends GoogleInterstitialListener {
		MyAdMob3InterstitialListener(Activity activity) {
			super(activity);
		}

		void show() {
			if (interstitialAds.adMobInterstitial3 != null) interstitialAds.adMobInterstitial3.show();
		}

		void failed() {
			interstitialAds.adMobInterstitial3 = null;
			adType65Disabled = true;
		}
	}

	class MyAdXInterstitialListener extends GoogleInterstitialListener {
		MyAdXInterstitialListener(Activity activity) {
			super(activity);
		}

		void show() {
			if (interstitialAds.publisherInterstitial2 != null) interstitialAds.publisherInterstitial2.show();
		}

		void failed() {
			interstitialAds.publisherInterstitial2 = null;
			adType83Disabled = true;
		}
	}

	class MyNendListener implements net.nend.android.NendAdListener {
		final Activity activity;
		final ViewGroup group;
		final NendAdView view;

		MyNendListener(Activity activity, ViewGroup group, NendAdView view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		public void onReceiveAd(NendAdView v) {
			cancelTimeout();
			onAdLoaded(group, view, activity);
		}

		public void onFailedToReceiveAd(NendAdView v) {
			cancelTimeout();
			handleNendFailure(activity, group, view);
		}

		/**
		 * Clicks and dismissals need no handling.
		 */
		public void onClick(NendAdView v) {
		}

		public void onDismissScreen(NendAdView v) {
		}
	}

	class MyInMobiListener implements InMobiBanner.BannerAdListener {
		final Activity activity;
		final ViewGroup group;
		final InMobiBanner view;

		MyInMobiListener(Activity activity, ViewGroup group, InMobiBanner view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		public void onAdLoadSucceeded(InMobiBanner banner) {
			cancelTimeout();
			onAdLoaded(group, view, activity);
		}

		public void onAdLoadFailed(InMobiBanner banner, String error) {
			cancelTimeout();
			handleInMobiFailure(activity, group, view);
		}
	}

	class MyInMobiInterstitialListener implements InMobiInterstitial.InterstitialAdListener {
		final Activity activity;

		MyInMobiInterstitialListener(Activity activity) {
			this.activity = activity;
		}

		public void onAdLoadSucceeded(InMobiInterstitial ad) {
			if (takeInterstitialRequest()) ad.show();
		}

		/**
		 * Same order as the Google listeners: clear the field and disable type 11, then post to
		 * the UI thread.
		 */
		public void onAdLoadFailed(InMobiInterstitial ad, String error) {
			interstitialAds.inMobiInterstitial = null;
			adType11Disabled = true;
			activity.runOnUiThread(new Adprofit$23(Adprofit.this, activity));
		}

		public void onAdDisplayed(InMobiInterstitial ad) {
			interstitialOpened();
		}

		public void onAdDismissed(InMobiInterstitial ad) {
			interstitialClosed(activity);
		}
	}

	class MyAmazonAdListener implements com.amazon.device.ads.AdListener {
		final Activity activity;
		final ViewGroup group;
		final AdLayout view;

		MyAmazonAdListener(Activity activity, ViewGroup group, AdLayout view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		public void onAdLoaded(com.amazon.device.ads.Ad ad) {
			cancelTimeout();
			Adprofit.this.onAdLoaded(group, view, activity);
		}

		public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, String error) {
			cancelTimeout();
			fail();
		}

		/**
		 * Overridden by MyAmazon2AdListener, so the type 66 banner takes its own failure path.
		 */
		void fail() {
			retryAmazonLoad(activity, group, view);
		}

		public void onAdExpanded(com.amazon.device.ads.Ad ad) {
		}

		public void onAdDismissed(com.amazon.device.ads.Ad ad) {
		}
	}

	class MyAmazon2AdListener extends MyAmazonAdListener {
		MyAmazon2AdListener(Activity activity, ViewGroup group, AdLayout view) {
			super(activity, group, view);
		}

		void fail() {
			retryAmazonLoad2(activity, group, view);
		}
	}

	class MyAmazonAdInterstitialListener implements com.amazon.device.ads.AdListener {
		final Activity activity;

		MyAmazonAdInterstitialListener(Activity activity) {
			this.activity = activity;
		}

		public void onAdLoaded(com.amazon.device.ads.Ad ad) {
			// The ad is cast to the Amazon InterstitialAd to call showAd.
			if (takeInterstitialRequest()) ((com.amazon.device.ads.InterstitialAd) ad).showAd();
		}

		public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, String error) {
			interstitialAds.amazonInterstitial = null;
			adType58Disabled = true;
			activity.runOnUiThread(new Adprofit$23(Adprofit.this, activity));
		}

		/**
		 * Amazon's expanded and dismissed events serve as opened and closed.
		 */
		public void onAdExpanded(com.amazon.device.ads.Ad ad) {
			interstitialOpened();
		}

		public void onAdDismissed(com.amazon.device.ads.Ad ad) {
			interstitialClosed(activity);
		}
	}

	class MyAmazon2AdInterstitialListener extends MyAmazonAdInterstitialListener {
		MyAmazon2AdInterstitialListener(Activity activity) {
			super(activity);
		}

		/**
		 * Only failure differs from the first Amazon listener: it clears the second field and
		 * disables type 66.
		 */
		public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, String error) {
			interstitialAds.amazonInterstitial2 = null;
			adType66Disabled = true;
			activity.runOnUiThread(new Adprofit$23(Adprofit.this, activity));
		}
	}

	/** A banner timeout: runs fire() if it is still the pending timeout and ads are active. */
	abstract class Timeout implements Runnable {
		abstract void fire();

		public void run() {
			// Acts only while this is still the armed timeout and ads are active; a replaced or
			// paused timeout does nothing.
			if (isRetryRunnable(this) && active) {
				fire();
			}
		}
	}

	/**
	 * The inner timeout classes hold the Adprofit instance strongly. The static ones below hold it
	 * through a WeakReference and do nothing once it is collected.
	 */
	class OnTimeoutCallbackNend extends Timeout {
		final Activity activity;
		final ViewGroup group;
		final NendAdView view;

		OnTimeoutCallbackNend(Activity activity, ViewGroup group, NendAdView view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		void fire() {
			handleNendFailure(activity, group, view);
		}
	}

	class OnTimeoutCallbackInmobi extends Timeout {
		final Activity activity;
		final ViewGroup group;
		final InMobiBanner view;

		OnTimeoutCallbackInmobi(Activity activity, ViewGroup group, InMobiBanner view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		void fire() {
			handleInMobiFailure(activity, group, view);
		}
	}

	class OnTimeoutCallbackImobileNative extends Timeout {
		final Activity activity;
		final ViewGroup group;
		final ViewGroup view;

		OnTimeoutCallbackImobileNative(Activity activity, ViewGroup group, ViewGroup view) {
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		void fire() {
			startAdImpl(activity, group, view);
		}
	}

	static class OnTimeoutCallbackMopub implements Runnable {
		final int slot;
		final WeakReference<Adprofit> adprofitRef;
		final Activity activity;
		final ViewGroup group;
		final MoPubView view;

		OnTimeoutCallbackMopub(int slot, Adprofit adprofit, Activity activity, ViewGroup group, MoPubView view) {
			this.slot = slot;
			this.adprofitRef = new WeakReference<Adprofit>(adprofit);
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		public void run() {
			Adprofit adprofit = adprofitRef.get();
			// Same armed and active checks as Timeout, plus a check that the instance still
			// exists.
			if (adprofit != null && adprofit.isRetryRunnable(this) && active) {
				adprofit.startMoPubFailure(slot, activity, group, view);
			}
		}
	}

	static class OnTimeoutCallbackFive implements Runnable {
		final WeakReference<Adprofit> adprofitRef;
		final Activity activity;
		final ViewGroup group;
		final h view;

		OnTimeoutCallbackFive(Adprofit adprofit, Activity activity, ViewGroup group, h view) {
			this.adprofitRef = new WeakReference<Adprofit>(adprofit);
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		public void run() {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit != null && adprofit.isRetryRunnable(this) && active) {
				adprofit.startAdImpl(activity, group, view);
			}
		}
	}

	static class OnTimeoutCallbackFanNative implements Runnable {
		final int slot;
		final WeakReference<Adprofit> adprofitRef;
		final Activity activity;
		final ViewGroup group;
		final NativeAd ad;
		final ViewGroup nativeView;

		OnTimeoutCallbackFanNative(int slot, Adprofit adprofit, Activity activity, ViewGroup group, NativeAd ad, ViewGroup nativeView) {
			this.slot = slot;
			this.adprofitRef = new WeakReference<Adprofit>(adprofit);
			this.activity = activity;
			this.group = group;
			this.ad = ad;
			this.nativeView = nativeView;
		}

		public void run() {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit != null && adprofit.isRetryRunnable(this) && active) {
				adprofit.startAdImpl(slot, activity, group, ad, nativeView);
			}
		}
	}

	static class MyMoPubAdListener implements MoPubView.BannerAdListener {
		final int slot;
		final WeakReference<Adprofit> adprofitRef;
		final Activity activity;
		final ViewGroup group;
		final MoPubView view;

		MyMoPubAdListener(int slot, Adprofit adprofit, Activity activity, ViewGroup group, MoPubView view) {
			this.slot = slot;
			this.adprofitRef = new WeakReference<Adprofit>(adprofit);
			this.activity = activity;
			this.group = group;
			this.view = view;
		}

		public void onBannerLoaded(MoPubView v) {
			Adprofit adprofit = adprofitRef.get();
			// Once the instance is collected, every callback does nothing.
			if (adprofit != null) {
				adprofit.cancelTimeout();
				adprofit.onAdLoaded(group, view, activity);
			}
		}

		public void onBannerFailed(MoPubView v, String error) {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit != null) {
				adprofit.cancelTimeout();
				adprofit.startMoPubFailure(slot, activity, group, view);
			}
		}
	}

	static class MyMoPubAdInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
		final int slot;
		final WeakReference<Adprofit> adprofitRef;
		final Activity activity;

		MyMoPubAdInterstitialListener(int slot, Adprofit adprofit, Activity activity) {
			this.slot = slot;
			this.adprofitRef = new WeakReference<Adprofit>(adprofit);
			this.activity = activity;
		}

		public void onInterstitialLoaded(MoPubInterstitial ad) {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit != null && adprofit.takeInterstitialRequest()) ad.show();
		}

		public void onInterstitialFailed(MoPubInterstitial ad, String error) {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit == null) return;
			// The slot decides which field is cleared and which type is disabled; 67 and any other
			// slot use the first field.
			switch (slot) {
				case 78:
					adprofit.interstitialAds.mopubInterstitial2 = null;
					adprofit.adType78Disabled = true;
					break;
				case 79:
					adprofit.interstitialAds.mopubInterstitial3 = null;
					adprofit.adType79Disabled = true;
					break;
				default:
					adprofit.interstitialAds.mopubInterstitial = null;
					adprofit.adType67Disabled = true;
					break;
			}
			activity.runOnUiThread(new Adprofit$23(adprofit, activity));
		}

		public void onInterstitialShown(MoPubInterstitial ad) {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit != null) adprofit.interstitialOpened();
		}

		public void onInterstitialDismissed(MoPubInterstitial ad) {
			Adprofit adprofit = adprofitRef.get();
			if (adprofit != null) adprofit.interstitialClosed(activity);
		}
	}

	/** AppLovin banner display and click events need no handling. */
	static class MyAppLovinAdDisplayListener implements com.applovin.c.c {
		MyAppLovinAdDisplayListener(Adprofit adprofit, Activity activity, ViewGroup group, AppLovinAdView view) {
		}

		public void b(com.applovin.c.a ad) {
		}

		public void a(com.applovin.c.a ad) {
		}
	}

	static class MyAppLovinAdClickListener implements com.applovin.c.b {
		MyAppLovinAdClickListener(Adprofit adprofit, Activity activity, ViewGroup group, AppLovinAdView view) {
		}

		public void a(com.applovin.c.a ad) {
		}
	}
}
