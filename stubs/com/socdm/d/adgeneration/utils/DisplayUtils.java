// Stand-in for AdGeneration's display helper (com.socdm.d.adgeneration.utils.DisplayUtils).
package com.socdm.d.adgeneration.utils;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
