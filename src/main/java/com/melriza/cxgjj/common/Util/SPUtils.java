/*
 * Stores any value as its String.valueOf text in the private spn_set preferences and reads it back
 * as a String.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;

/**
 * SharedPreferences（spn_set）中文本值的存取
 */
public class SPUtils {

    public static void save(Context context, String key, Object value) {
        context.getSharedPreferences(GlobalParams.SPN_SET, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // Returns a String whatever the default's type, so a default of 0 comes back as "0" and
        // callers must convert it.
        return context.getSharedPreferences(GlobalParams.SPN_SET, Context.MODE_PRIVATE)
                .getString(key, String.valueOf(defaultValue));
    }
}
