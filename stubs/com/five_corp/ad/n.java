// Stand-in for Five's error codes (obfuscated name n).
package com.five_corp.ad;

public enum n { NO_AD }
