/*
 * Static helpers for reading a string meta-data entry from this package's manifest, splitting
 * comma-separated tags, saving a log string in the default shared preferences, parsing and
 * formatting date strings, testing whether a date string falls today, yesterday or within the last
 * week, and sizing a ListView to its rows. The date tests compare strings, not Date objects, which
 * works only because a zero-padded yyyy-MM-dd prefix sorts in the same order as the date it
 * encodes.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 资讯咨询工具类
 */
public class ZxzxUtils {

    public static String logStringCache = "";

    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_CONTENT = "content";
    public static final String RESPONSE_ERRCODE = "errcode";

    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_MESSAGE = "message";
    public static final String TAG = "PushDemoActivity";

    /**
     * 获取Manifest中meta-data的值
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        // A null context or key returns null without querying the package manager.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // The GET_META_DATA flag is what makes ai.metaData filled in; without it the bundle is
            // null and every key resolves to null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                // Bundle.getString returns null both for a missing key and for a value that is not
                // a String, such as meta-data declared as a number, so callers cannot tell the two
                // apart.
                metaValue = metaData.getString(metaKey);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "error " + e.getMessage());
        }
        return metaValue;
    }

    /**
     * 用于TAG列表的转化
     */
    public static List<String> getTagsList(String tags) {
        // Null or empty input gives null, not an empty list, so callers must check for null.
        if (tags == null || tags.equals("")) {
            return null;
        }
        List<String> tagList = new ArrayList<String>();
        int indexOfComma = tags.indexOf(',');
        String tag;
        // Each pass cuts off the text before the next comma and continues with the rest: "a,b,,c"
        // yields [a, b, "", c], a trailing comma adds an empty last tag, and tags are not trimmed,
        // so "a, b" gives "a" and " b".
        while (indexOfComma != -1) {
            tag = tags.substring(0, indexOfComma);
            tagList.add(tag);
            tags = tags.substring(indexOfComma + 1);
            indexOfComma = tags.indexOf(',');
        }
        tagList.add(tags);
        return tagList;
    }

    /**
     * 获取保存在sharepreference的Log文本
     */
    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("log_text", "");
    }

    /**
     * 保存log文本到sharePreference
     */
    public static void setLogText(Context context, String text) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        editor.commit();
    }

    private static SimpleDateFormat dateFormat;

    /**
     * 字符串转换日历
     */
    public static Calendar strToCalendar(String dateTime) {
        Calendar c = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        c = Calendar.getInstance();
        try {
            // On a ParseException the stack trace is printed and the Calendar keeps the current
            // time from getInstance, so an unparsable string comes back as now rather than null.
            c.setTime(format.parse(dateTime));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 字符串转换日历
     */
    public static Calendar strToZxzxCalendar(String dateTime) {
        Calendar c = null;
        // Same as strToCalendar but without seconds, which come out as zero;
        // DateFormat.parse(String) stops once the pattern is satisfied, so a value with trailing
        // ":ss" still parses and the seconds are dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        c = Calendar.getInstance();
        try {
            c.setTime(format.parse(dateTime));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 设置listview高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built with no recycled view and measured with measure(0, 0), an UNSPECIFIED
        // spec in both directions, so rows are sized without the list's width.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers, so 3 rows of 100 px with a 2 px divider give 304. With no
        // rows the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 比较当前时间
     */
    public static boolean compareCurentDate(String date) {
        // 获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Compares strings, not dates: with D as today, the bounds are "D 00:00:00.000" and "D
        // 23:59:59.999", so "D 08:30" returns true while a bare "D" sorts before the lower bound
        // and returns false.
        Date currDate = new Date();
        String currentDate = sdf.format(currDate);

        currentDate = currentDate + " " + "00:00:00.000";
        String currentDateEnd = sdf.format(currDate);
        currentDateEnd = currentDateEnd + " " + "23:59:59.999";

        if (date.compareTo(currentDate) >= 0 && date.compareTo(currentDateEnd) <= 0) {
            return true;
        }

        return false;
    }

    /**
     * 比较昨日时间
     */
    public static boolean compareYesterDayDate(String date) {
        String yesterday = getYesterdayDate();

        // substring(0, 10) needs at least ten characters or throws
        // StringIndexOutOfBoundsException; only the date part is compared, so any time of day on
        // yesterday's date matches.
        if (date.substring(0, 10).compareTo(yesterday) == 0) {
            return true;
        }

        return false;
    }

    /**
     * 比较七日时间
     */
    public static boolean compareCurentSevenDayDate(String date) {
        String newsDate = date.substring(0, 10);
        // 获取当前日期
        String currentDate = getCurrentDate();
        String startDate = getSevendayDate();

        // Both ends are inclusive, so the range covers eight calendar dates, from seven days ago
        // through today; later dates return false.
        if (newsDate.compareTo(startDate) >= 0 && newsDate.compareTo(currentDate) <= 0) {
            return true;
        }

        return false;
    }

    /**
     * 获取当前系统日期
     */
    private static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * 获取昨日日期
     */
    private static String getYesterdayDate() {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so on the first of a month this yields
        // the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        Date y = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(y);
    }

    /**
     * 获取七日前日期
     */
    private static String getSevendayDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        Date s = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(s);
    }

    /**
     * 获取星期
     * @throws Exception
     */
    public static String getWeekday(String date) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = sdf.parse(date);
        // "E" gives the short weekday name in the default locale, so the text depends on the
        // device language; a date not starting with yyyy-MM-dd throws ParseException to the
        // caller.
        SimpleDateFormat sdf2 = new SimpleDateFormat("E");//获取周几
        return sdf2.format(myDate);
    }

    /**
     * 获取时间
     */
    public static String getDate(String pattern) {
        // Builds a new default-locale formatter on every call; an invalid pattern throws
        // IllegalArgumentException.
        dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date());
    }

    /**
     * 获取时间
     * MM-dd HH:mm
     */
    public static String getDate() {
        return getDate("MM-dd HH:mm");
    }

    /**
     * 获取时间
     * yyyy-MM-dd HH:mm
     */
    public static String getZxzxDate() {
        return getDate("yyyy-MM-dd HH:mm");
    }

    /**
     * 获取时间
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getZxzxTime() {
        return getDate("yyyy-MM-dd HH:mm:ss");
    }
}
