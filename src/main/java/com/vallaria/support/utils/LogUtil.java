/*
 * The one-argument forms log under the fixed tag "McSdk"; the two-argument forms take the caller's
 * tag.
 */
package com.vallaria.support.utils;

import android.util.Log;

/**
 * 日志工具，写到android.util.Log
 */
public class LogUtil {

    private static final String TAG = "McSdk";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
