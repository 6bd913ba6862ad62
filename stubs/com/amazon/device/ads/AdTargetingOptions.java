// Stand-in for Amazon Mobile Ads' AdTargetingOptions.
package com.amazon.device.ads;

public class AdTargetingOptions {
    long floorPrice;

    public AdTargetingOptions setFloorPrice(long price) { floorPrice = price; return this; }
}
