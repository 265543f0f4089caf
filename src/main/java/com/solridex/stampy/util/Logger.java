/*
 * Debug-only logging: each method writes nothing unless PreferenceStore.DEBUG is set. Each message
 * is prefixed with the thread name and the calling method, for example "[main] onCreate() ".
 */
package com.solridex.stampy.util;

import android.util.Log;

import com.solridex.stampy.PreferenceStore;

public class Logger {
    public static void logError(String tag, String data) {
        if (PreferenceStore.DEBUG) {
            Log.e(tag, buildLogPrefix() + data);
        }
    }

    private static String buildLogPrefix() {
        String logPrefix = "[" + Thread.currentThread().getName() + "] ";

        String methodName = null;
        StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
        // Frame 4 is read as the caller's method. This holds only while buildLogPrefix is called
        // directly from a public log method, and shorter stacks leave the name out.
        if (stackArray != null && stackArray.length > 4) {
            methodName = stackArray[4].getMethodName();
        }

        if (methodName != null) {
            logPrefix += methodName + "() ";
        }
        return logPrefix;
    }

    public static void logCall(String tag) {
        if (PreferenceStore.DEBUG) {
            Log.i(tag, buildLogPrefix());
        }
    }

    public static void logInfo(String tag, String data) {
        if (PreferenceStore.DEBUG) {
            Log.i(tag, buildLogPrefix() + data);
        }
    }

    public static void logWarning(String tag, String data) {
        if (PreferenceStore.DEBUG) {
            Log.w(tag, buildLogPrefix() + data);
        }
    }
}
