/*
 * An image view that sizes itself from dp arguments and loads its bitmap from a URL while it is
 * being built. As a TemplatePart it returns itself from getView, so templates can place it
 * directly.
 */
package com.socdm.d.adgeneration.interstitial.templates.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.socdm.d.adgeneration.utils.DisplayUtils;
import com.socdm.d.adgeneration.utils.ImageUtils;

/**
 * 画像を表示するビューです。
 */
public final class ImageAdView extends ImageView implements TemplatePart {

    /**
     * コンストラクタです。
     * @param context コンテキスト
     * @param width ビューの横幅
     * @param height ビューの高さ
     * @param url 画像の取得元
     */
    public ImageAdView(Context context, int width, int height, String url) {
        super(context);

        // サイズ設定
        int appliedWidth = DisplayUtils.dpToPx(getResources(), width);
        int appliedHeight = DisplayUtils.dpToPx(getResources(), height);
        // The width and height arguments are in dp and are converted to pixels before being
        // applied.
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(appliedWidth, appliedHeight);
        setLayoutParams(imageParams);

        // 画像をセット
        Bitmap imageBitmap = ImageUtils.loadBitmap(context, url);
        // If the load yields null, the view is left without an image but still takes up its full
        // width and height.
        if (imageBitmap != null) {
            setImageBitmap(imageBitmap);
        }
    }

    @Override
    public final View getView() {
        return this;
    }
}
