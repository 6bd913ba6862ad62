package jp.co.ixvomex.solitaire.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.solitaire.adprofit.AdprofitAlertDialog;

/**
 * Ad factory of the screens: builds the Adprofit banners and interstitials of this app, the frames they
 * show in, and the confirm dialog that carries a banner.
 */
public class Ad {
	/** The app's id on the ad server; names its settings file (ads.example/ad/solitaire.tsv). */
	static final String APP_ID = "solitaire";
	/** Ad unit ids: AdMob banner, medium banner and interstitial; Ad Generation banner location. */
	static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/1000000001";
	static final String ADMOB_MEDIUM_ID = "ca-app-pub-0000000000000000/1000000002";
	static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1000000003";
	static final String ADG_BANNER_LOCATION_ID = "10722";

	/** The play screen, owner of the confirm dialogs. */
	static Activity activity;
	/** Banners made for confirm dialogs; destroyed when the dialog closes or the screen goes. */
	static final ArrayList<Adprofit> dialogBanners = new ArrayList<Adprofit>();

	public static void init(Activity playActivity) {
		activity = playActivity;
	}

	public static Adprofit createBannerAd() {
		Adprofit ad = new Adprofit(APP_ID);
		ad.addAdMobBanner(ADMOB_BANNER_ID);
		ad.addAdGenerationBanner(ADG_BANNER_LOCATION_ID);
		return ad;
	}

	public static Adprofit createInterstitialAd() {
		Adprofit ad = new Adprofit(APP_ID, "interstitial");
		ad.addAdMobInterstitial(ADMOB_INTERSTITIAL_ID);
		ad.enableInterstitials();
		return ad;
	}

	/** A frame filling parent, for displayAd. */
	public static FrameLayout addContentLayout(ViewGroup parent) {
		FrameLayout frame = new FrameLayout(parent.getContext());
		parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return frame;
	}

	/**
	 * The banner frame of the play screen: the band itself, where resumeAds also shows the banners; null
	 * when the layout has no ad container.
	 */
	public static FrameLayout createBannerLayout(ViewGroup parent) {
		return (FrameLayout) parent;
	}

	/** The house ad, "app_language_place" (see AdprofitMyCorpAd); Japanese only for ja_JP, as the other ad pages. */
	public static String getCorpAdParams() {
		return String.format("%s_%s_top", APP_ID, Locale.JAPAN.toString().equals(Locale.getDefault().toString()) ? "ja" : "en");
	}

	/** A medium banner, loading in a frame of its own, for a confirm dialog. */
	public static View takeBannerView(Activity activity) {
		Adprofit ad = new Adprofit(APP_ID, "dialog");
		ad.addAdMobMediumBanner(ADMOB_MEDIUM_ID);
		FrameLayout frame = new FrameLayout(activity);
		ad.displayAd(activity, frame);
		dialogBanners.add(ad);
		return frame;
	}

	/**
	 * Asks before an action: with a banner, the ad dialog whose ok button reads message; without, a plain
	 * dialog titled title.
	 */
	public static void showConfirmDialog(View adView, String title, String message, String cancelLabel,
			final Runnable onOk, final Runnable onDismiss) {
		if (adView != null) {
			AdprofitAlertDialog.show2(activity, adView, message, cancelLabel, onOk, onDismiss);
			return;
		}
		new AlertDialog.Builder(activity).setTitle(title)
			.setPositiveButton(message, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onOk.run();
				}
			})
			.setNegativeButton(cancelLabel, null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (onDismiss != null) onDismiss.run();
				}
			})
			.show();
	}

	/** Destroys the banners of closed confirm dialogs. */
	public static void destroyOldBanners() {
		for (Adprofit ad : dialogBanners) {
			ad.destroy();
		}
		dialogBanners.clear();
	}

	/** The play screen is going: its dialog banners too. */
	public static void clearBanners() {
		destroyOldBanners();
		activity = null;
	}
}
