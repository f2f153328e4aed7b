/*
 * Writes debug messages to Android's log under one shared, reassignable tag.
 */
package com.melriza.cxgjj.common.Util;

import android.util.Log;

public class LogUtils {
    /**
     * 建议在初始化配置应用名称的TAG，方法body直接使用静态方法调用
     */
    public static String TAG = "1234";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

}
