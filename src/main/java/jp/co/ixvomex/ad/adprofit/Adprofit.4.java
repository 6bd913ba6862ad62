package jp.co.ixvomex.ad.adprofit;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

import jp.co.imobile.sdkads.android.f;
import jp.co.ixvomex.ad.util.MyHelpers;
import jp.co.ixvomex.ad.util.MyHelpers$NetworkStatus;
import jp.co.ixvomex.ad.util.MyListItem;
import jp.co.voyagegroup.android.fluct.jar.FluctView;
import jp.co.voyagegroup.android.fluct.jar.a_2;

import net.nend.android.NendAdView;

/**
 * Picks one ad network per call by a weighted random draw over the configured slots, puts its view
 * into the given layout, and reschedules itself while pendingCount is positive. Slot ids are plain
 * ints, and adItems holds them as decimal strings, so slot 12 is looked up as "12".
 */
public class Adprofit {
    private static Handler mainHandler = null;
    private static boolean imobileInitialized = false;

    public Adprofit$InterstitialAds interstitialAds = new Adprofit$InterstitialAds();
    protected Adprofit$InterstitialAds interstitialAds2;
    Adprofit$BannerAds bannerAds = new Adprofit$BannerAds();
    Adprofit$BannerAds bannerAds2 = new Adprofit$BannerAds();
    private float dimensionQ = -1f;
    private float dimensionS = -1f;

    /**
     * Ad配信状態(true=有効)
     */
    static boolean active = false;

    private String adDispType;

    private String lastAdName;

    private int inmobiIntervalSec;
    long lastImobileShowTime;

    private int currentAdIndex;
    private int pendingCount;
    private String adTag = "";

    /**
     * 選択された広告の種類
     */
    static int currentAdSlot = -1;

    /**
     * Keyed by the slot id as a decimal string ("12", "56", "999"). Every case in the switch below
     * looks up its own key here and reads its settings from that item.
     */
    private HashMap<String, MyListItem> adItems = new HashMap<String, MyListItem>();
    private HashMap<String, String[]> cachedParams = new HashMap<String, String[]>();
    private HashMap<String, String[]> adCodes;
    
    private int counter = 0;
    Adprofit$AdObjectParams adObjectParams;

    /**
     * Entry point for one ad rotation. If a rotation is pending and the screen is locked, the
     * banners already in place are resumed and nothing new is requested. Otherwise the previous ad
     * is torn down, a slot is chosen and loaded, and a further run is scheduled when pendingCount
     * is positive.
     */
    protected final void startAd(final Activity context, final ViewGroup layout) {
        Adprofit.active = true;
        new StringBuilder("startAd ").append(this.pendingCount);
        // Prefs are loaded before anything else reads adItems, adDispType or pendingCount.
        this.loadPrefs(context);



        // If the system has no KeyguardManager, locked stays false and the normal selection path
        // runs.
        boolean locked = false;
        android.app.KeyguardManager keyguardManager = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            locked = keyguardManager.inKeyguardRestrictedInputMode();
        }


        // The locked path is taken only while further rotations are pending. Existing banner
        // objects are resumed or restarted in place, so no new network request is chosen while the
        // keyguard is up. The rotation is then rescheduled so selection resumes after unlock.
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
            // This always reschedules, because the branch is only entered when pendingCount is
            // positive.
            this.scheduleStart();
        } else {
            // bannerAds2 is torn down on every unlocked run, before a new slot is picked. Anything
            // stored in it by the previous run, such as adCode in case 12, does not outlive the
            // next call.
            destroyBannerAds(null, bannerAds2, null);

            // Several cases insert their view at index 0, so index 0 holds the most recently
            // inserted child. A layout with a single child is left untouched, so its last
            // remaining view is never removed here.
            if (layout != null && layout.getChildCount() > 1) {
                layout.removeViewAt(0);
            }


            // A value other than -1 means the slot is already decided, and the weighted draw below
            // is skipped entirely.
            int adSelector = this.nextAdType();

            if (adSelector == -1) {
                // With no configured items nothing is drawn and adSelector stays -1. The -1 case
                // further down then finds no "999" item and does nothing.
                if (this.adItems.size() <= 0) {
                    Log.i("Adprofit", "request ad NONE");
                } else {
                    // The order of this array fixes the index used by each named weight below.
                    // Index 0 is slot 1, 1 is 24, 2 is 65, 3 is 4, and so on up to index 45, which
                    // is slot 85. Adding or moving a slot means changing this list, the unpacking
                    // below and the cascade together, or a weight ends up tested under the wrong
                    // slot id.
                    float[] normalizedWeights = {getAdWeight(1), getAdWeight(24), getAdWeight(65), getAdWeight(4),
                            getAdWeight(12), getAdWeight(64), getAdWeight(11), getAdWeight(21), getAdWeight(22),
                            getAdWeight(23), getAdWeight(25), getAdWeight(29), getAdWeight(16), getAdWeight(44),
                            getAdWeight(45), getAdWeight(76), getAdWeight(77), getAdWeight(46), getAdWeight(47),
                            getAdWeight(48), getAdWeight(49), getAdWeight(50), getAdWeight(51), getAdWeight(52),
                            getAdWeight(53), getAdWeight(54), getAdWeight(55), getAdWeight(56), getAdWeight(58),
                            getAdWeight(66), getAdWeight(67), getAdWeight(78), getAdWeight(79), getAdWeight(68),
                            getAdWeight(69), getAdWeight(71), getAdWeight(72), getAdWeight(73), getAdWeight(74),
                            getAdWeight(75), getAdWeight(80), getAdWeight(81), getAdWeight(82), getAdWeight(83),
                            getAdWeight(84), getAdWeight(85)};
                    // The weights are rescaled in place. The cascade compares them with a draw in
                    // [0, 100), so they have to end up on that 0–100 scale for every configured
                    // network to be reachable.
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
                    // nextFloat is in [0, 1), so the draw lies in [0, 100). A fresh Random is made
                    // on every call.
                    float selectorValue = 100f * new Random().nextFloat();
                    Log.i("Adprofit", String.format(
                            "num=%f AdMob=%f AdMob2=%f AdMob3=%f AdGene=%f AdGene2=%f AdGene3=%f Amazon=%f Amazon2=%f FAN=%f FAN2=%f FAN3=%f FanNative=%f FanNative2=%f FanNative3=%f MoPub=%f MoPub2=%f MoPub3=%f Rubicon=%f Rubicon2=%f Rubicon3=%f AppLovin=%f AppLovinNative=%f InMobi=%f Five=%f AppVador=%fi-mobile=%f imobileNative=%f Nend=%f AppBank=%f DFP=%f AdX=%f Zucks=%f imobileWeb=%f NendWeb=%f AmoadWeb=%f MedibaWeb=%f WebView1=%f WebView2=%f WebView3=%f WebView4=%f WebView5=%f WebView6=%f WebView7=%f WebView8=%f WebView9=%f WebView10=%f ",
                            selectorValue, admobWeight, admobWeight2, admobWeight3, adGenerationWeight, adGenerationWeight2, adGenerationWeight3, amazonWeight, amazon2Weight, fanWeight, fan2Weight, fan3Weight, fanNativeWeight, fanNativeWeight2, fanNativeWeight3, mopubWeight, mopub2Weight, mopub3Weight, rubiconWeight, rubicon2Weight, rubicon3Weight, applovinWeight, applovinNativeWeight, inmobiWeight, fiveWeight, appVadorWeight, imobileWeight, imobileNativeWeight, nendWeight, appBankWeight, dfpWeight, adxWeight, zucksWeight, imobileWebWeight, nendWebWeight, amoadWeb, medibaWeb, webview1Weight, webview2Weight, webview3Weight, webview4Weight, webview5Weight, webview6Weight, webview7Weight, webview8Weight, webview9Weight, webview10Weight
                    ));

                    // Running total of the positive weights already passed. Each branch owns the
                    // interval [weightSum, weightSum + weight). For example, with AdMob 30 and
                    // Nend 20 and everything else 0: a draw of 10 picks AdMob, a draw of 40 picks
                    // Nend (30 ≤ 40 < 50), and a draw of 70 reaches the end with nothing picked.
                    float weightSum = 0.0f;


                    // A weight of zero or below is never chosen and is not added to the total, so
                    // it takes no share of the range. The test order here differs from the array
                    // order, with AppBank tested after Mediba Web, for instance. Reordering the
                    // branches moves the ranges around but leaves each slot's probability
                    // unchanged.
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

                                                                                                                                                                                                        // Only the last branch gets 0.1 of slack. When the
                                                                                                                                                                                                        // weights sum to 100 but float rounding leaves the
                                                                                                                                                                                                        // total just under it, a draw such as 99.995 against
                                                                                                                                                                                                        // a total of 99.99 still lands on AppLovin native
                                                                                                                                                                                                        // instead of falling through. This slack only
                                                                                                                                                                                                        // applies when this slot's weight is positive.
                                                                                                                                                                                                        if (applovinNativeWeight > 0 && (selectorValue < (applovinNativeWeight + weightSum + 0.1f))) {
                                                                                                                                                                                                            adSelector = 85;
                                                                                                                                                                                                            Log.i("Adprofit", "request ad AppLovin native " + adTag);

                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            // This is reached when the positive weights sum to
                                                                                                                                                                                                            // less than the draw, for example weights totalling
                                                                                                                                                                                                            // 80 with a draw of 90. No slot is chosen,
                                                                                                                                                                                                            // adSelector stays -1, and the flags are reset.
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


            // The slot is recorded before the offline check below, which may clear it again.
            currentAdSlot = adSelector;

            // Offline interstitials are forced onto the -1 path, which serves the "999" item
            // instead of a network ad. This only applies when adDispType is exactly
            // "INTERSTITIAL", and only when the status reports NO_CONNECTION.
            if ("INTERSTITIAL".equals(this.adDispType)) {
                MyHelpers$NetworkStatus ns = MyHelpers.getNetworkStatus(context);
                if (ns == MyHelpers$NetworkStatus.NO_CONNECTION) {
                    //オフライン用にインタースティシャルはあらかじめ*999で露出しておく。
                    adSelector = -1;
                    currentAdSlot = -1;
                }
            }
            String.format("random AD %d*********************", adSelector);
            switch (adSelector) {
                case -1:
                    // The "999" interstitial is shown only when a request is pending, nothing is
                    // showing, and a "999" item exists. Otherwise -1 does nothing at all.
                    if (interstitialAds.requesting && !interstitialAds.showing && this.adItems.get("999") != null) {
                        this.destroyBannerAds(layout, bannerAds, null);
                        // requesting is cleared and lastShownTime stamped before the activity
                        // starts, so a repeated startAd in the meantime does not launch a second
                        // interstitial.
                        interstitialAds.requesting = false;
                        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                        this.updateInterstitialState(false);
                        this.createInterstitialCallback(context, 999);
                        interstitialAds.lastRequestTime = System.currentTimeMillis();
                        // The static current is set before startActivity, so the new activity
                        // finds the right interstitial when it starts.
                        Adprofit$AdprofitInterstitial.current = interstitialAds.adprofitInterstitial;
                        Intent intent = new Intent(context, AdprofitInterstitialActivity.class);
                        // lastAdName is passed under the "storeUrl" extra. The activity reads it
                        // under that key.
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
                    // This requires an item under "12". Slot 12 can be reached through nextAdType
                    // as well as through the draw, and a missing item throws on the next line.
                    MyListItem i = this.adItems.get("12");
                    // The item's own adDispType decides between interstitial and banner,
                    // independently of this.adDispType above.
                    if ("INTERSTITIAL".equals(i.getValue("adDispType"))) {
                        String publisherId = i.getValue("publiserId");
                        String mediaId = i.getValue("mediaId");
                        String spotId = i.getValue("spotId");
                        // An item flagged "initialized" marks the SDK as already set up, which
                        // skips the one-time setup branch below. The static flag is never set back
                        // to false here.
                        if (Boolean.valueOf(i.getValue("initialized"))) imobileInitialized = true;


                        interstitialAds.imobileAdId = spotId;
                        // The listener is registered on every call, before either the setup or the
                        // show, so callbacks for this spot always reach this instance.
                        f.a(spotId, new Adprofit$MyImobileInterstitialListener(this, context));

                        // First use in the process: setup runs and the request is handed to
                        // markInterstitialFailed with the current requesting state. Nothing is
                        // shown on this call; the show happens on a later run once the static flag
                        // is set.
                        if (imobileInitialized == false) {
                            imobileInitialized = true;
                            Log.i("Adprofit", "imobile interstitial initialize spotId=" + spotId);
                            f.a(context, publisherId, mediaId, spotId);
                            f.a(spotId);
                            this.markInterstitialFailed(context, interstitialAds.requesting);

                        } else {
                            // The show happens only for a pending request that is not already
                            // showing. requesting is cleared and lastShownTime stamped before the
                            // show call, as in the -1 case.
                            if (interstitialAds.requesting && !interstitialAds.showing) {
                                interstitialAds.requesting = false;
                                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                                f.a(context, spotId);
                                // lastImobileShowTime is reset to 0 after each show.
                                lastImobileShowTime = 0;
                            }
                        }

                    } else {
                        // バナー広告を検出
                        DisplayMetrics metrics = new DisplayMetrics();
                        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        String publisherId = i.getValue("publiserId");
                        String mediaId = i.getValue("mediaId");
                        String spotId = i.getValue("spotId");
                        // The spot id is kept in bannerAds2, which the next unlocked run tears
                        // down at its start.
                        this.bannerAds2.adCode = spotId;
                        // Banner size in dp defaults to 320×50. It is overridden only when both
                        // width and height are present, and both must parse as integers or
                        // Integer.valueOf throws.
                        int width = 320;
                        int height = 50;

                        if (i.getValue("width") != null && i.getValue("height") != null) {
                            width = Integer.valueOf(i.getValue("width"));
                            height = Integer.valueOf(i.getValue("height"));
                        }

                        Adprofit$MyImobileView adView = new Adprofit$MyImobileView(context.getApplicationContext());
                        // dp are converted to pixels by density and truncated. For example, 320×50
                        // at density 2.0 gives 640×100, and 50 at density 2.625 gives 131 (131.25
                        // truncated).
                        int w = (int) (width * metrics.density);
                        int h = (int) (height * metrics.density);
                        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(w, h);
                        parm.gravity = Gravity.CENTER_HORIZONTAL;
                        // The view is inserted at index 0, which makes it the child the next run
                        // removes at the top of the unlocked path.
                        layout.addView(adView, 0, parm);
                        // The calls on f run in this order: setup, listener registration, then the
                        // two calls on the spot, the last of which passes the view. The listener
                        // is registered before those last two, so their callbacks are not missed.
                        f.b(context, publisherId, mediaId, spotId);
                        f.a(spotId, new Adprofit$MyImobileListener(this, context, layout, adView));
                        f.a(spotId);
                        f.a(context, spotId, adView);
                        // A timeout is started after the request, so a network that never answers
                        // still ends this rotation.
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
                // Web slots 25, 23 and 29 have no default size. Their items must carry integer
                // width and height or Integer.valueOf throws, and the dp values are scaled to
                // pixels by density as in case 12.
                case 25:
                    // バナー広告を検出
                    MyListItem mbx = this.adItems.get("25");
                    // The previous banners are destroyed before the metrics are read and the web
                    // view is created, so only one banner is live in the layout.
                    this.destroyBannerAds(layout, bannerAds, null);

                    // バナー広告を検出
                    DisplayMetrics displayMetrics_mbx = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics_mbx);

                    // バナー広告生成
                    int width_mbx = (int) (Integer.valueOf(mbx.getValue("width")) * displayMetrics_mbx.density);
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
                // Slots 46–55 all use the generic web-view loader. The slot id alone selects the
                // item and its settings.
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
                    // Slot 16 is served by NendAdView, with the item's spotId parsed as an int, so
                    // a non-numeric spotId throws here.
                    MyListItem nat = this.adItems.get("16");

                    DisplayMetrics displayMetricsNat = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displayMetricsNat);


                    String spotId = nat.getValue("spotId");
                    String apiKey = nat.getValue("apiKey");


                    // 広告ビュー生成・表示
                    NendAdView adView = new NendAdView(context.getApplicationContext(), Integer.valueOf(spotId), apiKey);

                    // WRAP_CONTENT lets the view size itself, unlike the fixed dp sizes used by
                    // the other banners.
                    FrameLayout.LayoutParams parmAd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parmAd.gravity = Gravity.CENTER_HORIZONTAL;
                    // The listener is attached before the view is added and loadAd is called, so
                    // the load result cannot arrive unobserved.
                    adView.setListener(new Adprofit$MyAppbankListener(this, context, layout, adView));
                    layout.addView(adView, 0, parmAd);
                    adView.loadAd();

                    // As with case 12, a timeout covers a load that never reports back.
                    this.startTimeout(new Adprofit$OnTimeoutCallbackAppbank(this, context, layout, adView));
                }
                break;
                case 56:

                    // This requires an item under "56". Its adDispType chooses between
                    // interstitial and banner.
                    MyListItem zxi = this.adItems.get("56");
                    if ("INTERSTITIAL".equals(zxi.getValue("adDispType"))) {

                        this.interstitialAds.fluctInterstitial = new a_2(context.getApplicationContext(), zxi.getValue("mediaId"));
                        // lastRequestTime is stamped as soon as the interstitial object is
                        // created, whether or not it is shown below.
                        interstitialAds.lastRequestTime = System.currentTimeMillis();
                        a_2.a(new Adprofit$MyZucksInterstitialListener(this, context));

                        // The show happens only for a pending request that is not already showing.
                        // requesting is cleared before the show, and lastShownTime is stamped only
                        // when the interstitial object exists.
                        if (interstitialAds.requesting && !interstitialAds.showing) {
                            interstitialAds.requesting = false;
                            long st = System.currentTimeMillis();
                            if (interstitialAds.fluctInterstitial != null) {
                                Adprofit$InterstitialAds.lastShownTime = st;
                                interstitialAds.fluctInterstitial.a();
                            }
                        }

                    } else {
                        this.destroyBannerAds(layout, bannerAds, null);
                        DisplayMetrics dms = new DisplayMetrics();
                        context.getWindowManager().getDefaultDisplay().getMetrics(dms);

                        String mediaId = zxi.getValue("mediaId");
                        // The same 320×50 dp default applies as in case 12, overridden only when
                        // both dimensions are present.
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
                        // Unlike most cases, this view is appended at the end rather than inserted
                        // at index 0. It is tracked through bannerAds.fluctBanner, so later
                        // teardown goes through destroyBannerAds instead of the index-0 removal.
                        layout.addView(zucksView, parms);
                        this.bannerAds.fluctBanner = zucksView;
                        // The flags are reset right after the view is added. No timeout is started
                        // in this branch.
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
                // Slots 80–82 share one loader that receives the slot id, so each slot reads its
                // own item. The same pattern holds for 76/77, 69/71/72 and 73–75.
                case 80:
                case 81:
                case 82:
                    loadFanNativeAd(adSelector, context, layout);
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
                    loadFanAd(adSelector, context, layout);
                    break;
                case 68:
                    loadFiveAd(context, layout);
                    break;

                case 83:
                    this.loadAdXAd(context, layout);
                    break;
                // Unknown slot ids fall through with nothing loaded and nothing reset.
                default:
                    break;
            }

            // Only the instance with an empty adTag records its activity and layout. Weak
            // references are used so that holding them here does not keep a finished activity or
            // its views alive.
            if (adTag.equals("")) {
                if (adObjectParams == null) adObjectParams = new Adprofit$AdObjectParams();
                adObjectParams.activityRef = new WeakReference<Activity>(context);
                adObjectParams.groupRef = new WeakReference<ViewGroup>(layout);
            }
            // A further run is scheduled only while rotations are pending. With pendingCount at 0
            // this run is the last one.
            if (this.pendingCount > 0) {
                this.scheduleStart();
            }
        }
    }
}
