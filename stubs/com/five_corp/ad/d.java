// Stand-in for Five's ad formats (obfuscated name d).
package com.five_corp.ad;

public enum d { INTERSTITIAL_LANDSCAPE, INTERSTITIAL_PORTRAIT, IN_FEED, CUSTOM_LAYOUT }
