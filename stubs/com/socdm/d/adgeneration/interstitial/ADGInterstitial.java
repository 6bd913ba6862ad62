// Stand-in for AdGeneration's interstitial (com.socdm.d.adgeneration.interstitial.ADGInterstitial): the ad server is
// not rebuilt; preload answers on the main looper, and show() puts a plain placeholder in the SDK's interstitial
// template, in a full-screen dialog. Nothing is fetched.
package com.socdm.d.adgeneration.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.socdm.adgeneration.ADGConsts;
import com.socdm.adgeneration.Placeholder;
import com.socdm.d.adgeneration.interstitial.templates.BaseTemplate;
import com.socdm.d.adgeneration.interstitial.templates.BasicTemplate;
import com.socdm.d.adgeneration.interstitial.templates.LandscapeTemplate;

public class ADGInterstitial {
    private final Context context;
    private String locationId;
    private a listener;
    private boolean loaded;
    private Dialog dialog;

    public ADGInterstitial(Context context) {
        this.context = context;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdListener(a listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = Placeholder.canLoad(context);
                if (loaded) {
                    listener.onReceiveAd();
                } else {
                    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
                }
            }
        });
    }

    /** Shows the loaded ad; false when none is loaded or one is showing. */
    public boolean show() {
        if (!loaded || dialog != null) {
            return false;
        }
        loaded = false;
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        BaseTemplate template = landscape ? new LandscapeTemplate(context) : new BasicTemplate(context);
        template.initTemplate();
        template.getAdgLayout().addView(Placeholder.create(context),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        template.getCloseButtonLayout().getCloseImageLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(template);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                if (listener != null) {
                    listener.onCloseInterstitial();
                }
            }
        });
        dialog.show();
        return true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
