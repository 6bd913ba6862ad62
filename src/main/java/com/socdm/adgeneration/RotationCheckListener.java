/*
 * After a found ad, a positive rotation time leads to ADG.access$6700 and anything else to
 * ADG.access$4700 with the reload interval; no ad takes that second path only if retry is enabled.
 */
package com.socdm.adgeneration;

/**
 * {@link ADGCheckListener}のサブクラスです。
 */
final class RotationCheckListener extends ADGCheckListener {

    RotationCheckListener(ADG adg) {
        super(adg);
    }

    @Override
    public final void isAd(ADG adg) {
        // A null adParams takes the reload-interval branch, the same as a rotation time of zero or
        // less.
        if (adg.adParams != null && adg.adParams.getRotationTime() > 0) {
            ADG.access$6700(adg);
        } else {
            ADG.access$4700(adg, adg.getReloadInterval());
        }
    }

    @Override
    public final void noAd(ADG adg) {
        if (adg.isRetryEnabled) {
            ADG.access$4700(adg, adg.getReloadInterval());
        }
    }
}
