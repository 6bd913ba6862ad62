package jp.co.ixvomex.ad.adprofit;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that web ad slots load their page into.
 */
public class AdprofitWebView extends WebView {
	public AdprofitWebView(Context context) {
		super(context);
	}
}
