/*
 * Load step that reloads ads into the activity and container stored in adObjectParams. It does so
 * only while it is still the current loadRunnable and Adprofit is active.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

class Adprofit$2
        implements Runnable {
    final Adprofit adprofit;

    Adprofit$2(Adprofit paramAdprofit) {
        adprofit = paramAdprofit;
    }

    public void run() {
        // A replaced runnable reports onLoadSkipped and stops, so only the latest one loads.
        if (this != Adprofit.loadRunnable) {
            Adprofit.onLoadSkipped();
            return;
        }
        if (!Adprofit.active) {
            Adprofit.onLoadSkipped();
            return;
        }
        // When no params are stored, the run ends without reporting a skip.
        if (adprofit.adObjectParams == null) {
            return;
        }
        Activity localActivity = adprofit.adObjectParams.activityRef.get();
        ViewGroup localViewGroup = adprofit.adObjectParams.groupRef.get();
        // Flags are reset even when either reference has been cleared. In that case no load follows.
        adprofit.resetFlags();
        if ((localActivity != null) && (localViewGroup != null)) {
            adprofit.startAd(localActivity, localViewGroup);
        }
    }
}
