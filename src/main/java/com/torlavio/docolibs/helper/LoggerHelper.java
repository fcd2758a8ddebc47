/*
 * Static wrappers over android.util.Log that put every line under the tag Doco, one method per
 * level.
 */
package com.torlavio.docolibs.helper;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log lines of the library and the app, under one tag.
 */
public class LoggerHelper {

    private static final String TAG = "Doco";

    public static void debug(Object... messages) {
        // Values are joined with single spaces, so debug("id", 5) logs "id 5".
        Log.d(TAG, TextUtils.join(" ", messages));
    }

    public static void error(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void wtf(String message) {
        Log.wtf(TAG, String.valueOf(message));
    }
}
