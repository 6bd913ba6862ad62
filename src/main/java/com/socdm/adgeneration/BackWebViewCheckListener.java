/*
 * Reacts to the back web view's load check: a found ad calls ADG.access$2200 then ADG.access$6700,
 * but only while isSwapPending is set; no ad logs a message, then calls ADG.access$6700 if retry
 * is enabled.
 */
package com.socdm.adgeneration;

import com.socdm.d.adgeneration.utils.LogUtils;

/**
 * {@link ADGCheckListener}のサブクラスです。
 */
final class BackWebViewCheckListener extends ADGCheckListener {

    BackWebViewCheckListener(ADG adg) {
        super(adg);
    }

    @Override
    public final void isAd(ADG adg) {
        if (adg.isSwapPending) {
            ADG.access$2200(adg);
            ADG.access$6700(adg);
        }
    }

    @Override
    public final void noAd(ADG adg) {
        LogUtils.d("backWebView is not able to load the ad yet.");
        if (adg.isRetryEnabled) {
            ADG.access$6700(adg);
        }
    }

}
