// Stand-in for AdGeneration's template background maker (templates.partsfactory.BackgroundFactory): a dimming colour.
package com.socdm.d.adgeneration.interstitial.templates.partsfactory;

import android.content.Context;

public class BackgroundFactory {
    public BackgroundFactory(Context context) {
    }

    public int getColor() {
        return 0xB0000000;
    }
}
