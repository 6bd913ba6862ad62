// Stand-in for the ad SDK's logger (com.syrodex.util.Logger): levels off, messages go to android.util.Log.
package com.syrodex.util;

import android.util.Log;

import java.util.Map;

public class Logger {
    private static final boolean ENABLED = false;

    public static boolean isLoggingEnabled() { return ENABLED; }
    public static boolean isErrorEnabled() { return ENABLED; }
    public static boolean isWarnEnabled() { return ENABLED; }
    public static boolean isInfoEnabled() { return ENABLED; }
    public static boolean isDebugEnabled() { return ENABLED; }
    public static boolean isDebug() { return ENABLED; }
    public static boolean isTraceEnabled() { return ENABLED; }

    public static void log(String tag, String type, Map<String, String> params, int level) {
        Log.println(level <= 1 ? Log.ERROR : level >= 5 ? Log.DEBUG : Log.INFO, tag, type + " " + params);
    }

    public static void log(String tag, String type, String message) { Log.i(tag, type + ": " + message); }
    public static void debug(String tag, String type, String message) { Log.d(tag, type + ": " + message); }
    public static void info(String tag, String type, String message) { Log.i(tag, type + ": " + message); }
    public static void warn(String tag, String type, String message) { Log.w(tag, type + ": " + message); }
    public static void error(String tag, String type, String message) { Log.e(tag, type + ": " + message); }
    public static void logDebug(String tag, String type, String message) { debug(tag, type, message); }
    public static void logInfo(String tag, String type, String message) { info(tag, type, message); }
    public static void logWarning(String tag, String type, String message) { warn(tag, type, message); }
    public static void logError(String tag, String type, String message) { error(tag, type, message); }
}
