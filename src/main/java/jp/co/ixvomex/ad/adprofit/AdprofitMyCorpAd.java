/*
 * Shows an ad page in a WebView: the constructor turns a URL or ID into a page address, and loadAd
 * loads it, reloading after a day while visible or after a minute while hidden. A nested
 * WebViewClient shows the view only after an error-free load and opens http, https and market
 * links through the Activity stored by loadAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import jp.co.ixvomex.ad.util.MyHelpers;

public class AdprofitMyCorpAd {
	WeakReference<Activity> activityRef;
	private long lastLoadTime;
	private String url;

	/**
	 * コンストラクタ
	 * @param adUrl 広告ページのURL、または"_"区切りの広告ID
	 */

	public AdprofitMyCorpAd(String adUrl) {
		String[] ss;
		if (adUrl.startsWith("http:") || adUrl.startsWith("https:")) {
			url = adUrl;
		} else if ((ss = adUrl.split("_")).length == 4) {
			url = String.format(
					"http://adserver.example/housead/common_%s_%s.%s.html?%s",
					ss[1], ss[2], ss[3], ss[0]);
		} else if (ss.length == 3) {
			url = String.format(
					"http://adserver.example/housead/common_%s_%s.%s.html?%s",
					ss[1], ss[2], Integer.valueOf(4), ss[0]);
		} else {
			// Any other count of parts uses the whole string as the page name.
			url = String
					.format("http://adserver.example/housead/%s.html", adUrl);
		}
	}

	public final void loadAd(Activity activity, WebView webv) {
		long now = System.currentTimeMillis();
		// とりあえず見えてなかったら1分後、見えていれば1日後に再読み込み。
		if (activityRef == null || now - this.lastLoadTime > 86400000L
				|| webv.getVisibility() != View.VISIBLE
				&& now - this.lastLoadTime > 60 * 1000L) {
			MyHelpers.initWebView(webv);

			// Stays hidden until onPageFinished, so a failed page is never shown.
			webv.setVisibility(View.INVISIBLE);
			webv.setScrollBarStyle(0);
			webv.setWebViewClient(new MyWebViewClient(this));
			webv.getSettings().setJavaScriptEnabled(true);
			this.lastLoadTime = System.currentTimeMillis();
			new StringBuilder("load MyCorpAd ").append(this.url);
			webv.loadUrl(this.url);
		}

		// Refreshed on every call, loaded or not; held weakly so a finished Activity is not kept
		// alive.
		activityRef = new WeakReference<Activity>(activity);

	}

	static class MyWebViewClient extends WebViewClient {
		/**
		 * Cleared after each finished page, so each load is judged only on its own errors.
		 */
		private boolean hasError;
		final AdprofitMyCorpAd owner;

		MyWebViewClient(AdprofitMyCorpAd owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void onPageFinished(WebView webv, String url) {
			webv.setVisibility(this.hasError ? View.INVISIBLE : View.VISIBLE);
			this.hasError = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webv, String loadUrl) {

			if (webv == null && loadUrl == null) {
				return false;
			} else if (loadUrl.startsWith("http://")
					|| loadUrl.startsWith("https://")
					|| loadUrl.startsWith("market://")) {
				// 外部リンクはブラウザ等で開く
				Activity activity = owner.activityRef.get();
				// If the Activity is gone, the click is dropped.
				if (activity != null) {
					Uri adUri = Uri.parse(loadUrl);
					Intent i = new Intent(Intent.ACTION_VIEW, adUri);
					try {
						activity.startActivity(i);
					} catch (ActivityNotFoundException e) {
						// No app opens this link; the ad stays as it is.
					}
				}
			} else {
				// Returning true tells the WebView the link is handled here.
				webv.loadUrl(loadUrl);
			}
			return true;

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			String.format("%d %s %s", errorCode, description, failingUrl);
			this.hasError = true;
		}
	}
}
