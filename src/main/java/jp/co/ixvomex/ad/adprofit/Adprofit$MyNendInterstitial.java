/*
 * Loads a nend interstitial for an Adprofit and turns nend's completion events into Adprofit
 * state. load registers this object as nend's listener before requesting, so the result arrives in
 * onCompletion. SUCCESS sets a and shows the ad at once only while requesting is set and no other
 * interstitial is showing; otherwise the ad waits in a. SHOWN and CLOSED update the shared showing
 * flag and lastShownTime, and CLOSED also resets flags and restarts ads before the dismiss
 * callback. Both references are weak, so every method does nothing once the Adprofit or Activity
 * is gone.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.co.ixvomex.solitaire.util.MyListItem;
import net.nend.android.NendAdInterstitial;

/**
 * A nend interstitial. a is true once it is loaded; a loaded ad is shown at once while requesting
 * is set, as the other networks' interstitial listeners do.
 */
class Adprofit$MyNendInterstitial implements NendAdInterstitial.OnCompletionListener {
    boolean requesting;
    boolean a;
    final WeakReference<Adprofit> adprofitRef;
    final WeakReference<Activity> activityRef;

    Adprofit$MyNendInterstitial(Adprofit adprofit, Activity activity) {
        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
    }

    final void load(MyListItem item) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        NendAdInterstitial.setListener(this);
        // The spotId value must be a decimal integer string, since Integer.valueOf parses it.
        NendAdInterstitial.loadAd(activity.getApplicationContext(), item.getValue("apiKey"),
                Integer.valueOf(item.getValue("spotId")));
    }

    /** Shows the loaded ad. */
    final void a() {
        Activity activity = activityRef.get();
        if (activity != null && a) {
            // a is cleared before showAd, so a second call cannot show the same loaded ad again.
            a = false;
            NendAdInterstitial.showAd(activity);
        }
    }

    @Override
    public void onCompletion(int status) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) return;
        switch (status) {
            case NendAdInterstitial.SUCCESS:
                a = true;
                // When no show was requested, or another interstitial is on screen, the loaded ad
                // stays marked in a instead of being shown.
                if (requesting && !adprofit.interstitialAds.showing) {
                    requesting = false;
                    Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                    a();
                }
                break;
            case NendAdInterstitial.SHOWN:
                adprofit.interstitialAds.showing = true;
                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                adprofit.runShowCallback();
                break;
            case NendAdInterstitial.CLOSED:
                adprofit.interstitialAds.showing = false;
                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                adprofit.resetFlags();
                adprofit.startAd(activity, null);
                adprofit.runDismissCallback();
                break;
        }
    }
}
