// Stand-in for AdGeneration's interstitial (com.socdm.d.adgeneration.interstitial.ADGInterstitial): has no ad to show.
package com.socdm.d.adgeneration.interstitial;

import android.content.Context;

public class ADGInterstitial {
    private final Context context;
    private String locationId;
    private a listener;

    public ADGInterstitial(Context context) {
        this.context = context;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdListener(a listener) {
        this.listener = listener;
    }

    /** Loads nothing: without an ad server no listener is called (the caller's own timeout runs). */
    public void preload() {
    }

    public boolean show() {
        return false;
    }

    public void dismiss() {
        if (listener != null) {
            listener.onCloseInterstitial();
        }
    }
}
