// Stand-in for i-mobile's failure reasons (obfuscated name b).
package jp.co.imobile.sdkads.android;

public enum b { AD_NOT_READY }
