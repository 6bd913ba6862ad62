/*
 * Does nothing when an ad is found; when none is found and retry is enabled, it passes the ADG's
 * reload interval to ADG.access$4700.
 */
package com.socdm.adgeneration;

/**
 * {@link ADGCheckListener}のサブクラスです。
 */
final class FallbackCheckListener extends ADGCheckListener {

    FallbackCheckListener(ADG adg) {
        super(adg);
    }

    @Override
    public final void isAd(ADG adg) {
    }

    @Override
    public final void noAd(ADG adg) {
        if (adg.isRetryEnabled) {
            ADG.access$4700(adg, adg.getReloadInterval());
        }
    }
}
