// Stand-in for the ad SDK's built-in images (com.syrodex.util.resources.DrawableAsset): plain shapes.
package com.syrodex.util.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum DrawableAsset {
    CLOSE_INDICATOR(0xFF606060);

    private final int color;

    DrawableAsset(int color) {
        this.color = color;
    }

    public Drawable getDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(3, 0xFFFFFFFF);
        return drawable;
    }
}
