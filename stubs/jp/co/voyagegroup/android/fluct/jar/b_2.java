// Stand-in for fluct's interstitial listener (obfuscated name b_2): 0 shown, 1 closed, 3 and above failed.
package jp.co.voyagegroup.android.fluct.jar;

public interface b_2 {
    void onReceiveAdInfo(int status);
}
