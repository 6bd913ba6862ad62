// Stand-in for Five's banner (obfuscated name c).
package com.five_corp.ad;

import android.app.Activity;

public class c extends h {
    public c(Activity activity, String slotId, int width) { super(activity); }
    public void a() { load(); }
}
