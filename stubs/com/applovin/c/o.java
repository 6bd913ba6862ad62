// Stand-in for AppLovin's SDK object (obfuscated name o): native loads answer on the main looper with a plain
// ad that names the network; postbacks answer success without a request.
package com.applovin.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;

public final class o {
    private static o instance;
    private boolean initialized;

    public static o c(Context context) {
        if (instance == null) instance = new o();
        return instance;
    }

    public static void b(Context context) { c(context).initialized = true; }
    public boolean c() { return initialized; }

    public NativeService s() { return new NativeService(); }
    public PostbackService B() { return new PostbackService(); }

    public static final class NativeService {
        public void a(final com.applovin.b.b listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() { listener.onNativeAdsLoaded(Collections.singletonList(new com.applovin.b.a())); }
            });
        }
    }

    public static final class PostbackService {
        public void a(String url, m listener) { if (listener != null) listener.onPostbackSuccess(url); }
    }
}
