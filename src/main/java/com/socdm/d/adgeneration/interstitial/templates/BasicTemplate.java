/*
 * Builds a fixed-size interstitial layout and hands it to the base template through setContainer.
 * A vertical container of 315x300 dp, centred horizontally and padded 10 dp at the top, holds the
 * base template's ad layout at 300x250 dp with the close-button layout at 300x40 dp beneath it.
 * The constructor gives the base template a new BackgroundFactory and CloseButtonFactory, and
 * initTemplate only arranges the layouts the base template returns from getAdgLayout and
 * getCloseButtonLayout.
 */
package com.socdm.d.adgeneration.interstitial.templates;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.interstitial.templates.layout.AdgLayout;
import com.socdm.d.adgeneration.interstitial.templates.layout.CloseButtonLayout;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.BackgroundFactory;
import com.socdm.d.adgeneration.interstitial.templates.partsfactory.CloseButtonFactory;
import com.socdm.d.adgeneration.utils.DisplayUtils;

/**
 * 300x250の広告と閉じるボタンのみを配置したテンプレートです。
 */
public final class BasicTemplate extends BaseTemplate {
    /**
     * コンストラクタです。
     * @param context コンテキスト
     */
    public BasicTemplate(Context context) {
        super(context);
        setBackgroundFactory(new BackgroundFactory(context));
        setCloseButtonFactory(new CloseButtonFactory(context));
    }

    @Override
    public final void initTemplate() {
        // All sizes are given in dp and converted to pixels with the current resources, so the
        // layout keeps its proportions across screen densities.
        int containerWidth  = DisplayUtils.dpToPx(getResources(), 315);
        int containerHeight = DisplayUtils.dpToPx(getResources(), 300);
        int containerPadding = DisplayUtils.dpToPx(getResources(), 10);

        LinearLayout templateContainer = new LinearLayout(getContext());
        templateContainer.setOrientation(LinearLayout.VERTICAL);
        // The children are 300 dp wide inside a 315 dp box, so centring leaves 7.5 dp on each
        // side.
        templateContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the top is padded, and the heights add up exactly: 10 padding + 250 ad + 40 button
        // = 300 dp, the container height.
        templateContainer.setPadding(0, containerPadding, 0, 0);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerWidth,
                                                                                      containerHeight);
        templateContainer.setLayoutParams(containerParams);

        // 広告部分の生成と追加
        AdgLayout adgLayout = getAdgLayout();
        int osLayoutWidth = DisplayUtils.dpToPx(getContext().getResources(), 300);
        int osLayoutHeight = DisplayUtils.dpToPx(getContext().getResources(), 250);
        RelativeLayout.LayoutParams osLayoutParams = new RelativeLayout.LayoutParams(osLayoutWidth,
                                                                                     osLayoutHeight);
        adgLayout.setLayoutParams(osLayoutParams);
        // The order of the addView calls sets the vertical order: the ad goes first and the close
        // button sits below it.
        templateContainer.addView(adgLayout);

        // CloseButton部分の生成と追加
        CloseButtonLayout closeButtonLayout = getCloseButtonLayout();
        int closeButtonLayoutWidth = DisplayUtils.dpToPx(getContext().getResources(), 300);
        int closeButtonLayoutHeight = DisplayUtils.dpToPx(getContext().getResources(), 40);
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(closeButtonLayoutWidth,
                                                                                              closeButtonLayoutHeight);
        closeButtonLayout.setLayoutParams(closeButtonLayoutParams);
        // Centres the close button's content vertically within its 40 dp strip.
        closeButtonLayout.setGravity(Gravity.CENTER_VERTICAL);

        templateContainer.addView(closeButtonLayout);

        // The finished tree goes to the base template here, and nothing is added to it afterwards.
        setContainer(templateContainer);
    }
}
