/*
 * Wraps android.util.Log with one static switch that silences debug and info output, while the
 * aliases forward to d and i.
 */
package com.ralreza.library.util;

import android.util.Log;

/**
 * Log helper: debug and info lines are written only while debug is on; errors always.
 */
public final class Logger {

    /**
     * Debug output stays on until setDebug(false) is called. The flag is static, so the setting
     * applies to every caller in the process.
     */
    private static boolean debug = true;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
