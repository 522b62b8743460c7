/*
 * Wraps android.util.Log. Every message goes through String.valueOf, so a null message is printed
 * as "null" and does not fail.
 */
package com.app.newiptv.utils;

import android.util.Log;

/**
 * App-wide logging under one tag. Debug lines can carry request parameters (token, uid), so they
 * are written only when the tag is set loggable at DEBUG (adb shell setprop log.tag.newiptv DEBUG).
 */
public class APPLog {
    private static final String TAG = "newiptv";

    public static void printInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void printDebug(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void printThrowable(Throwable t) {
        // The throwable is logged twice over: as the message text and with its stack trace.
        Log.e(TAG, String.valueOf(t), t);
    }
}
