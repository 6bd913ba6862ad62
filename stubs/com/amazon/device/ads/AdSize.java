// Stand-in for Amazon Mobile Ads' AdSize.
package com.amazon.device.ads;

public enum AdSize { SIZE_320x50, SIZE_300x250, SIZE_728x90 }
