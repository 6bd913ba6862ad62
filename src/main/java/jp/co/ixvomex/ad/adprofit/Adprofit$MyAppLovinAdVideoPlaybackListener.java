/*
 * Keeps weak references to an Adprofit, an Activity, a banner group and an AppLovinAdView for an
 * implementation of j; the class declares no methods beyond this constructor.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.c.j;

import java.lang.ref.WeakReference;

class Adprofit$MyAppLovinAdVideoPlaybackListener implements j
{
	/**
	 * These are weak references, so this object never keeps the host or the views alive.
	 */
	WeakReference<Adprofit> adprofitRef;
	WeakReference<Activity> activityRef;
	WeakReference<ViewGroup> groupRef;
	WeakReference<AppLovinAdView> viewRef;

	public Adprofit$MyAppLovinAdVideoPlaybackListener(Adprofit adprofit, Activity activity, ViewGroup banner, AppLovinAdView adView)
	{
		adprofitRef = new WeakReference<Adprofit>(adprofit);
		activityRef = new WeakReference<Activity>(activity);
		groupRef = new WeakReference<ViewGroup>(banner);
		viewRef = new WeakReference<AppLovinAdView>(adView);
	}
}
