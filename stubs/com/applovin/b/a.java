// Stand-in for AppLovin's native ad (obfuscated name a): plain texts that name the network, no media.
package com.applovin.b;

import android.content.Context;

public class a {
    public String d() { return "AppLovin"; }
    public String e() { return "AppLovin native ad"; }
    public String f() { return ""; }
    public String g() { return "Open"; }
    public String h() { return ""; }
    public String i() { return ""; }
    public String j() { return ""; }
    public String k() { return ""; }
    public void a(Context context) {}
}
