// Stand-in for AppLovin's ad load listener (obfuscated name d).
package com.applovin.c;

public interface d {
    void a(a ad);
    void a(int errorCode);
}
