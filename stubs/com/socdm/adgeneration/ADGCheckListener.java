// Stand-in for AdGeneration's load-check callback base (com.socdm.adgeneration.ADGCheckListener).
package com.socdm.adgeneration;

abstract class ADGCheckListener {
    final ADG adg;

    ADGCheckListener(ADG adg) {
        this.adg = adg;
    }

    public abstract void isAd(ADG adg);

    public abstract void noAd(ADG adg);
}
