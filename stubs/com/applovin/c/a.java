// Stand-in for AppLovin's ad object (obfuscated name a).
package com.applovin.c;

public class a {}
