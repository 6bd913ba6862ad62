package com.socdm.d.adgeneration.mediation;

import java.util.Map;

/**
 * 外部枠の広告プロバイダのためのアダプタ抽象クラスです。
 */
abstract public class MediationAdapter {
    /**
     * インタースティシャルを表示した際に呼び出されます。
     */
    public void onShowInterstitial() {
    }

    /**
     * インタースティシャルが閉じられた際に呼び出されます。
     */
    public void onCloseInterstitial() {
    }

    /**
     * 広告を受信した際に呼び出されます。
     */
    public void onReceiveAd() {
    }


    /**
     * 広告を受信した際に呼び出されます。
     *
     * @param ad 広告情報
     */
    public void onReceiveAd(Object ad) {
    }

    /**
     * 広告の受信に失敗した際に呼び出されます。
     */
    public void onFailedToReceiveAd() {
    }

    /**
     * 広告がクリックされた際に呼び出されます。
     */
    public void onClickAd() {
    }

    /**
     * 動画広告が完了したときに呼び出されます。
     */
    public void onCompleteMovieAd() {
    }

    /**
     * リワード報酬を獲得した場合に呼び出されます。
     */
    public void onCompleteRewardAd(Map<String, Object> extra) {
    }

    /**
     * 動画広告がリプレイされた際に呼び出されます。
     */
    public void onReplayMovieAd() {
    }

    /**
     * リワード広告を表示した場合に呼び出されます。
     */
    public void onShowRewardAd() {
    }
}
