// Stand-in for AdGeneration's close-button row of an interstitial template (templates.layout.CloseButtonLayout).
package com.socdm.d.adgeneration.interstitial.templates.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.interstitial.templates.partsfactory.CloseButtonFactory;

public class CloseButtonLayout extends RelativeLayout {
    public static int DEFAULT_CLOSE_BUTTON_WIDTH = 120;
    public static int DEFAULT_CLOSE_BUTTON_HEIGHT = 40;
    private final ImageView closeImage;

    public CloseButtonLayout(Context context, CloseButtonFactory factory) {
        super(context);
        closeImage = factory != null ? factory.createCloseImage() : new ImageView(context);
        addView(closeImage, new RelativeLayout.LayoutParams(DEFAULT_CLOSE_BUTTON_WIDTH, DEFAULT_CLOSE_BUTTON_HEIGHT));
    }

    public ImageView getCloseImageLayout() {
        return closeImage;
    }
}
