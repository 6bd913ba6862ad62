/*
 * Holds the interstitial ad objects of many SDKs for one Adprofit, plus the request and display
 * state that the interstitial listeners read and write. When an ad loads, the listeners clear
 * requesting and use showing to mark an ad on screen. They also stamp the static lastShownTime,
 * which every instance shares. hasAnyAd tells whether any slot is filled. releaseAll detaches each
 * filled slot's listeners, dismisses, destroys or resets where that is called for, and then nulls
 * all slots through clearReferences. releaseImobile is separate, and releaseAll does not call it.
 */
package jp.co.ixvomex.ad.adprofit;

import com.applovin.adview.d;
import com.applovin.c.j;
import com.appvador.ads.AdManager;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.mopub.mobileads.MoPubInterstitial;
import com.syrodex.sdk.RFMInterstitialAd;
import com.socdm.d.adgeneration.interstitial.ADGInterstitial;

import jp.co.imobile.sdkads.android.f;
import jp.co.voyagegroup.android.fluct.jar.a_2;

import net.nend.android.NendAdInterstitial;

class Adprofit$InterstitialAds {

    /**
     * The load handlers show an ad only while this is true and showing is false, and they clear it
     * before showing, so one request shows at most one ad.
     */
    public boolean requesting;
    /**
     * Set while an interstitial is on screen and cleared by the close handlers; a load that
     * arrives while this is true is not shown.
     */
    public boolean showing;
    public boolean enabled;
    public long lastRequestTime;
    /**
     * Static, so one timestamp is shared by every instance. It is set at show or open time and set
     * again when the ad closes.
     */
    public static long lastShownTime;
    /**
     * Defaults to 1000 * 60 = 60000 milliseconds, one minute.
     */
    public long showInterval = 1000 * 60;

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial2;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial3;
    public InMobiInterstitial inMobiInterstitial;
    public PublisherInterstitialAd publisherInterstitial;
    public PublisherInterstitialAd publisherInterstitial2;
    public Adprofit$MyNendInterstitial nendInterstitial;
    public Adprofit$AdprofitInterstitial adprofitInterstitial;
    /**
     * Held as an id string rather than an ad object; releaseImobile passes it to a static call.
     */
    public String imobileAdId;
    public a_2 fluctInterstitial;
    public ADGInterstitial adgInterstitial;
    public ADGInterstitial adgInterstitial2;
    public ADGInterstitial adgInterstitial3;
    public com.amazon.device.ads.InterstitialAd amazonInterstitial;
    public com.amazon.device.ads.InterstitialAd amazonInterstitial2;
    public MoPubInterstitial mopubInterstitial;
    public MoPubInterstitial mopubInterstitial2;
    public MoPubInterstitial mopubInterstitial3;
    public AdManager appvadorInterstitial;
    public com.five_corp.ad.i fiveCornerInterstitial;
    RFMInterstitialAd rfmInterstitial3;
    RFMInterstitialAd rfmInterstitial;
    RFMInterstitialAd rfmInterstitial2;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial2;
    com.facebook.ads.InterstitialAd facebookInterstitial3;
    d appLovinInterstitial;

    private Adprofit$InterstitialAds() {}

    // package-level entry point for creating instances from Adprofit
    Adprofit$InterstitialAds(byte ignored) {
        this();
    }

    /**
     * False only when every slot, including the i-mobile id, is null, as after clearReferences;
     * any one filled slot makes it true.
     */
    public final boolean hasAnyAd() {
        return adMobInterstitial != null || adMobInterstitial2 != null || adMobInterstitial3 != null
                || inMobiInterstitial != null
                || publisherInterstitial != null || publisherInterstitial2 != null
                || nendInterstitial != null
                || adprofitInterstitial != null
                || imobileAdId != null
                || fluctInterstitial != null
                || adgInterstitial != null || adgInterstitial2 != null || adgInterstitial3 != null
                || amazonInterstitial != null || amazonInterstitial2 != null
                || mopubInterstitial != null || mopubInterstitial2 != null || mopubInterstitial3 != null
                || appvadorInterstitial != null
                || fiveCornerInterstitial != null
                || rfmInterstitial3 != null || rfmInterstitial != null || rfmInterstitial2 != null
                || facebookInterstitial != null || facebookInterstitial2 != null || facebookInterstitial3 != null
                || appLovinInterstitial != null;
    }

    public final void releaseImobile() {
        if (imobileAdId != null) {
            f.b(imobileAdId);
        }
    }

    /**
     * Only filled slots are touched, so on an empty holder this just runs clearReferences.
     * Listeners are detached before the slots are nulled, because once a slot is nulled there is
     * no handle left to detach them from.
     */
    public final void releaseAll() {

        if (adMobInterstitial != null) {
            adMobInterstitial.setAdListener(null);
        }
        if (adMobInterstitial2 != null) {
            adMobInterstitial2.setAdListener(null);
        }
        if (adMobInterstitial3 != null) {
            adMobInterstitial3.setAdListener(null);
        }
        if (publisherInterstitial != null) {
            publisherInterstitial.setAdListener(null);
        }
        if (publisherInterstitial2 != null) {
            publisherInterstitial2.setAdListener(null);
        }
        if (nendInterstitial != null) {
            // Cleared through a static setter on the SDK class, not on the held instance.
            NendAdInterstitial.setListener(null);
        }
        if (adprofitInterstitial != null) {
            // The in-house interstitial is released through its own static release method.
            Adprofit$AdprofitInterstitial.release(adprofitInterstitial);
        }
        if (fluctInterstitial != null) {
            a_2.a(null);
        }
        // ADG, appvador and RFM slots get a second call after their listener is detached (dismiss,
        // destroy or reset); Facebook slots are only destroyed.
        if (adgInterstitial != null) {
            adgInterstitial.setAdListener(null);
            adgInterstitial.dismiss();
        }
        if (adgInterstitial2 != null) {
            adgInterstitial2.setAdListener(null);
            adgInterstitial2.dismiss();
        }
        if (adgInterstitial3 != null) {
            adgInterstitial3.setAdListener(null);
            adgInterstitial3.dismiss();
        }
        if (amazonInterstitial != null) {
            amazonInterstitial.setListener(null);
        }
        if (amazonInterstitial2 != null) {
            amazonInterstitial2.setListener(null);
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.setInterstitialAdListener(null);
        }
        if (mopubInterstitial2 != null) {
            mopubInterstitial2.setInterstitialAdListener(null);
        }
        if (mopubInterstitial3 != null) {
            mopubInterstitial3.setInterstitialAdListener(null);
        }
        if (appvadorInterstitial != null) {
            appvadorInterstitial.setAdListener(null);
            appvadorInterstitial.destroy();
        }
        if (fiveCornerInterstitial != null) {
            fiveCornerInterstitial.a(null);
        }
        if (rfmInterstitial3 != null) {
            rfmInterstitial3.setRFMInterstitialAdListener(null);
            rfmInterstitial3.reset();
        }
        if (rfmInterstitial != null) {
            rfmInterstitial.setRFMInterstitialAdListener(null);
            rfmInterstitial.reset();
        }
        if (rfmInterstitial2 != null) {
            rfmInterstitial2.setRFMInterstitialAdListener(null);
            rfmInterstitial2.reset();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        if (facebookInterstitial2 != null) {
            facebookInterstitial2.destroy();
        }
        if (facebookInterstitial3 != null) {
            facebookInterstitial3.destroy();
        }
        if (appLovinInterstitial != null) {
            appLovinInterstitial.a((com.applovin.c.b) null);
            appLovinInterstitial.a((com.applovin.c.d) null);
            appLovinInterstitial.a((com.applovin.c.c) null);
            appLovinInterstitial.a((j)null);
        }

        // Runs last, so every slot is null afterwards and hasAnyAd returns false.
        clearReferences();
    }

    /**
     * Drops every slot without detaching listeners or releasing anything; releaseAll is the
     * teardown path that does both first.
     */
    public final void clearReferences() {
        adMobInterstitial = null;
        adMobInterstitial2 = null;
        adMobInterstitial3 = null;
        inMobiInterstitial = null;
        publisherInterstitial = null;
        publisherInterstitial2 = null;
        nendInterstitial = null;
        adprofitInterstitial = null;
        imobileAdId = null;
        fluctInterstitial = null;
        adgInterstitial = null;
        adgInterstitial2 = null;
        adgInterstitial3 = null;
        amazonInterstitial = null;
        amazonInterstitial2 = null;
        mopubInterstitial = null;
        mopubInterstitial2 = null;
        mopubInterstitial3 = null;
        appvadorInterstitial = null;
        fiveCornerInterstitial = null;
        rfmInterstitial3 = null;
        rfmInterstitial = null;
        rfmInterstitial2 = null;
        facebookInterstitial = null;
        facebookInterstitial2 = null;
        facebookInterstitial3 = null;
        appLovinInterstitial = null;
    }
}
// end of jp.co.ixvomex.ad.adprofit.Adprofit$InterstitialAds
