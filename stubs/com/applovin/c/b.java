// Stand-in for AppLovin's ad click listener (obfuscated name b).
package com.applovin.c;

public interface b {
    void a(a ad);
}
