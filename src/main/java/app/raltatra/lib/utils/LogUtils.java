/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package app.raltatra.lib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "raltatra";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
