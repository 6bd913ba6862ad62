// Stand-in for AppLovin's native ad load listener (obfuscated name b).
package com.applovin.b;

import java.util.List;

public interface b {
    void onNativeAdsLoaded(List ads);
    void onNativeAdsFailedToLoad(int errorCode);
}
