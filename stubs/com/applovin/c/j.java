// Stand-in for AppLovin's video playback listener (obfuscated name j).
package com.applovin.c;

public interface j {}
