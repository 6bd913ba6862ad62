// Stand-in for AdGeneration's template part interface (templates.image.TemplatePart).
package com.socdm.d.adgeneration.interstitial.templates.image;

import android.view.View;

public interface TemplatePart {
    View getView();
}
