package jp.co.ixvomex.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Helpers of the ad mediation.
 */
public final class MyHelpers {
	public enum NetworkStatus {
		NO_CONNECTION, WIFI, MOBILE
	}

	private MyHelpers() {
	}

	/** The public method name(types) of target's class, or null. */
	public static Method findMethod(Object target, String name, Class[] types) {
		try {
			return target.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** Language of the device with the SIM's country, as "ja_JP"; null without a SIM country. */
	public static String getCarrierLocale(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getSimCountryIso();
		if (iso == null || iso.length() == 0)
			return null;
		return Locale.getDefault().getLanguage() + "_" + iso.toUpperCase(Locale.US);
	}

	public static NetworkStatus getNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected())
			return NetworkStatus.NO_CONNECTION;
		return ni.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
	}

	/** The app's version name, compared with the target of a config directive; "" if unknown. */
	public static String b(Context context) {
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Settings shared by the ad WebViews. */
	public static void initWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setBackgroundColor(0);
	}

	/** Detaches a removed ad view's children; WebViews are released. */
	public static void releaseView(View view) {
		if (view instanceof WebView) {
			releaseWebView((WebView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				releaseView(group.getChildAt(i));
		}
	}

	public static void releaseWebView(WebView webView) {
		webView.stopLoading();
		webView.setWebViewClient(null);
		webView.setWebChromeClient(null);
		webView.destroy();
	}

	public static boolean fileExists(String path) {
		return new File(path).isFile();
	}

	public static Bitmap loadBitmap(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void setBitmap(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}
}
