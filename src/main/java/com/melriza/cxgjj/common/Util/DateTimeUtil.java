/*
 * Orders two yyyy-MM-dd strings with plain String.compareTo. This matches date order because every
 * field is zero-padded.
 */
package com.melriza.cxgjj.common.Util;

/**
 * 日期工具
 */
public class DateTimeUtil {

    /**
     * 比较两个yyyy-MM-dd日期：开始早于结束返回1，相同返回0，开始晚于结束返回-1
     */
    public static int isDateStartSmaller(String start, String end) {
        int c = start.compareTo(end);
        return c < 0 ? 1 : c == 0 ? 0 : -1;
    }
}
