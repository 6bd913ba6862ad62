// Stand-in for Five's SDK configuration (obfuscated name b).
package com.five_corp.ad;

import java.util.EnumSet;

public class b {
    public final String a;
    public EnumSet<d> b;
    public boolean c;

    public b(String appId) { a = appId; }
}
