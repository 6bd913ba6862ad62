// Stand-in for Five's large in-feed ad (obfuscated name f).
package com.five_corp.ad;

import android.app.Activity;

public class f extends h {
    public f(Activity activity, String slotId, int width) { super(activity); }
    public void b() { load(); }
}
