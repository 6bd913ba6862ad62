/*
 * Base screen that shows a WebView. onCreate inflates the layout named by layoutId, so callers set
 * it beforehand, then attaches webViewClient. If none was preset, it first makes a default client
 * holding a weak back-reference to this activity.
 */
package jp.co.ixvomex.ranking;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import jp.co.ixvomex.solitaire.activities.SolitaireBaseActivity;

public class WebActivity extends SolitaireBaseActivity {
	public int layoutId;
	
	public WebActivity$DefaultWebViewClient webViewClient;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layoutId);
		
		WebView webView = (WebView) findViewById(R.id.term_web_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		if (webViewClient == null) {
			webViewClient = new WebActivity$DefaultWebViewClient();
			
			// set weak reference of this activity.
			webViewClient.activityRef = new WeakReference<WebActivity>(this);
		}
		// The bar is assigned even to a preset client, because only this layout provides it.
		webViewClient.progressBar = (ProgressBar) findViewById(R.id.term_progress);
		webView.setWebViewClient(webViewClient);
		
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onDestroy() {
		
		// release references.
		if (webViewClient != null) {
			// Drops the client's hold on this screen's progress bar, since the WebView may still
			// keep the client.
			webViewClient.progressBar = null;
		}
		webViewClient = null;
		
		super.onDestroy();
	}
}
