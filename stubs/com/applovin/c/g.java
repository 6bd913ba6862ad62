// Stand-in for AppLovin's ad size (obfuscated name g).
package com.applovin.c;

public final class g {
    public static final g a = new g(320, 50), b = new g(300, 250), d = b;
    public final int width, height;

    private g(int width, int height) { this.width = width; this.height = height; }
}
