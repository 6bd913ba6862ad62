/*
 * Tracks, for an ad WebView, whether the last page load finished without an error, and sends every
 * tapped link out to another app through an ACTION_VIEW intent. Load results go to a
 * LoadedCallback when one is set, or back to the owning Adprofit when none is set. onReceivedError
 * sets loadFailed, and onPageFinished reads and clears it, so a failed load still finishes but is
 * not reported as loaded. The owners are held through weak references, which are checked for null
 * before use.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

class Adprofit$AdprofitNormalWebViewClient extends WebViewClient {

    WeakReference<Activity> activityRef;
    WeakReference<View> viewRef;
    WeakReference<ViewGroup> groupRef;
    WeakReference<Adprofit> adprofitRef;

    /**
     * Ad type code; the values 999 and -1 suppress the onAdFailed report in onReceivedError.
     */
    int adType;

    boolean pageLoaded;

    /**
     * Set by onReceivedError and consumed by the next onPageFinished.
     */
    private boolean loadFailed;

    public Adprofit$AdprofitInterstitial$LoadedCallback loadedCallback;

    public Adprofit$AdprofitNormalWebViewClient(Adprofit adprofit, View adView, Activity activity, ViewGroup adGroup, int adType) {
        viewRef = new WeakReference<View>(adView);
        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        groupRef = new WeakReference<ViewGroup>(adGroup);
        this.adType = adType;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Set on every finish without a load error, whether or not a callback is set.
        boolean failed = loadFailed;
        // Cleared on every finish so that an error from one load does not mark the next load as
        // failed.
        loadFailed = false;
        if (!failed) {
            pageLoaded = true;
        }
        if (loadedCallback != null) {
            if (!failed) {
                loadedCallback.onAdLoaded((View) view);
            }
        } else {
            // With no callback set, Adprofit's flags are reset after every finish, including a
            // failed one.
            Adprofit adprofit = adprofitRef.get();
            if (adprofit != null) {
                adprofit.resetFlags();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Activity activity = activityRef.get();
        if (activity != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this link; stay on the page.
            }
        }
        // Returns true for every URL, so the WebView never navigates itself, even when the
        // activity is gone or no app can take the link.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;

        if (loadedCallback != null) {
            // Types 999 and -1 get no failure report, although loadFailed is still set.
            if (adType != 999 && adType != -1) {
                loadedCallback.onAdFailed();
            }
        } else {
            final Activity activity = activityRef.get();
            if (activity != null) {
                // With no callback set, a handler object is posted to the activity's UI thread;
                // nothing is posted once the activity has been collected.
                activity.runOnUiThread(new Adprofit$AdprofitNormalWebViewClient$1(this));
            }
        }
    }
}
