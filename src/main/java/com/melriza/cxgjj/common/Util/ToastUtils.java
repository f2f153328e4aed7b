/*
 * Shows a toast with Android's short or long duration, creating and showing it in one call.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
