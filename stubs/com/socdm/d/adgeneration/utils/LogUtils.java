// Stand-in for AdGeneration's logger (com.socdm.d.adgeneration.utils.LogUtils).
package com.socdm.d.adgeneration.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d("ADG", message);
    }
}
