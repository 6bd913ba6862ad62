// Stand-in for AdGeneration's ad area of an interstitial template (templates.layout.AdgLayout).
package com.socdm.d.adgeneration.interstitial.templates.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class AdgLayout extends FrameLayout {
    public AdgLayout(Context context) {
        super(context);
    }
}
