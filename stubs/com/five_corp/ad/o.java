// Stand-in for Five's ad states (obfuscated name o).
package com.five_corp.ad;

public enum o { NOT_LOADED, LOADING, LOADED, SHOWING, CLOSED }
