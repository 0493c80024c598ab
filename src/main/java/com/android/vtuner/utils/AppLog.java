/*
 * Static pass-throughs to android.util.Log at verbose, debug, info and error level, each taking
 * the caller's tag; info and logInfo write the same info-level entry, and only logError forwards a
 * throwable.
 */
package com.android.vtuner.utils;

import android.util.Log;

/**
 * Log calls of the station-directory client, tagged by the caller.
 */
public class AppLog {

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
