/*
 * Shows a web interstitial full screen with a Close button in the top right corner. The page is
 * the current interstitial's adView, else its cachedView, detached from any old parent; with
 * neither, a new web view loads the storeUrl extra, and without that extra the activity just
 * finishes. onCreate marks the interstitial active and fires the show callback, and onDestroy
 * marks it inactive and fires the dismiss callback.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows the loaded web interstitial (Adprofit$AdprofitInterstitial.current) full screen, or the
 * page named by the "storeUrl" extra, with a Close button.
 */
public class AdprofitInterstitialActivity extends Activity {
	private Adprofit$AdprofitInterstitial interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field, so onDestroy reports to the same interstitial even if current changes
		// meanwhile.
		interstitial = Adprofit$AdprofitInterstitial.current;
		FrameLayout root = new FrameLayout(this);
		View page = interstitial != null ? interstitial.adView : null;
		if (page == null && interstitial != null) {
			page = interstitial.cachedView;
		}
		if (page != null) {
			// A view can have only one parent, and addView throws if the reused page is still
			// attached elsewhere.
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
		} else {
			String url = getIntent().getStringExtra("storeUrl");
			if (url == null) {
				finish();
				return;
			}
			WebView webView = new AdprofitWebView(this);
			webView.loadUrl(url);
			page = webView;
		}
		root.addView(page, new FrameLayout.LayoutParams(-1, -1));
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
		if (interstitial != null) {
			interstitial.setActive(true);
			Adprofit adprofit = interstitial.adprofitRef.get();
			if (adprofit != null) {
				adprofit.runShowCallback();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (interstitial != null) {
			interstitial.setActive(false);
			Adprofit adprofit = interstitial.adprofitRef.get();
			if (adprofit != null) {
				adprofit.runDismissCallback();
			}
		}
		super.onDestroy();
	}
}
