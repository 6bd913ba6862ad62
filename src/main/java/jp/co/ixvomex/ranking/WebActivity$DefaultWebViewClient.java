package jp.co.ixvomex.ranking;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * default web view client.
 */
public class WebActivity$DefaultWebViewClient extends WebViewClient {
	
	public WeakReference<WebActivity> activityRef;
	public ProgressBar progressBar;
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String msg = url;
		// 外部リンク(http://, market://)の場合
		if (url.startsWith("http://") || url.startsWith("market://")) {
			WebActivity activity = null;
			if (activityRef != null) {
				activity = activityRef.get();
			}
			if (activity == null) {
				// With no live activity to start the intent, returning false lets the WebView load
				// the URL itself.
				return false;
			}
			
			Uri uri = Uri.parse(msg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
		// その他のリンクの場合
		else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		String msg = String.format(
				"%d %s %s", errorCode, description, failingUrl);
		MyHelpers.showAlert(null, "ページを開けません。");
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
}
