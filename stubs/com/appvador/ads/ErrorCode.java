// Stand-in for AppVador's error codes.
package com.appvador.ads;

public enum ErrorCode { NO_AD }
