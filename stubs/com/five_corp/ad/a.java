// Stand-in for Five's SDK entry (obfuscated name a): set up once, nothing is fetched.
package com.five_corp.ad;

import android.content.Context;

public class a {
    private static a instance;
    private b config;

    public static void a(Context context, b config) {
        instance = new a();
        instance.config = config;
    }

    public static a a() { return instance; }

    /** Starts the SDK; the stand-in has nothing to start. */
    public void b() {}
}
