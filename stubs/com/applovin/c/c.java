// Stand-in for AppLovin's ad display listener (obfuscated name c).
package com.applovin.c;

public interface c {
    void b(a ad);
    void a(a ad);
}
