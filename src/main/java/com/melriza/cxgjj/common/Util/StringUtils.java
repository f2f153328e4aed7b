/*
 * Masks the middle of a string with asterisks.
 */
package com.melriza.cxgjj.common.Util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 脱敏：保留前head位和后tail位，中间用*代替；太短时原样返回
     */
    public static String setDataDens(String data, int head, int tail) {
        // Example: "13900000002" with head 3 and tail 4 has 11 > 7 chars, so it becomes 3 chars, 4
        // stars and 4 chars: "139****0002".
        if (data == null || data.length() <= head + tail) {
            return data;
        }
        StringBuilder sb = new StringBuilder(data.substring(0, head));
        for (int i = head; i < data.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(data.substring(data.length() - tail)).toString();
    }
}
