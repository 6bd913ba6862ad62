package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.mopub.mobileads.MoPubView;
import com.syrodex.sdk.RFMAdView;
import java.util.HashMap;

import jp.co.imobile.sdkads.android.f;
import jp.co.ixvomex.ad.util.MyListItem;
import jp.co.voyagegroup.android.fluct.jar.FluctView;

// Ad-network loaders: each one records its settings in the ad item map under the network's key.
public class Adprofit {
  private Handler handler;
  static Runnable loadRunnable;
  static private Handler mainHandler;

  protected InterstitialAds interstitialAds;
  public InterstitialAds interstitialAds2 = new InterstitialAds();

  private int counter = 0;

  private HashMap<String, String[]> cachedParams;

  private int inmobiIntervalSec;

  private String adTag = "";

  /**
   * One settings item per network key. Loading the same network again replaces its earlier item,
   * so only the last call's settings remain.
   */
  private HashMap<String,MyListItem> adItems = new HashMap<>();
	private HashMap<String,String[]> adCodes = new HashMap<>();

  private static boolean imobileInitialized = false;

  /**
   * WebView slots 3 to 10 use keys 48 to 55, so WebView n is stored under key 45 + n. For example,
   * WebView 3 is "48" and WebView 10 is "55". Unlike the SDK loaders, width and height are always
   * stored here, even when they are 0.
   */
  public final void loadWebView3Ad(String adtag, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("WebView 3 ok"));
    MyListItem item1 = new MyListItem();
    // The item is put in the map before it is filled. This works because the map holds the same
    // object, so the later put calls still show up in it.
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

  /**
   * Passing 0 x 0 means no width or height keys are stored for this banner.
   */
  public final void loadZucksBanner(String mediaId) {
    this.loadZucksAd(mediaId, 0, 0, "BANNER");
  }
  public final void loadZucksAd(String mediaId, int width, int height, String dispType) {
    // This class literal makes the call depend on FluctView being loadable, even though the
    // settings are for Zucks.
    Log.i("Adprofit", String.format("zucks library load OK %s", FluctView.class.toString()));
    MyListItem item2 = new MyListItem();
    adItems.put("56", item2);
    item2.put("mediaId", mediaId);
    item2.put("adDispType", dispType);
    // Both sides must be positive. If either one is 0 or negative, both size keys are left out,
    // not just the bad one.
    if (width > 0 && height > 0) {
      item2.put("width", String.valueOf(width));
      item2.put("height", String.valueOf(height));
    }
  }

  public final void loadAmazonBanner(String appKey, boolean testMode, String floorPrice) {
    this.loadAmazonAd(appKey, testMode, floorPrice, 0, 0, "BANNER");
  }
  /**
   * A medium rectangle is a fixed 300 x 250. The plain banner passes 0 x 0, so it has no size
   * keys.
   */
  public final void loadAmazonMediumRect(String appKey, boolean testMode, String floorPrice) {
    this.loadAmazonAd(appKey, testMode, floorPrice, 300, 250, "BANNER");
  }
  public final void loadAmazonAd(String appKey, boolean testMode, String floorPrice, int width, int height, String dispType) {
    // Referencing the SDK class links it at this point, so a missing Amazon library fails here
    // before anything is stored.
    Log.i("Adprofit", String.format("Amazon library load OK %s", AdLayout.class.toString()));
    MyListItem item3 = new MyListItem();
    adItems.put("58", item3);
    item3.put("appKey", appKey);
    item3.put("testMode", Boolean.toString(testMode));
    // A null floor price leaves the key absent instead of storing the string "null".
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
   * The display type is always "BANNER" for this network, and no caller can override it. Each
   * color key is only present when a value was given.
   */
  public final void loadImobileNativeAd(String publisherId, String mediaId, String spotId, String templateId, String titleColor, String descriptionColor, String prTextColor, String backgroundColor, int width, int height) {
    Log.i("Adprofit", String.format("i-mobile native library load OK %s", f.class.toString()));
    MyListItem item4 = new MyListItem();
    adItems.put("64", item4);
    // Readers must look up this exact key spelling, so it cannot be renamed on one side alone.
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
   * All three public AdMob entry points write to key "65". Loading an interstitial therefore
   * replaces a banner loaded earlier, and the reverse.
   */
  private void loadAdMobAd(String id, String dispType, int width, int height) {
    Log.i("Adprofit", String.format("AdMob3 library load OK %s", com.google.android.gms.ads.AdView.class.toString()));
    MyListItem item9 = new MyListItem();
    adItems.put("65", item9);
    item9.put("id", id);
    item9.put("adDispType", dispType);
    // Gender is always stored as "0", and no caller can set it.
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
   * This uses key "66", separate from the first Amazon slot "58", so two Amazon configurations can
   * exist at the same time.
   */
  public final void loadAmazon2Ad(String appKey, boolean testMode, String floorPrice, int width, int height, String dispType) {
    Log.i("Adprofit", String.format("Amazon2 library load OK %s", AdLayout.class.toString()));
    MyListItem item10 = new MyListItem();
    adItems.put("66", item10);
    item10.put("appKey", appKey);
    // Flags are stored as the text "true" or "false", because every item value is a String.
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

  /**
   * FIVE's banner is the only banner wrapper with a 300 x 250 default. Other networks' banners
   * pass 0 x 0.
   */
  public final void loadFiveBanner(String appId, String slotId, boolean testMode, boolean sound) {
    this.loadFiveAd(appId, slotId, testMode, sound, 300, 250, "BANNER");
  }
  public final void loadFiveAd(String appId, String slotId, boolean testMode, boolean sound, int width, int height, String dispType) {
    // This is a fully qualified class name, kept apart from the i-mobile class of the same short
    // name imported above.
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
   * This has no SDK class reference and no size keys, so it depends on no ad library.
   */
  public final void loadDirectAd(String url, String dispType) {
    MyListItem item999 = new MyListItem();
    adItems.put("999", item999);
    item999.put("adDispType", dispType);
    item999.put("url", url);
  }


  public final void displayAd(Activity activity, ViewGroup layout) {
    // Flags are reset before each start, so an earlier display's state does not carry into this
    // one.
    this.resetFlags();

    this.startAd(activity, layout);
  }

}
