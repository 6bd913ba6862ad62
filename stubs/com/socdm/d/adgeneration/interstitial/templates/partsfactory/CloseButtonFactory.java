// Stand-in for AdGeneration's close-button maker (templates.partsfactory.CloseButtonFactory): a plain grey button image.
package com.socdm.d.adgeneration.interstitial.templates.partsfactory;

import android.content.Context;
import android.widget.ImageView;

public class CloseButtonFactory {
    private final Context context;

    public CloseButtonFactory(Context context) {
        this.context = context;
    }

    public ImageView createCloseImage() {
        ImageView image = new ImageView(context);
        image.setBackgroundColor(0xFF808080);
        image.setContentDescription("close");
        return image;
    }
}
