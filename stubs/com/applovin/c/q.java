// Stand-in for AppLovin's utilities (obfuscated name q): no image is fetched.
package com.applovin.c;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public final class q {
    public static void a(ImageView view, Uri uri, int size) {}
    public static int a(Context context, int dp) { return (int) (dp * context.getResources().getDisplayMetrics().density); }
}
