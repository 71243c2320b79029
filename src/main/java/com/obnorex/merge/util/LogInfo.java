package com.obnorex.merge.util;

import android.util.Log;

/**
 * Writes the SDK's log lines under the tag me_sdk.
 */
public final class LogInfo {

    public static final String TAG = "me_sdk";

    private LogInfo() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
