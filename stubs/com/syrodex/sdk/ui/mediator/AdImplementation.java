// Stand-in for the ad SDK's creative implementation interface (com.syrodex.sdk.ui.mediator.AdImplementation).
package com.syrodex.sdk.ui.mediator;

import android.view.View;

public interface AdImplementation {
    View createAdView();

    void load();

    void show();

    void destroy();

    boolean allowBackPress();
}
