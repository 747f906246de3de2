/*
 * Thin wrappers over android.util.Log: debug lines under the caller's tag, and exceptions with
 * stack trace under LogUtil.
 */
package com.shentu.commonlib.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
