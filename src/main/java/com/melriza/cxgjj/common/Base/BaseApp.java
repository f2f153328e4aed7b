/*
 * Application subclass that, on each process start, initialises xUtils, resets the resource
 * configuration to defaults, and writes a fixed set of request parameters into the private
 * "spn_gjj" SharedPreferences store. Other code reaches the single instance through getInstance
 * and reads or writes those values through paired getters and setters, each setter committing
 * straight away through the one shared editor. Three setters (setUserId, setUserName,
 * setUserIdType) pass their value through the AES helper before storing it, and their getters hand
 * back the stored cipher text unchanged. The session-cookie methods carry a JSESSIONID value from
 * response headers into preferences and back into outgoing request headers.
 */
package com.melriza.cxgjj.common.Base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

import com.melriza.cxgjj.bean.UserBean;
import com.melriza.cxgjj.common.Util.AES;
import com.melriza.cxgjj.common.Util.GlobalParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.xutils.x;

public class BaseApp extends Application implements GlobalParams {


    public static final String SET_COOKIE_KEY = "Set-Cookie";
    public static final String COOKIE_KEY = "Cookie";
    public static final String SESSION_COOKIE = "JSESSIONID";
    public static UserBean USER;
    /**
     * Mirror of the stored login flag, kept in step only by setIsLogined; getIsLogined reads
     * preferences instead of this field.
     */
    public static boolean ISLOGIN;
    /**
     * Filled in onCreate from Settings.Secure.ANDROID_ID and also stored as the device token.
     */
    public static String ANDROID_ID;
    public static final String SPN_GJJ = "spn_gjj";
    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static BaseApp _instance;
    public static boolean mIsDebug;
    public SharedPreferences spn_gjj;
    /**
     * One editor shared by every setter; each setter commits right after its put, so every write
     * reaches disk synchronously, one at a time.
     */
    public SharedPreferences.Editor editor_gjj;
    public static final Boolean OPEN_MQTT_CONNECT = true;
    /**
     * Created in onCreate before any encrypting setter runs; setUserId, setUserName and
     * setUserIdType all need it to be non-null.
     */
    public AES aes;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(false);
        // 重置为默认配置
        final Resources res = super.getResources();
        // A fresh Configuration after setToDefaults replaces the device settings for this
        // Resources object, so values such as font scale fall back to their defaults.
        final Configuration conf = new Configuration();
        conf.setToDefaults();
        res.updateConfiguration(conf, res.getDisplayMetrics());

        _instance = this;
        ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        spn_gjj = this.getSharedPreferences(SPN_GJJ, Context.MODE_PRIVATE);
        editor_gjj = spn_gjj.edit();

        aes = new AES();

        // Every launch overwrites these values, so the login flag, user id and surplus account
        // from a previous run are reset each time the process starts.
        setCenterId("00087800");
        // setUserId encrypts, so the stored value is the cipher of "", not an empty string.
        // isUserIdEmpty decrypts it and still reports true.
        setUserId("");
        // Stored as cipher text here even though setSurplusAccount itself does not encrypt.
        setSurplusAccount(aes.encrypt(""));
        setUserType("10");
        setDeviceType("2");
        setDeviceToken(ANDROID_ID);
        // Empty when the package version name cannot be read; see getAppVersionName.
        setCurrenVersion(getAppVersionName(this));
        setChannel("10");
        setIsLogined(false);
        // App id and app key are stored encrypted while the app token is stored as given;
        // getPublicFields sends all three exactly as stored.
        setAppId(aes.encrypt("APP_ID_PLACEHOLDER"));
        setAppkey(aes.encrypt("APP_KEY_PLACEHOLDER"));
        setAppToken("APP_TOKEN_PLACEHOLDER");
        setClientIp("127.0.0.1");
    }

    /**
     * Each getter returns "" when its key has never been written.
     */
    public String getCenterId() {
        return spn_gjj.getString("DVoAUv8DlF9s51G6EDb0Qw==", "");
    }

    public void setCenterId(String centerId) {
        editor_gjj.putString("DVoAUv8DlF9s51G6EDb0Qw==", centerId);
        editor_gjj.commit();
    }

    /**
     * Returns the stored ciphertext. Decrypt it with aes, as isUserIdEmpty does.
     */
    public String getEncryptedUserId() {
        return spn_gjj.getString("TAISxiqUdRqoR71JLHjztw==", "");
    }

    public void setUserId(String userId) {
        editor_gjj.putString("TAISxiqUdRqoR71JLHjztw==", aes.encrypt(userId));
        editor_gjj.commit();
    }

    /**
     * Returns the cipher text written by setUserName, not the plain name.
     */
    public String getUserName() {
        return spn_gjj.getString("TAISxiqNUdRYYbhdfasHjztw==", "");
    }

    public void setUserName(String userName) {
        editor_gjj.putString("TAISxiqNUdRYYbhdfasHjztw==", aes.encrypt(userName));
        editor_gjj.commit();
    }

    public String getUserType() {
        return spn_gjj.getString("L3ddareIscWck51KweytYuKQVw==", "");
    }

    public void setUserType(String userType) {
        editor_gjj.putString("L3ddareIscWck51KweytYuKQVw==", userType);
        editor_gjj.commit();
    }

    public String getDeviceType() {
        return spn_gjj.getString("K0FlPj4FDcW/aYyHdA8uJQ==", "");
    }

    public void setDeviceType(String deviceType) {
        editor_gjj.putString("K0FlPj4FDcW/aYyHdA8uJQ==", deviceType);
        editor_gjj.commit();
    }

    public String getDeviceToken() {
        return spn_gjj.getString("mPjwVstkBCapUvny19fhgA==", "");
    }

    public void setDeviceToken(String deviceToken) {
        editor_gjj.putString("mPjwVstkBCapUvny19fhgA==", deviceToken);
        editor_gjj.commit();
    }

    public String getZhanghao() {
        return spn_gjj.getString("zhanghao", "");
    }

    public void setZhanghao(String zhanghao) {
        editor_gjj.putString("zhanghao", zhanghao);
        editor_gjj.commit();
    }

    public String getSurplusAccount() {
        return spn_gjj.getString("L3eIscWck5w1KweytYuKQVw==", "");
    }

    public void setSurplusAccount(String surplusAccount) {
        editor_gjj.putString("L3eIscWck5w1KweytYuKQVw==", surplusAccount);
        editor_gjj.commit();
    }

    public String getPhone() {
        return spn_gjj.getString("L3eIsc3rdfadi9ytYuKQVw==", "");
    }

    public void setPhone(String phone) {
        editor_gjj.putString("L3eIsc3rdfadi9ytYuKQVw==", phone);
        editor_gjj.commit();
    }

    public String getCurrenVersion() {
        return spn_gjj.getString("POc3dfbT4NaL5BJvNHtK0A==", "");
    }

    public void setCurrenVersion(String currenVersion) {
        editor_gjj.putString("POc3dfbT4NaL5BJvNHtK0A==", currenVersion);
        editor_gjj.commit();
    }

    public String getMsgType() {
        return spn_gjj.getString("msgType", "");
    }

    public void setMsgType(String msgType) {
        editor_gjj.putString("msgType", msgType);
        editor_gjj.commit();
    }

    public String getMsgUserId() {
        return spn_gjj.getString("msgUserId", "");
    }

    public void setMsgUserId(String msgUserId) {
        editor_gjj.putString("msgUserId", msgUserId);
        editor_gjj.commit();
    }

    public String getMsgTitle() {
        return spn_gjj.getString("msgTitle", "");
    }

    public void setMsgTitle(String msgTitle) {
        editor_gjj.putString("msgTitle", msgTitle);
        editor_gjj.commit();
    }

    public String getMsgContext() {
        return spn_gjj.getString("msgContext", "");
    }

    public void setMsgContext(String msgContext) {
        editor_gjj.putString("msgContext", msgContext);
        editor_gjj.commit();
    }

    /**
     * Returns cipher text, because setUserIdType encrypts before storing.
     */
    public String getUserIdType() {
        return spn_gjj.getString("TAISxiWwpsqUdRqoR71JLHjztw==", "");
    }

    public void setUserIdType(String userIdType) {
        editor_gjj.putString("TAISxiWwpsqUdRqoR71JLHjztw==", aes.encrypt(userIdType));
        editor_gjj.commit();
    }

    public String getDevtoken() {
        return spn_gjj.getString("devtoken", "");
    }

    public void setDevtoken(String token) {
        editor_gjj.putString("devtoken", token);
        editor_gjj.commit();
    }

    public void setImgurl(String imgurl) {
        editor_gjj.putString("4lR6+NYnIWNLYYricIHQ==", imgurl);
        editor_gjj.commit();
    }

    public String getImgurl() {
        return spn_gjj.getString("4lR6+NYnIWNLYYricIHQ==", "");
    }

    public String getChannel() {
        return spn_gjj.getString("channel", "");
    }

    public void setChannel(String channel) {
        editor_gjj.putString("channel", channel);
        editor_gjj.commit();
    }

    /**
     * Reads key "appId", which onCreate fills; getAppid below reads the separate key "appid",
     * since preference keys are case-sensitive.
     */
    public String getAppId() {
        return spn_gjj.getString("appId", "");
    }

    public void setAppId(String appId) {
        editor_gjj.putString("appId", appId);
        editor_gjj.commit();
    }

    public String getAccnum() {
        return spn_gjj.getString("NacnIWNLYYricIHQ==", "");
    }

    public void setAccnum(String accnum) {
        editor_gjj.putString("NacnIWNLYYricIHQ==", accnum);
        editor_gjj.commit();
    }

    public boolean getIsLogined() {
        return spn_gjj.getBoolean("isLogined", false);
    }

    /**
     * Updates both the stored flag and the static ISLOGIN, so code reading either one sees the
     * same value.
     */
    public void setIsLogined(boolean isLogined) {
        editor_gjj.putBoolean("isLogined", isLogined);
        editor_gjj.commit();
        ISLOGIN = isLogined;
    }

    public String getUploadFilePath(){
        return spn_gjj.getString("uploadFilePath","");
    }

    public void setUploadFilePath(String path){
        editor_gjj.putString("uploadFilePath",path);
        editor_gjj.commit();
    }

    /**
     * 解密后的用户ID为空时返回true
     */
    public boolean isUserIdEmpty() {
        return aes.decrypt(getEncryptedUserId()).equals("");
    }

    public static BaseApp getInstance() {
        return _instance;
    }

    public String getCurrentTime() {
        // A new formatter on each call, using the device's default time zone, producing a
        // 19-character yyyy-MM-dd HH:mm:ss string.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public String getPublicFields(String buzType, String userId) {
        // usertype, deviceType and channel are written as literals rather than read from
        // preferences, and userId is the caller's argument, not the stored one. Example: buzType
        // "5" and userId "u1" give a string starting
        // "centerId=00087800&userId=u1&usertype=10&deviceType=2". Values are joined as they are,
        // without URL encoding.
        return "centerId=" + getCenterId() + "&userId="
                + userId + "&usertype=" + "10" + "&deviceType="
                + "2" + "&deviceToken=" + getDeviceToken()
                + "&currenVersion=" + getCurrenVersion() + "&buzType=" + buzType
                + "&channel=" + "10" + "&appid=" + getAppId() + "&appkey="
                + getAppkey() + "&appToken=" + getAppToken() + "&clientIp="
                + getClientIp();
    }

    public String getAppid() {
        return spn_gjj.getString("appid", "");
    }

    public void setAppid(String appid) {
        editor_gjj.putString("appid", appid);
        editor_gjj.commit();
    }

    public String getAppkey() {
        return spn_gjj.getString("appkey", "");
    }

    public void setAppkey(String appkey) {
        editor_gjj.putString("appkey", appkey);
        editor_gjj.commit();
    }

    public String getAppToken() {
        return spn_gjj.getString("appToken", "");
    }

    public void setAppToken(String appToken) {
        editor_gjj.putString("appToken", appToken);
        editor_gjj.commit();
    }

    public String getClientIp() {
        return spn_gjj.getString("clientIp", "");
    }

    public void setClientIp(String clientIp) {
        editor_gjj.putString("clientIp", clientIp);
        editor_gjj.commit();
    }

    public void setZxzxIsLogined(boolean isLogined) {
        editor_gjj.putBoolean("zxkfislogined", isLogined);
        editor_gjj.commit();
    }

    public boolean getZxzxIsLogined() {
        return spn_gjj.getBoolean("zxkfislogined", false);
    }

    /**
     * 检查response header的Set_Cookie,保存sessionId
     */
    public final void checkSessionCookie(Map<String, String> headers) {
        // Only a Set-Cookie value that begins with JSESSIONID is handled; any other cookie, or a
        // missing header, leaves the stored session untouched. The lookup uses the exact key
        // "Set-Cookie".
        if (headers.containsKey(SET_COOKIE_KEY)
                && headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
            String cookie = headers.get(SET_COOKIE_KEY);
            if (cookie.length() > 0) {
                // Example: "JSESSIONID=abc123; Path=/" stores "abc123", and "JSESSIONID=; Path=/"
                // stores "".
                String sessionId = cookie.split(";")[0].split("=", -1)[1];
                // Overwrites any previous session id, so each response carrying a new JSESSIONID
                // replaces it.
                editor_gjj.putString(SESSION_COOKIE, sessionId);
                editor_gjj.commit();
            }
        }
    }

    /**
     * 为request加session
     */
    public final void addSessionCookie(Map<String, String> headermap) {
        // 检查 sessionId是否存在
        String sessionId = spn_gjj.getString(SESSION_COOKIE, "");
        // With no stored session the map is left unchanged.
        if (sessionId.length() > 0) {
            StringBuilder buff = new StringBuilder();
            buff.append(SESSION_COOKIE + "=" + sessionId);
            if (headermap.containsKey(COOKIE_KEY)) {
                // The session cookie goes first, followed by any cookie already in the map: "a=1"
                // becomes "JSESSIONID=abc; a=1".
                buff.append("; " + headermap.get(COOKIE_KEY));
            }
            headermap.put(COOKIE_KEY, buff.toString());
        }
    }

    public final String getSessionCookie() {
        String sessionId = spn_gjj.getString(SESSION_COOKIE, "");
        // Returns "" when no session is stored, otherwise a header value such as "JSESSIONID=abc".
        if (sessionId.length() > 0) {
            sessionId = SESSION_COOKIE + "=" + sessionId;
        }
        return sessionId;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty version name gives "", and so does any exception from the lookup,
            // which is also logged under the tag VersionInfo.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

}
