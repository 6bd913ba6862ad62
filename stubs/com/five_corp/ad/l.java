// Stand-in for Five's ad listener (obfuscated name l).
package com.five_corp.ad;

public interface l {
    void onFiveAdClick(h ad);
    void onFiveAdClose(h ad);
    void onFiveAdError(h ad, n error);
    void onFiveAdLoad(h ad);
    void onFiveAdPause(h ad);
    void onFiveAdReplay(h ad);
    void onFiveAdResume(h ad);
    void onFiveAdStart(h ad);
    void onFiveAdViewThrough(h ad);
}
