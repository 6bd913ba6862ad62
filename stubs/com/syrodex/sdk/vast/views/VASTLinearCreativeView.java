// Stand-in for the ad SDK's full-screen VAST video view (com.syrodex.sdk.vast.views.VASTLinearCreativeView). A video
// device is not rebuilt: it holds the chosen media URL and reports load and display; it can always be closed.
package com.syrodex.sdk.vast.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.ui.mediator.VASTCreativeView;

public class VASTLinearCreativeView extends VASTCreativeView {

    public VASTLinearCreativeView(Context context, AttributeSet attrs, Bundle extras, AdState.AdStateRO adState) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    @Override
    public void displayCreative() {
        if (listener != null && vastInfo != null) {
            listener.onCreativeViewEvent();
            listener.onImpressionEvent();
            listener.onStartEvent();
        }
    }

    @Override
    public void resetAdView() {
        vastInfo = null;
    }

    public boolean canCloseVideo() {
        return true;
    }
}
