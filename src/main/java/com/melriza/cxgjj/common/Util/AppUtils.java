/*
 * Reads this app's own package metadata (label, version name and version code) and posts unread
 * counts for launcher badges. Package lookups catch NameNotFoundException, print it, and fall back
 * to null or 0. sendBadgeNumber clamps the count to 0..99 and picks one of three vendor paths by
 * the device manufacturer string. Each path uses either a notification with a reflected
 * message-count field or a broadcast, and other devices get only a log line. sendIconNumber sets a
 * count on a notification through reflection and posts it under id 0.
 */
package com.melriza.cxgjj.common.Util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtils {

    private static final String lancherActivityClassName = "";

    /**
     * The constructor is private and throws, so the class serves only its static methods, and even
     * forced reflective construction fails.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getAppName(Context context){
        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is the resource id of the manifest label. getString resolves it in the
            // current locale.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        }catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached only when this app's own package is not found.
        return null;
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 if the lookup fails, so the caller sees 0 both on failure and for a real code of
        // 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionCode;
    }

    /**
     * Posts a notification that opens MainActivity and tries to set its count through a hidden
     * "extraNotification" field and its setMessageCount method. Where these are absent, the
     * reflection throws and the exception is printed. The plain notification is still posted.
     */
    public static void sendIconNumber(Context context, String title, String content, int number) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and flags 0 mean that repeated calls reuse a matching PendingIntent for
        // this same intent.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(contentItent);
        final Notification notification = builder.build();
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, number);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Because the fixed id is 0, each call replaces the notification posted by the previous
        // call.
        notificationManager.notify(0, notification);
    }

    public static void sendBadgeNumber(Context context, String num) {
        if (TextUtils.isEmpty(num)) {
            num = "0";
        } else {
            // Clamps the count to 0..99, so "150" becomes "99" and "-3" becomes "0". Non-numeric
            // text makes Integer.valueOf throw NumberFormatException, which is not caught here.
            num = String.valueOf(Math.max(0, Math.min(Integer.valueOf(num), 99)));
        }
        // The first two checks need an exact case-insensitive match on the manufacturer. The third
        // needs only a substring of the lowercased name.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            sendToXiaoMi(context, num);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            sendToSony(context, num);
        } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            sendToSamsumg(context, num);
        } else {
            Log.e("AppUtils", "sendBadgeNumber: Not Support");
        }
    }

    /**
     * Builds an auto-cancel notification whose title and ticker state the count. It then
     * reflectively creates a platform class, sets its messageCount, and stores it in the
     * notification's extraNotification field. If any step throws, isMiuiV6 becomes false and an
     * APPLICATION_MESSAGE_UPDATE broadcast carrying the count is sent instead.
     */
    private static void sendToXiaoMi(Context context, String number) {
        boolean isMiuiV6 = true;
        Notification localNotification = null;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context);
            builder1.setContentTitle("您有"+number+"未读消息");
            builder1.setTicker("您有"+number+"未读消息");
            builder1.setAutoCancel(true);
            builder1.setSmallIcon(R.mipmap.ic_launcher);
            builder1.setDefaults(Notification.DEFAULT_LIGHTS);
            localNotification = builder1.build();
            Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field messageCount = miuiNotification.getClass().getDeclaredField("messageCount");
            messageCount.setAccessible(true);
            // number arrives already clamped to a numeric string from sendBadgeNumber, so this
            // parse succeeds.
            messageCount.set(miuiNotification, Integer.valueOf(number));
            Field field = localNotification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(localNotification, miuiNotification);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            isMiuiV6 = false;
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // The component value is the package name followed by "/" with no class part.
            localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/");
            localIntent.putExtra("android.intent.extra.update_application_message_text", number);
            context.sendBroadcast(localIntent);
        } finally {
            // Posts under the fixed id 101010 only when the reflective path fully succeeded. After
            // the fallback broadcast nothing is posted.
            if (localNotification != null && isMiuiV6) nm.notify(101010, localNotification);
        }
    }

    private static void sendToSony(Context context, String content) {
        boolean isShow = true;
        // A count of "0" hides the badge, and any other clamped value shows it.
        if ("0".equals(content)) {
            isShow = false;
        }
        Intent localIntent = new Intent();
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);//是否显示
        localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", lancherActivityClassName);//启动页
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", content);//数字
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());//包名
        context.sendBroadcast(localIntent);
    }

    private static void sendToSamsumg(Context context,String content) {
        Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Sent as an Integer extra, whereas the other paths send the count as a string. Parsing
        // the clamped string cannot fail here.
        localIntent.putExtra("badge_count",Integer.valueOf(content));//数字
        localIntent.putExtra("badge_count_package_name", context.getPackageName());//包名
        localIntent.putExtra("badge_count_class_name",lancherActivityClassName);//启动页
        context.sendBroadcast(localIntent);
        Log.d("AppUtils", "Samsumg isSendOk" + content);
    }

}
