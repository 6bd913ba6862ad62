/*
 * Implements m with empty success and failure callbacks, so postback results are ignored.
 */
package jp.co.ixvomex.ad.adprofit;

import com.applovin.c.m;

class Adprofit$MyAppLovinPostbackListener implements m {
    // Dummy listener
    @Override
    public void onPostbackSuccess(String postbackUrl) {

    }

    @Override
    public void onPostbackFailure(String postbackUrl, int errorCode) {

    }
}
