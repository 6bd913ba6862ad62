// Stand-in for AdGeneration's interstitial template base (templates.BaseTemplate): a frame holding the container.
package com.socdm.d.adgeneration.interstitial.templates;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.socdm.d.adgeneration.interstitial.templates.layout.AdgLayout;
import com.socdm.d.adgeneration.interstitial.templates.layout.CloseButtonLayout;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.BackgroundFactory;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.CloseButtonFactory;

public abstract class BaseTemplate extends FrameLayout {
    private AdgLayout adgLayout;
    private CloseButtonLayout closeButtonLayout;
    private CloseButtonFactory closeButtonFactory;

    public BaseTemplate(Context context) {
        super(context);
    }

    public void setBackgroundFactory(BackgroundFactory factory) {
        setBackgroundColor(factory.getColor());
    }

    public void setCloseButtonFactory(CloseButtonFactory factory) {
        closeButtonFactory = factory;
    }

    public AdgLayout getAdgLayout() {
        if (adgLayout == null) {
            adgLayout = new AdgLayout(getContext());
        }
        return adgLayout;
    }

    public CloseButtonLayout getCloseButtonLayout() {
        if (closeButtonLayout == null) {
            closeButtonLayout = new CloseButtonLayout(getContext(), closeButtonFactory);
        }
        return closeButtonLayout;
    }

    public void setContainer(LinearLayout container) {
        removeAllViews();
        addView(container);
    }

    public abstract void initTemplate();
}
