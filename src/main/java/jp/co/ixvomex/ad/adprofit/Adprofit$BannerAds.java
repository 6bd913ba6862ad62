/*
 * Holds the banner and native ad objects of several ad SDKs, one field per slot, with numbered
 * fields for second and third slots of the same network. The class holds only fields. Other
 * classes in the package create it through the byte constructor and then fill or read the fields.
 */
package jp.co.ixvomex.ad.adprofit;

import com.amazon.device.ads.AdLayout;
import com.applovin.adview.AppLovinAdView;
import com.appvador.ads.AdManager;
import com.facebook.ads.NativeAd;
import com.five_corp.ad.h;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.inmobi.ads.InMobiBanner;
import com.mopub.mobileads.MoPubView;
import com.syrodex.sdk.RFMAdView;
import com.socdm.adgeneration.ADG;

import jp.co.voyagegroup.android.fluct.jar.FluctView;

class Adprofit$BannerAds {

    String adCode;

    AdView adMobBanner;
    AdView adMobBanner2;
    AdView adMobBanner3;

    PublisherAdView publisherBanner;
    PublisherAdView publisherBanner2;

    InMobiBanner inMobiBanner;

    FluctView fluctBanner;

    ADG adgBanner;
    ADG adgBanner2;
    ADG adgBanner3;

    AdLayout amazonBanner;
    AdLayout amazonBanner2;

    com.facebook.ads.AdView facebookBanner;
    com.facebook.ads.AdView facebookBanner2;
    com.facebook.ads.AdView facebookBanner3;

    MoPubView mopubBanner;
    MoPubView mopubBanner2;
    MoPubView mopubBanner3;

    NativeAd facebookNativeAd;
    NativeAd nativeAd;
    NativeAd nativeAd2;

    AdManager appvadorBanner;

    h fiveCornerBanner;

    RFMAdView rfmBanner;
    RFMAdView rfmBanner2;
    RFMAdView rfmBanner3;

    AppLovinAdView appLovinBanner;

    /**
     * The no-argument constructor is private. The byte argument of the package-level constructor
     * is ignored and only gives that constructor a distinct signature.
     */
    private Adprofit$BannerAds() {}

    // package-level entry point for creating instances from Adprofit
    Adprofit$BannerAds(byte ignored) {
        this();
    }

}
// end of jp.co.ixvomex.ad.adprofit.Adprofit$BannerAds
