/*
 * Help screen built on WebActivity. It loads a locale-specific help page, passes an optional
 * anchor from the launching intent to its web client, and shows a banner ad. The ad is started on
 * each resume, paused on pause, and destroyed together with the WebView on destroy.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.ad.Ad;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.Constant;
import jp.co.ixvomex.solitaire.util.MyHelpers;

public class HelpActivity extends WebActivity {
  Adprofit adprofit;
  FrameLayout adContainer;

  /**
   * The help page is chosen by comparing full locale strings. A default locale of ja_JP loads the
   * Japanese page, while ja alone or en_US falls back to the English one.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // 言語別ファイン読み込み
    url =
        Locale.JAPAN.toString().equals(Locale.getDefault().toString()) ?
            "file:///android_asset/help/ja/help01.html" :
            "file:///android_asset/help/en/help01.html";

    // Both layoutId and the client are set before super.onCreate, which inflates that layout and
    // keeps a preset client instead of building the default one.
    layoutId = R.layout.helpactivity;
    HelpActivity$HelpWebViewClient webViewClient = new HelpActivity$HelpWebViewClient();
    // set weak reference of this activity.
    webViewClient.activityRef = new WeakReference<>(this);

    Intent intent = getIntent();
    String linkUrl = intent.getStringExtra("linkStr");
    if (linkUrl != null) {
      webViewClient.linkUrl = linkUrl;
    }
    this.webViewClient = webViewClient;

    super.onCreate(savedInstanceState);

    // adprofit
    updateAdForOrientation(getResources().getConfiguration().orientation);


  }

  /**
   * Creates the banner ad and its container only once and reuses them on later resumes, then shows
   * the ad.
   */
  public void onStartAd() {
    if (adprofit == null) {
      adprofit = Ad.createBannerAd();
    }
    if (adContainer == null) {
      adContainer =
          Ad.addContentLayout((FrameLayout) findViewById(R.id.help_info_banner_root));
    }
    adprofit.displayAd(this , adContainer);

  }

  @Override
  protected void onResume() {
    super.onResume();

    MyHelpers.invokeMethod(
        this,
        MyHelpers.findMethod(this, "onStartAd", new Class[0]));
  }

  @Override
  public void onPause() {
    if (adprofit != null) {
      adprofit.pauseAds();
    }

    super.onPause();
  }

  /**
   * Returns true when the link is consumed here. The support mailto link goes to
   * MyHelpers.sendSupportMail, and a review: link opens the store page from Constant.getMarketUrl.
   * Any other link returns false.
   */
  @Override
  protected final boolean shouldOverrideUrl(String linkUrl) {

    boolean isHandled = true;

    if (linkUrl.startsWith("mailto:support@app.example")) {
      MyHelpers.sendSupportMail(this);
    } else if (linkUrl.startsWith("review:")) {
      String url = Constant.getMarketUrl();
      // A failure to parse or start the store intent, such as no app being able to handle it, is
      // only logged, and the link still counts as handled.
      try {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser =
            new Intent(android.content.Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // not handled here.
      isHandled = false;
    }

    return isHandled;
  }

  /**
   * Calling finish keeps help off the back stack once the info screen opens.
   */
  public void onClickInfo(View view) {
    AppBean.playEffect("se_ok_l");

    startActivity(new Intent(this, InfoActivity.class));
    finish();
  }

  @Override
  public void onDestroy() {
    if (null != adprofit) {
      adprofit.destroy();
      adprofit = null;
      adContainer = null;
    }

    WebView webView = (WebView) findViewById(R.id.term_web_view);
    if (webView != null) {
      ((ViewGroup) webView.getParent()).removeView(webView);
      MyHelpers.releaseWebView(webView);
    }

    super.onDestroy();
  }

}
