package com.netease.yunxin.kit.alog;

import android.util.Log;

/**
 * Stand-in for the kit's log library: logs through android.util.Log.
 */
public class ALog {

    private ALog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs a call of the kit's API with its parameters.
     */
    public static void dApi(String tag, ParameterMap parameters) {
        Log.d(tag, parameters.toValue());
    }
}
