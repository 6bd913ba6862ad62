// Stand-in for the ad SDK's full-screen interstitial screen: hosts the creative of an RFMMediationManager.
package com.syrodex.sdk;

import android.app.Activity;
import android.os.Bundle;

public class RFMInterstitialActivity extends Activity {
    static final String EXTRA_AD_KEY = "adkey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RFMMediationManager manager = RFMMediationManager.pending(getIntent().getIntExtra(EXTRA_AD_KEY, 0));
        if (manager == null) {
            finish();
        } else {
            manager.showIn(this);
        }
    }
}
