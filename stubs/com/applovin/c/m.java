// Stand-in for AppLovin's postback listener (obfuscated name m).
package com.applovin.c;

public interface m {
    void onPostbackSuccess(String url);
    void onPostbackFailure(String url, int errorCode);
}
