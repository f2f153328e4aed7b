/*
 * Runs an MQTT chat receiver behind a bound AIDL binder, reading broker credentials from the
 * "spn_user" preferences and connecting a paho MqttClient on a dedicated handler thread so the
 * blocking connect never runs on the caller's thread. Each incoming message is parsed as JSON,
 * checked against the local FinalDb table of ZxzxBean rows, saved and announced through two
 * fixed-action broadcast intents. A failed connect is retried on a delay; when retries run out, or
 * the link drops right after connecting, fresh credentials are fetched over HTTP, written back to
 * the preferences and the connect is queued again. The first message after a connect may instead
 * pull the server history, which replaces that user's stored rows. Fields such as msgType, scores,
 * chatId, firstMsgFlg and isConnecting are written from the handler thread, the paho callback and
 * HTTP callbacks and read by the binder getters.
 */
package com.melriza.cxgjj.activity.online;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.melriza.cxgjj.IMqttService;
import com.melriza.cxgjj.bean.ZxzxBean;
import com.melriza.cxgjj.common.Net.NetApi;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.common.Util.ZxzxUtils;

import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 消息接收service
 *
 */
@SuppressLint("SdCardPath")
public class MqttService extends IntentService implements GlobalParams {

    public static final String TAG = "MqttService";

    /**
     * The Message.what value for a connect request; pushHandler acts only on this code, so any
     * other message reaching it is ignored.
     */
    final int MQTT_SERVICE_MQTT_CONNECT = 99;

    //-----service接收信息变量-----
    FinalDb db = null;
    /**
     * Built once in the constructor and handed to every client by onBind, so all bound clients
     * share one connection state and one set of retry counters.
     */
    private IMqttService.Stub mBinder;
    /**
     * These connection fields are cleared in onCreate and refilled from the preferences at the
     * start of each mqttConnections call, so they reflect the values stored at the last connect
     * attempt, not what setConnectParam wrote since.
     */
    public String mqttname = "";
    public String topic = "";
    public String mqttpasswd = "";
    public String clientId = "";
    public String userFlg = "";
    public String centerId = "";
    public String userId = "";
    public String appid = "";
    public String appkey = "";
    public String appToken = "";
    public String clientIp = "";
    public String usertype = "";
    public String deviceType = "";
    public String deviceToken = "";
    public String currenVersion = "";
    public String buzType = "";
    public String channel = "";
    public String cookie = "";

    /**
     * Replaced by a new MqttClient on each connect attempt; the old instance is closed first only
     * when it is no longer connected.
     */
    private MqttClient client;

    /**
     * Rebuilt on every attempt so a password or user name refreshed over HTTP takes effect on the
     * next connect.
     */
    private MqttConnectOptions conOpt;

    /**
     * Set at each successful connect and compared with connEndCal in connectionLost: equal values
     * mean the link dropped within the same time reading it came up, which triggers a credential
     * refresh instead of a plain reconnect.
     */
    private Calendar connStartCal = null;

    /**
     * Time of the last connection loss, read as a string from ZxzxUtils and converted to a
     * Calendar before the comparison.
     */
    private Calendar connEndCal = null;

    /**
     * The initializer's fixed path is only used until onCreate, which swaps in the app's cache
     * directory before any connect can happen, since connects are queued only through the binder
     * returned after onCreate.
     */
    public MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence("/data/data/com.melriza.cxgjj/cache");
    /**
     * Preferences file holding the connection parameters; written by setConnectParam and by both
     * credential callbacks, read by mqttConnections.
     */
    private SharedPreferences spn_user;
    /**
     * One shared editor; each writer commits synchronously so the next mqttConnections read sees
     * the new values.
     */
    private SharedPreferences.Editor editor_user;
    /**
     * Score text taken from an org2app "score" message with its first and last characters removed,
     * exposed through getScores.
     */
    private String scores = "";
    private String chatId = "";
    /**
     * Category of the last handled message (1, 2, 3, 4 or 99 as set in messageArrived); it is also
     * sent as the "type" extra and read back through getMsgType.
     */
    private int msgType = 0;

    /**
     * Both intents are reused for every broadcast, so extras put for one broadcast stay on the
     * intent for later ones unless the same key is written again.
     */
    private Intent intent = new Intent("com.melriza.cxgjj.ui.wkf.RECEIVER");
    private Intent intentLogin = new Intent("com.melriza.cxgjj.ui.more.RECEIVER");

    /**
     * Records who started the current connect cycle: 1 for a binder call, 2 after connectionLost,
     * 0 before either. Only value 1 makes exhausted retries broadcast a failure; any other value
     * makes them fetch new credentials instead.
     */
    private int connectSource = 0;

    /**
     * History page number, kept at 1; it is sent with the request and stored in each saved history
     * row's current field.
     */
    private int hisCurrent = 1;

    /**
     * Page size for the history request, sent as the string "20".
     */
    private int hisSize = 20;

    private NetApi api;

    // 连接broker会阻塞，在此线程上进行
    private HandlerThread connectThread = new HandlerThread("mqtt-connect");

    /**
     * The connect thread is started before the binder is built because the binder's Handler takes
     * its looper, and HandlerThread.getLooper waits until the started thread has created one.
     */
    public MqttService() {
        // Names the IntentService worker thread; onHandleIntent is empty, so that worker does no
        // work here.
        super("cxgjj");
        api = new NetApi();
        connectThread.start();
        mBinder = new IMqttService.Stub() {
            // True from a successful connect until a later message is handled by one of the
            // branches that clear it; while true, messageArrived takes the first-message path that
            // may reload history.
            private boolean firstMsgFlg = false;
            // Retry counter in steps of 5. Starting at 5, failures move it 5→10→15→20 with a retry
            // queued each time; the fourth failure in a row finds 20, resets it to 5 and falls
            // back, so a cycle makes four attempts with three retries 5 seconds apart.
            private int durn = 5;
            // Set when a connect message starts and cleared only on success, so it stays true
            // after a cycle ends in failure; connectionLost queues a reconnect only while it is
            // false.
            private boolean isConnecting = false;

            // Runs on connectThread, so connect messages are handled one at a time and the
            // blocking client.connect stays off the binder and main threads.
            private Handler pushHandler = new Handler(connectThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == MQTT_SERVICE_MQTT_CONNECT) {
                        isConnecting = true;
                        Log.i(TAG, "mqtt start connection");
                        // mqttConnections returns 0 on success and 160500 when an MqttException
                        // was thrown.
                        int suc = mqttConnections();
                        if (suc == 0) {// 0 means connected, anything else is an error
                            // 连接开始时间
                            connStartCal = ZxzxUtils.strToCalendar(ZxzxUtils.getZxzxTime());
                            Log.i(TAG, "connStartCal:" + connStartCal);

                            // Marks the next message as the first after this connect and restarts
                            // the retry counter for the next cycle.
                            firstMsgFlg = true;
                            durn = 5;
                            isConnecting = false;
                            // Type 100 is sent on both intents once the client is connected and
                            // subscribed.
                            intent.putExtra("type", 100);
                            sendBroadcast(intent);
                            intentLogin.putExtra("type", 100);
                            sendBroadcast(intentLogin);
                            Log.i(TAG, "mqtt connected");
                        } else {
                            Log.i(TAG, "mqtt connected error");
                            if (durn < 20) {
                                // Delayed retry in 5000 ms on the same handler; durn is raised
                                // after queuing so the limit check above sees the count of retries
                                // already made.
                                pushHandler.sendEmptyMessageDelayed(MQTT_SERVICE_MQTT_CONNECT, 5000);
                                durn += 5;

                            } else {
                                durn = 5;
                                // After four failed attempts: a binder-started cycle reports type
                                // 101 with an empty msg; otherwise credentials are refreshed for
                                // the visitor ("1") or logged-in ("2") flag, and any other userFlg
                                // value ends the cycle with no broadcast.
                                if (connectSource == 1) {
                                    intent.putExtra("type", 101);
                                    intent.putExtra("msg", "");
                                    sendBroadcast(intent);
                                    intentLogin.putExtra("type", 101);
                                    intentLogin.putExtra("msg", "");
                                    sendBroadcast(intentLogin);
                                } else {
                                    if ("1".equals(userFlg)) {
                                        getVisitorMqttLoginInfoHttpRequest();
                                    } else if ("2".equals(userFlg)) {
                                        getLoginMqttLoginInfoHttpRequest();
                                    }
                                }
                            }
                        }
                    }
                    // Returning false lets the Handler also call its own handleMessage, which does
                    // nothing for a plain Handler.
                    return false;
                }
            });

            // Credentials from the last HTTP reply; they live as long as the binder, so a field
            // missing from a later reply keeps its earlier value, or "" if never received, when
            // written to the preferences.
            private String clientIdTmp = "";

            private String mqttnameTmp = "";

            private String mqttpasswdTmp = "";

            private String topicTmp = "";

            // Only queues the connect and returns; the outcome reaches the caller as a type 100 or
            // 101 broadcast, not as a return value.
            @Override
            public void mqttConnection() throws RemoteException {
                connectSource = 1;
                pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
            }

            @Override
            public int disconnect() throws RemoteException {
                try {
                    if (client != null && client.isConnected()) {
                        client.disconnect();
                        client.close();
                    }
                    return 0;
                } catch (MqttException e) {
                    e.printStackTrace();
                    Log.i(TAG, "==执行==disconnect;==end2");
                    return 160500;
                }
            }

            // Only stores the parameters; nothing connects until mqttConnection is called. buzType
            // is saved as a fixed value instead of the argument, the cookie is stored under the
            // key "Cookie", and mqttConnections does not read surplusAccount or devtoken back.
            // commit writes synchronously so a connect queued right after sees the new values.
            @Override
            public void setConnectParam(String clientId, String mqttname,
                                        String topic, String mqttpasswd, String userFlg,
                                        String centerId, String userId, String surplusAccount,
                                        String deviceType, String deviceToken, String currenVersion,
                                        String buzType, String devtoken, String channel, String cookie,
                                        String appid, String appkey, String appToken, String clientIp,
                                        String usertype) throws RemoteException {

                editor_user.putString("clientId", clientId);
                editor_user.putString("mqttname", mqttname);
                editor_user.putString("topic", topic);
                editor_user.putString("mqttpasswd", mqttpasswd);
                editor_user.putString("userFlg", userFlg);
                editor_user.putString("centerId", centerId);
                editor_user.putString("userId", userId);
                editor_user.putString("surplusAccount", surplusAccount);
                editor_user.putString("deviceType", deviceType);
                editor_user.putString("deviceToken", deviceToken);
                editor_user.putString("currenVersion", currenVersion);
                editor_user.putString("buzType", "5751");
                editor_user.putString("devtoken", devtoken);
                editor_user.putString("channel", channel);
                editor_user.putString("Cookie", cookie);
                editor_user.putString("appid", appid);
                editor_user.putString("appkey", appkey);
                editor_user.putString("appToken", appToken);
                editor_user.putString("clientIp", clientIp);
                editor_user.putString("usertype", usertype);
                editor_user.commit();
            }

            @Override
            public int getMsgType() throws RemoteException {
                return msgType;
            }

            @Override
            public String getScores() {
                return scores;
            }

            @Override
            public String getChatID() {
                return chatId;
            }


            // Reloads all parameters from preferences, builds options, replaces the client,
            // connects, installs the callback and subscribes, returning 0 or 160500. The callback
            // is installed before subscribing so messages delivered for the new subscription reach
            // it; only MqttException is caught, so other runtime errors propagate to the handler
            // thread.
            public int mqttConnections() {
                mqttname = spn_user.getString("mqttname", "");
                topic = spn_user.getString("topic", "");
                mqttpasswd = spn_user.getString("mqttpasswd", "");
                clientId = spn_user.getString("clientId", "");
                userFlg = spn_user.getString("userFlg", "");
                centerId = spn_user.getString("centerId", "");
                userId = spn_user.getString("userId", "");
                deviceType = spn_user.getString("deviceType", "");
                deviceToken = spn_user.getString("deviceToken", "");
                currenVersion = spn_user.getString("currenVersion", "");
                buzType = spn_user.getString("buzType", "");
                channel = spn_user.getString("channel", "");
                cookie = spn_user.getString("Cookie", "");

                appid = spn_user.getString("appid", "");
                appkey = spn_user.getString("appkey", "");
                appToken = spn_user.getString("appToken", "");
                clientIp = spn_user.getString("clientIp", "");
                usertype = spn_user.getString("usertype", "");

                conOpt = new MqttConnectOptions();
                // A clean session means the broker keeps no subscriptions from earlier
                // connections, which is why every successful connect subscribes again below.
                conOpt.setCleanSession(true);
                conOpt.setPassword(mqttpasswd.toCharArray());
                conOpt.setUserName(mqttname);

                // Connect to Broker
                try {
                    if (client != null && !client.isConnected()) {
                        client.close();
                    }
                    // MQTT_URL comes from GlobalParams; the client id comes from preferences, and
                    // message persistence uses dataStore in the cache directory.
                    client = new MqttClient(MQTT_URL, clientId,
                            dataStore);

                    // Blocking call; a refused or unreachable broker throws MqttException, which
                    // turns into the 160500 result.
                    client.connect(conOpt);

                    client.setCallback(new MqttCallback() {
                        //接收消息
                        public void messageArrived(String topic,
                                                   final MqttMessage message) throws Exception {
                            // subscribe后得到的消息会执行到这里面
                            String str;
                            str = new String(message.getPayload(), "utf-8");
                            if (message.isRetained()) {
                                return;
                            }
                            Log.i(TAG, "messageArrived-str:" + str);

                            JSONObject rslt = new JSONObject(str);
                            ZxzxBean zxzxBean;
                            if (firstMsgFlg) {
                                Log.i(TAG, "messageArrived-str----firstMsgFlg-----");
                                // 此次为断开后第一次连接接收消息
                                if ("-1".equals(rslt.getString("id"))) {
                                    msgType = 1;
                                    intent.putExtra("recUser", rslt.getString("plat_user_name"));
                                    if ("reply".equals(rslt.getString("msg_type"))) {
                                        intent.putExtra("recMsg", rslt.getString("msg_data"));
                                    } else {
                                        intent.putExtra("recMsg", rslt.getString("msg_data"));
                                    }
                                    intent.putExtra("recChatId", rslt.getString("id"));
                                    intent.putExtra("recRecordid", rslt.getString("id"));
                                    intent.putExtra("recCmd", "");
                                    intent.putExtra("recType", rslt.getString("msg_type"));
                                    intent.putExtra("type", msgType);
                                    sendBroadcast(intent);
                                } else {
                                    // Quotes in the user name and id are doubled so they stay
                                    // inside the quoted literals of the where clause. If a row
                                    // with this user and record id already exists, the message is
                                    // dropped and firstMsgFlg stays set.
                                    List<ZxzxBean> zxzxListTmp = db.findAllByWhere(ZxzxBean.class, "userid = '" + rslt.getString("plat_user_name").replace("'", "''") + "' and recordid = '" + rslt.getString("id").replace("'", "''") + "'", "id ASC");
                                    if (zxzxListTmp.size() != 0) {
                                        return;
                                    }
                                    // The user's stored rows newest first; a non-empty list means
                                    // earlier chat exists, so this message leads to a history
                                    // reload instead of a single insert.
                                    zxzxListTmp = db.findAllByWhere(ZxzxBean.class, "userid = '" + rslt.getString("plat_user_name").replace("'", "''") + "'", "id DESC");
                                    if (zxzxListTmp.size() != 0) {
                                        if (rslt.getString("id").equals(zxzxListTmp.get(0).getRecordid())) {
                                            firstMsgFlg = false;
                                            return;
                                        }
                                        // An org2app "score" message sets type 4 and keeps chat id
                                        // and score; substring(1, length - 1) drops one character
                                        // from each end, e.g. msg_data "[5]" becomes "5", and
                                        // needs at least two characters. Anything else is type 3.
                                        if (rslt.has("msg_cmd") && "score".equals(rslt.getString("msg_cmd"))) {
                                            if ("org2app".equals(rslt.getString("msg_type"))) {
                                                msgType = 4;
                                                chatId = rslt.getString("chat_id");
                                                scores = rslt.getString("msg_data").substring(1, rslt.getString("msg_data").length() - 1);
                                            } else {
                                                msgType = 3;
                                            }
                                        } else {
                                            msgType = 3;
                                        }
                                        // History reload replaces this user's stored rows and
                                        // broadcasts msgType when it finishes; the incoming
                                        // message itself is not saved here.
                                        getHistoryHttpRequest(rslt.getString("plat_user_name"));
                                    } else {
                                        // 此次为断开后第一次连接接收消息-----第一次进入留言
                                        Log.i(TAG, "==firstMsgFlg==true==zxzxListTmp.size() == 0==");
                                        // No rows stored for this user yet, so the message is
                                        // saved on its own.
                                        if (rslt.has("msg_cmd") && "score".equals(rslt.getString("msg_cmd"))) {
                                            if ("org2app".equals(rslt.getString("msg_type"))) {
                                                msgType = 2;
                                                chatId = rslt.getString("chat_id");
                                                scores = rslt.getString("msg_data").substring(1, rslt.getString("msg_data").length() - 1);
                                            } else {
                                                // A score message from the other side is stored as
                                                // an OUT row with the fixed completed-evaluation
                                                // text and cmd "score", type 99.
                                                msgType = 99;
                                                zxzxBean = new ZxzxBean();
                                                zxzxBean.setUserid(rslt.getString("plat_user_name"));
                                                zxzxBean.setUsername(rslt.getString("plat_user_name"));
                                                zxzxBean.setMsg("我已完成评价");
                                                zxzxBean.setDate(ZxzxUtils.getZxzxDate());
                                                zxzxBean.setMsgfrom("OUT");
                                                zxzxBean.setChatid(rslt.getString("chat_id"));
                                                zxzxBean.setRecordid(rslt.getString("id"));
                                                zxzxBean.setCmd("score");
                                                zxzxBean.setCurrent("-1");
                                                db.save(zxzxBean);
                                                intent.putExtra("recUser", rslt.getString("plat_user_name"));
                                                intent.putExtra("recMsg", rslt.getString("msg_data"));
                                                intent.putExtra("recChatId", rslt.getString("chat_id"));
                                                intent.putExtra("recRecordid", rslt.getString("id"));
                                                intent.putExtra("recCmd", "score");
                                                intent.putExtra("recType", rslt.getString("msg_type"));
                                            }
                                        } else {
                                            // Forward and task commands are neither stored nor
                                            // broadcast; the first-message flag is cleared so
                                            // later messages take the ordinary path.
                                            if (rslt.has("msg_cmd") && "foward".equals(rslt.getString("msg_cmd"))) {
                                                firstMsgFlg = false;
                                                return;
                                            } else if (rslt.has("msg_cmd") && "fowarded".equals(rslt.getString("msg_cmd"))) {
                                                firstMsgFlg = false;
                                                return;
                                            } else if (rslt.has("msg_cmd") && "task".equals(rslt.getString("msg_cmd"))) {
                                                firstMsgFlg = false;
                                                return;
                                            }
                                            // Ordinary message, type 1. cmd is "picture" only for
                                            // picture commands; direction is OUT for app2org and
                                            // IN for every other msg_type.
                                            msgType = 1;
                                            String cmd = "";
                                            if (rslt.has("msg_cmd") && "picture".equals(rslt.getString("msg_cmd"))) {
                                                cmd = "picture";
                                            }
                                            zxzxBean = new ZxzxBean();
                                            zxzxBean.setUserid(rslt.getString("plat_user_name"));
                                            zxzxBean.setUsername(rslt.getString("plat_user_name"));
                                            if ("reply".equals(rslt.getString("msg_type"))) {
                                                zxzxBean.setMsg(rslt.getString("msg_data"));
                                            } else {
                                                zxzxBean.setMsg(rslt.getString("msg_data"));
                                            }
                                            zxzxBean.setDate(ZxzxUtils.getZxzxDate());
                                            if ("app2org".equals(rslt.getString("msg_type"))) {
                                                zxzxBean.setMsgfrom("OUT");
                                            } else {
                                                zxzxBean.setMsgfrom("IN");
                                            }
                                            zxzxBean.setChatid(rslt.getString("chat_id"));
                                            zxzxBean.setRecordid(rslt.getString("id"));
                                            zxzxBean.setCmd(cmd);
                                            // "-1" marks a row saved from a live message, while
                                            // rows saved from history carry the page number.
                                            zxzxBean.setCurrent("-1");
                                            db.save(zxzxBean);
                                            intent.putExtra("recUser", rslt.getString("plat_user_name"));
                                            if ("reply".equals(rslt.getString("msg_type"))) {
                                                intent.putExtra("recMsg", rslt.getString("msg_data"));
                                            } else {
                                                intent.putExtra("recMsg", rslt.getString("msg_data"));
                                            }
                                            intent.putExtra("recChatId", rslt.getString("chat_id"));
                                            intent.putExtra("recRecordid", rslt.getString("id"));
                                            intent.putExtra("recCmd", cmd);
                                            intent.putExtra("recType", rslt.getString("msg_type"));
                                        }
                                        // For an org2app score (type 2) no rec extras are set
                                        // here, so the broadcast carries whatever rec extras the
                                        // intent still holds from earlier broadcasts.
                                        intent.putExtra("type", msgType);
                                        sendBroadcast(intent);
                                    }
                                    // Reached once the has-history or no-history branch completes
                                    // without returning, so only the first stored message after a
                                    // connect can trigger a history reload.
                                    firstMsgFlg = false;
                                }
                            } else {
                                // Later messages after the first: each is stored and broadcast
                                // individually, and history is never reloaded on this path.
                                if ("-1".equals(rslt.getString("id"))) {
                                    msgType = 1;
                                    intent.putExtra("recUser", rslt.getString("plat_user_name"));
                                    if ("reply".equals(rslt.getString("msg_type"))) {
                                        intent.putExtra("recMsg", rslt.getString("msg_data"));
                                    } else {
                                        intent.putExtra("recMsg", rslt.getString("msg_data"));
                                    }
                                    intent.putExtra("recChatId", rslt.getString("id"));
                                    intent.putExtra("recRecordid", rslt.getString("id"));
                                    intent.putExtra("recCmd", "");
                                    intent.putExtra("recType", rslt.getString("msg_type"));
                                    intent.putExtra("type", msgType);
                                    sendBroadcast(intent);
                                } else {
                                    String cmd = "";
                                    String userId = "";
                                    if (rslt.has("msg_cmd") && "score".equals(rslt.getString("msg_cmd"))) {
                                        if ("org2app".equals(rslt.getString("msg_type"))) {
                                            // Type 2 only updates chatId and scores for the
                                            // getters; nothing is written to the database.
                                            msgType = 2;
                                            chatId = rslt.getString("chat_id");
                                            scores = rslt.getString("msg_data").substring(1, rslt.getString("msg_data").length() - 1);
                                        } else {
                                            // A score message from the other side is saved once; a
                                            // row with the same user and record id already present
                                            // ends handling with no broadcast.
                                            userId = rslt.getString("plat_user_name");
                                            List<ZxzxBean> zxzxListTmp = db.findAllByWhere(ZxzxBean.class, "userid = '" + userId.replace("'", "''") + "' and recordid = '" + rslt.getString("id").replace("'", "''") + "'", "id ASC");
                                            if (zxzxListTmp.size() != 0) {
                                                return;
                                            }
                                            msgType = 99;
                                            zxzxBean = new ZxzxBean();
                                            zxzxBean.setUserid(userId);
                                            zxzxBean.setUsername(userId);
                                            zxzxBean.setMsg("我已完成评价");
                                            zxzxBean.setDate(ZxzxUtils.getZxzxDate());
                                            zxzxBean.setMsgfrom("OUT");
                                            zxzxBean.setChatid(rslt.getString("chat_id"));
                                            zxzxBean.setRecordid(rslt.getString("id"));
                                            zxzxBean.setCmd("score");
                                            zxzxBean.setCurrent("-1");
                                            db.save(zxzxBean);
                                            intent.putExtra("recUser", userId);
                                            intent.putExtra("recMsg", rslt.getString("msg_data"));
                                            intent.putExtra("recChatId", rslt.getString("chat_id"));
                                            intent.putExtra("recRecordid", rslt.getString("id"));
                                            intent.putExtra("recCmd", "score");
                                            intent.putExtra("recType", rslt.getString("msg_type"));
                                        }
                                    } else {
                                        // Forward and task commands are dropped silently; unlike
                                        // the first-message path, firstMsgFlg is untouched here.
                                        if (rslt.has("msg_cmd") && "foward".equals(rslt.getString("msg_cmd"))) {
                                            return;
                                        } else if (rslt.has("msg_cmd") && "fowarded".equals(rslt.getString("msg_cmd"))) {
                                            return;
                                        } else if (rslt.has("msg_cmd") && "task".equals(rslt.getString("msg_cmd"))) {
                                            return;
                                        }
                                        msgType = 1;
                                        userId = rslt.getString("plat_user_name");
                                        // Duplicate check on user and record id before saving, so
                                        // a redelivered message is neither stored twice nor
                                        // rebroadcast.
                                        List<ZxzxBean> zxzxListTmp = db.findAllByWhere(ZxzxBean.class, "userid = '" + userId.replace("'", "''") + "' and recordid = '" + rslt.getString("id").replace("'", "''") + "'", "id ASC");
                                        if (zxzxListTmp.size() != 0) {
                                            return;
                                        }
                                        if (rslt.has("msg_cmd") && "picture".equals(rslt.getString("msg_cmd"))) {
                                            cmd = "picture";
                                        }
                                        zxzxBean = new ZxzxBean();
                                        zxzxBean.setUserid(userId);
                                        zxzxBean.setUsername(userId);
                                        zxzxBean.setDate(ZxzxUtils.getZxzxDate());
                                        // Direction mapping: app2org becomes OUT, reply and every
                                        // other msg_type become IN; msg_data is stored unchanged
                                        // in all three cases.
                                        if ("app2org".equals(rslt.getString("msg_type"))) {
                                            zxzxBean.setMsgfrom("OUT");
                                            zxzxBean.setMsg(rslt.getString("msg_data"));
                                        } else if ("reply".equals(rslt.getString("msg_type"))) {
                                            zxzxBean.setMsgfrom("IN");
                                            zxzxBean.setMsg(rslt.getString("msg_data"));
                                        } else {
                                            zxzxBean.setMsgfrom("IN");
                                            zxzxBean.setMsg(rslt.getString("msg_data"));
                                        }
                                        zxzxBean.setChatid(rslt.getString("chat_id"));
                                        zxzxBean.setRecordid(rslt.getString("id"));
                                        zxzxBean.setCmd(cmd);
                                        zxzxBean.setCurrent("-1");
                                        db.save(zxzxBean);
                                        intent.putExtra("recUser", userId);
                                        if ("reply".equals(rslt.getString("msg_type"))) {
                                            intent.putExtra("recMsg", rslt.getString("msg_data"));
                                        } else {
                                            intent.putExtra("recMsg", rslt.getString("msg_data"));
                                        }
                                        intent.putExtra("recChatId", rslt.getString("chat_id"));
                                        intent.putExtra("recRecordid", rslt.getString("id"));
                                        intent.putExtra("recCmd", cmd);
                                        intent.putExtra("recType", rslt.getString("msg_type"));
                                    }
                                    intent.putExtra("type", msgType);
                                    sendBroadcast(intent);
                                }
                            }
                        }

                        // Records the loss time and sets connectSource to 2, so a later exhausted
                        // retry cycle fetches credentials instead of reporting failure. A loss in
                        // the same time reading as the connect refreshes credentials at once;
                        // otherwise a reconnect is queued unless isConnecting is set.
                        public void connectionLost(Throwable cause) {
                            Log.i(TAG, "connectionLost:" + cause.getMessage());
                            // 连接断开时间
                            connEndCal = ZxzxUtils.strToCalendar(ZxzxUtils.getZxzxTime());
                            Log.i(TAG, "connEndCal:" + connEndCal);
                            connectSource = 2;
                            // connStartCal is set only by a successful connect, and this callback
                            // is installed only after one, so it holds that connect's time here.
                            if (connStartCal.compareTo(connEndCal) == 0) {
                                if ("1".equals(userFlg)) {
                                    getVisitorMqttLoginInfoHttpRequest();
                                } else if ("2".equals(userFlg)) {
                                    getLoginMqttLoginInfoHttpRequest();
                                }
                            } else {
                                Log.i(TAG, "connectionLost==client.isConnected():" + client.isConnected());
                                if (!isConnecting) {
                                    Log.i(TAG, "isConnecting===" + isConnecting);
                                    Log.i(TAG, "isConnecting==client.isConnected():" + client.isConnected());
                                    pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                                }
                            }
                        }

                        // The service never publishes, so this callback has nothing to handle.
                        public void deliveryComplete(IMqttDeliveryToken arg0) {
                            // publish后会执行到这里
                        }
                    });
                    // Topics joined by "|" are expanded into growing prefixes: "a|b|c" gives i=0
                    // "a", i=1 "a|b", i=2 "a|b|c", and all three are subscribed. split takes a
                    // regex, so the bar is escaped.
                    if (topic.contains("|")) {
                        String[] topicArr = topic.split("\\|");
                        String[] namesList = new String[topicArr.length];
                        int[] qosList = new int[topicArr.length];
                        String name = "";
                        for (int i = 0; i < topicArr.length; i++) {
                            if (!"".equals(name)) {
                                namesList[i] = name + "|" + topicArr[i];
                            } else {
                                namesList[i] = topicArr[i];
                            }
                            qosList[i] = i;
                            name = namesList[i];
                        }
                        client.subscribe(namesList);
                    } else {
                        client.subscribe(topic);
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                    return 160500;
                }
                return 0;
            }

            // Asks for visitor MQTT credentials; on recode "000000" with wkfdata it stores data's
            // clientId, mqttname, mqttpasswd and topic with userFlg "1" and queues a connect. A
            // success code without wkfdata does nothing further. Other codes, a reply without
            // recode, parse errors and network errors all broadcast type 101 on both intents.
            private void getVisitorMqttLoginInfoHttpRequest() {

                api.getMqttToken(TO_GETMQTTTOKEN_BYVISITOR, new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "response received");
                        try {
                            JSONObject rslt = new JSONObject(result);
                            Log.i(TAG, "mqtt--visitor--get-mqtt-info-json received");
                            String msg = null;
                            if (rslt.has("recode")) {
                                String recode = rslt.getString("recode");
                                if (rslt.has("msg")) {
                                    msg = rslt.getString("msg");
                                }
                                if (recode.equals("000000")) {
                                    if (rslt.has("wkfdata")) {
                                        JSONObject wkfdata = rslt.getJSONObject("wkfdata");
                                        Log.i(TAG, "mqtt--visitor--get-mqtt-info-wkfdata received");
                                        // getJSONObject throws when data is missing, which lands
                                        // in the catch and reports a type 101 failure.
                                        JSONObject info = wkfdata.getJSONObject("data");
                                        Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata received");
                                        if (info.has("clientId")) {
                                            clientIdTmp = info.getString("clientId");
                                        }
                                        if (info.has("mqttname")) {
                                            mqttnameTmp = info.getString("mqttname");
                                        }
                                        if (info.has("mqttpasswd")) {
                                            mqttpasswdTmp = info.getString("mqttpasswd");
                                        }
                                        if (info.has("topic")) {
                                            topicTmp = info.getString("topic");
                                        }
                                        editor_user.putString("clientId", clientIdTmp);
                                        editor_user.putString("mqttname", mqttnameTmp);
                                        editor_user.putString("mqttpasswd", mqttpasswdTmp);
                                        editor_user.putString("topic", topicTmp);
                                        editor_user.putString("userFlg", "1");
                                        editor_user.commit();
                                        // connectSource is left as it was, so if this connect also
                                        // fails four times in a row a non-binder cycle requests
                                        // credentials again.
                                        pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                                    }
                                } else {
                                    Log.i(TAG, "=====visitor--GET--wkfdata====msg==" + msg);
                                    intent.putExtra("type", 101);
                                    intent.putExtra("msg", msg);
                                    sendBroadcast(intent);
                                    intentLogin.putExtra("type", 101);
                                    intentLogin.putExtra("msg", msg);
                                    sendBroadcast(intentLogin);
                                }
                            } else {
                                Log.i(TAG, "=====visitor--GET--wkfdata====msg==网络请求失败!");
                                intent.putExtra("type", 101);
                                intent.putExtra("msg", "网络请求失败!");
                                sendBroadcast(intent);
                                intentLogin.putExtra("type", 101);
                                intentLogin.putExtra("msg", "网络请求失败!");
                                sendBroadcast(intentLogin);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "=====visitor--GET--wkfdata====msg==网络请求失败!!");
                            intent.putExtra("type", 101);
                            intent.putExtra("msg", "网络请求失败!!");
                            sendBroadcast(intent);
                            intentLogin.putExtra("type", 101);
                            intentLogin.putExtra("msg", "网络请求失败!!");
                            sendBroadcast(intentLogin);
                        }
                        // Base callback runs after the reply is handled, whether handling
                        // succeeded or failed.
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i(TAG, "=====visitor--GET--wkfdata====msg==网络请求失败！！！");
                        intent.putExtra("type", 101);
                        intent.putExtra("msg", "网络请求失败！！！");
                        sendBroadcast(intent);
                        intentLogin.putExtra("type", 101);
                        intentLogin.putExtra("msg", "网络请求失败！！！");
                        sendBroadcast(intentLogin);
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
            }

            // Same flow as the visitor request but against TO_GETMQTTTOKEN_BYUSER, storing userFlg
            // "2" so a later fallback chooses this request again.
            private void getLoginMqttLoginInfoHttpRequest() {

                api.getMqttToken(TO_GETMQTTTOKEN_BYUSER, new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "response received");
                        String msg = null;
                        try {
                            JSONObject rslt = new JSONObject(result);
                            if (rslt.has("recode")) {
                                String recode = rslt.getString("recode");
                                if (rslt.has("msg")) {
                                    msg = rslt.getString("msg");
                                }
                                if (recode.equals("000000")) {
                                    if (rslt.has("wkfdata")) {
                                        JSONObject wkfdata = rslt.getJSONObject("wkfdata");
                                        Log.i(TAG, "mqtt--login--get-mqtt-info-wkfdata received");
                                        JSONObject info = wkfdata.getJSONObject("data");
                                        Log.i(TAG, "mqtt--login--get-mqtt-info-mqttdata received");
                                        if (info.has("clientId")) {
                                            clientIdTmp = info.getString("clientId");
                                        }
                                        if (info.has("mqttname")) {
                                            mqttnameTmp = info.getString("mqttname");
                                        }
                                        if (info.has("mqttpasswd")) {
                                            mqttpasswdTmp = info.getString("mqttpasswd");
                                        }
                                        if (info.has("topic")) {
                                            topicTmp = info.getString("topic");
                                        }
                                        editor_user.putString("clientId", clientIdTmp);
                                        editor_user.putString("mqttname", mqttnameTmp);
                                        editor_user.putString("mqttpasswd", mqttpasswdTmp);
                                        editor_user.putString("topic", topicTmp);
                                        editor_user.putString("userFlg", "2");
                                        editor_user.commit();
                                        pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                                    }
                                } else {
                                    Log.i(TAG, "=====login--GET--wkfdata====msg==" + msg);
                                    intent.putExtra("type", 101);
                                    intent.putExtra("msg", msg);
                                    sendBroadcast(intent);
                                    intentLogin.putExtra("type", 101);
                                    intentLogin.putExtra("msg", msg);
                                    sendBroadcast(intentLogin);
                                }
                            } else {
                                Log.i(TAG, "=====login--GET--wkfdata====msg==网络请求失败!");
                                intent.putExtra("type", 101);
                                intent.putExtra("msg", "网络请求失败!");
                                sendBroadcast(intent);
                                intentLogin.putExtra("type", 101);
                                intentLogin.putExtra("msg", "网络请求失败!");
                                sendBroadcast(intentLogin);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "=====login--GET--wkfdata====msg==网络请求失败!!");
                            intent.putExtra("type", 101);
                            intent.putExtra("msg", "网络请求失败!!");
                            sendBroadcast(intent);
                            intentLogin.putExtra("type", 101);
                            intentLogin.putExtra("msg", "网络请求失败!!");
                            sendBroadcast(intentLogin);
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i(TAG, "=====login--GET--wkfdata====msg==网络请求失败!!!");
                        intent.putExtra("type", 101);
                        intent.putExtra("msg", "网络请求失败!!!");
                        sendBroadcast(intent);
                        intentLogin.putExtra("type", 101);
                        intentLogin.putExtra("msg", "网络请求失败!!!");
                        sendBroadcast(intentLogin);
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
            }

        };
    }

    /**
     * Fetches page hisCurrent of size hisSize; plat_user_name is used only to pick which stored
     * rows to delete. On success with at least one row it deletes all of that user's rows, saves
     * the server rows in order and broadcasts the current msgType. Server or parse errors
     * broadcast type 102; transport errors only show a toast, matched on the exception text.
     */
    private void getHistoryHttpRequest(final String plat_user_name) {
        api.getHisChatRec(String.valueOf(hisSize), String.valueOf(hisCurrent), TO_GET_CHAT_HISTORY_REC, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Matches on the exception's string form; errors other than connect failure and
                // timeout show nothing and send no broadcast.
                if (ex.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "historyReq  json === " + result);
                String msg = null;
                try {
                    JSONObject rslt = new JSONObject(result);
                    if (rslt.has("recode")) {
                        String recode = rslt.getString("recode");
                        if (rslt.has("msg")) {
                            msg = rslt.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            if (rslt.has("wkfdata")) {
                                JSONObject wkfdata = rslt.getJSONObject("wkfdata");
                                Log.i(TAG, "hisRecordReq-wkfdata = " + wkfdata.toString());
                                // The nested wkfdata object must carry its own recode "000000" as
                                // well; otherwise the reply is ignored with no broadcast.
                                if (wkfdata != null && !wkfdata.equals("") && "000000".equals(wkfdata.getString("recode"))) {
                                    if (wkfdata.has("datas")) {
                                        JSONArray rows = wkfdata.getJSONArray("datas");
                                        Log.i(TAG, "hisRecordReq-rows  = " + rows.toString());
                                        int rowsLen = rows.length();
                                        Log.i(TAG, "rows.length==" + rowsLen);
                                        // An empty list leaves stored rows untouched and sends no
                                        // broadcast.
                                        if (rowsLen != 0) {
                                            // Deletion uses the argument user name, while each
                                            // saved row takes plat_user_name from its own JSON, so
                                            // rows for another name in the reply are added without
                                            // clearing that name's rows.
                                            db.deleteByWhere(ZxzxBean.class, "userid = '" + plat_user_name.replace("'", "''") + "'");
                                            for (int i = 0; i < rowsLen; i++) {
                                                String msgFrom = "OUT";
                                                String cmd = null;
                                                Log.i(TAG, "rows.length==" + i + "; value=" + wkfdata.getJSONArray("datas").getJSONObject(i));
                                                JSONObject rowJson = wkfdata.getJSONArray("datas").getJSONObject(i);
                                                Log.i(TAG, "rows.length==" + i + "; value---rowJson==" + rowJson.toString());
                                                // Forward and task rows are skipped here just as
                                                // live messages with those commands are dropped.
                                                if (rowJson.has("msg_cmd") && "foward".equals(rowJson.getString("msg_cmd"))) {
                                                    continue;
                                                } else if (rowJson.has("msg_cmd") && "fowarded".equals(rowJson.getString("msg_cmd"))) {
                                                    continue;
                                                } else if (rowJson.has("msg_cmd") && "task".equals(rowJson.getString("msg_cmd"))) {
                                                    continue;
                                                }
                                                String message = null;
                                                // app2org rows become OUT with the
                                                // completed-evaluation text for scores; reply rows
                                                // become IN; any other type becomes IN with the
                                                // evaluation-request text for scores and msg_data
                                                // otherwise.
                                                if ("app2org".equals(rowJson.getString("msg_type"))) {
                                                    Log.i(TAG, "type ==1");
                                                    if (rowJson.has("msg_cmd") && "score".equals(rowJson.getString("msg_cmd"))) {
                                                        message = "我已完成评价";
                                                    } else {
                                                        message = rowJson.getString("msg_data");
                                                    }
                                                    msgFrom = "OUT";
                                                } else if ("reply".equals(rowJson.getString("msg_type"))) {
                                                    Log.i(TAG, "type ==reply");
                                                    message = rowJson.getString("msg_data");
                                                    msgFrom = "IN";
                                                } else {

                                                    Log.i(TAG, "type ==" + rowJson.getString("msg_type"));
                                                    if (rowJson.has("msg_cmd") && "score".equals(rowJson.getString("msg_cmd"))) {
                                                        message = "请您对我的服务做出评价";
                                                    } else {
                                                        message = rowJson.getString("msg_data");
                                                    }
                                                    msgFrom = "IN";
                                                }
                                                if (rowJson.has("msg_cmd") && "picture".equals(rowJson.getString("msg_cmd"))) {
                                                    cmd = "picture";
                                                } else {
                                                    cmd = "";
                                                }
                                                Log.i(TAG, "get--chatId=" + rowJson.getString("chat_id"));
                                                ZxzxBean convMsg = new ZxzxBean();
                                                Log.i(TAG, "getHistoryHttpRequest---rowJson.getString('plat_user_name') === " + rowJson.getString("plat_user_name"));
                                                convMsg.setUserid(rowJson.getString("plat_user_name"));
                                                convMsg.setUsername(rowJson.getString("plat_user_name"));
                                                convMsg.setMsg(message);
                                                // History rows keep the server's createtime, while
                                                // live rows are stamped with the local time from
                                                // getZxzxDate.
                                                convMsg.setDate(rowJson.getString("createtime"));
                                                convMsg.setMsgfrom(msgFrom);
                                                convMsg.setChatid(rowJson.getString("chat_id"));
                                                convMsg.setRecordid(rowJson.getString("id"));
                                                convMsg.setCmd(cmd);
                                                convMsg.setCurrent(String.valueOf(hisCurrent));
                                                db.save(convMsg);
                                            }
                                            // msgType still holds the 3 or 4 set by the
                                            // first-message branch that started this reload.
                                            intent.putExtra("type", msgType);
                                            sendBroadcast(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            Log.i(TAG, "=====getHistoryHttpRequest====msg==" + msg);
                            intent.putExtra("type", 102);
                            intent.putExtra("msg", msg);
                            sendBroadcast(intent);
                        }
                    } else {
                        Log.i(TAG, "=====getHistoryHttpRequest====msg==网络请求失败!!!");
                        intent.putExtra("type", 102);
                        intent.putExtra("msg", "网络请求失败!");
                        sendBroadcast(intent);
                    }
                }catch (Exception e){
                    Log.i(TAG, "=====getHistoryHttpRequest====msg==网络请求失败!!");
                    intent.putExtra("type", 102);
                    intent.putExtra("msg", "网络请求失败!!!");
                    sendBroadcast(intent);
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * Returns the single binder built in the constructor; clients drive everything through it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // 要返回一个Binder对象给客户端

        return mBinder;
    }

    /**
     * Preferences and the editor must exist before setConnectParam or a connect runs; the
     * persistence directory moves to the app's cache dir and the database is opened before any
     * message can arrive.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Only has an effect below API 18, as setForground shows.
        setForground();
        spn_user = getSharedPreferences("spn_user", MODE_PRIVATE);
        dataStore = new MqttDefaultFilePersistence(getCacheDir().getPath());
        editor_user = spn_user.edit();
        msgType = 0;
        scores = "";
        mqttname = "";
        mqttpasswd = "";
        clientId = "";
        chatId = "";
        userFlg = "";
        centerId = "";
        userId = "";
        deviceType = "";
        deviceToken = "";
        currenVersion = "";
        buzType = "";
        channel = "";
        cookie = "";
        appid = "";
        appkey = "";
        appToken = "";
        clientIp = "";
        usertype = "";
        // Opens "cxgjj_zxzx.db", which holds the ZxzxBean rows used for duplicate checks and
        // history.
        db = FinalDb.create(getApplicationContext(), "cxgjj_zxzx.db", false);

    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops any pending delayed retry; the MQTT client is left as it is.
        connectThread.quit();
        super.onDestroy();
    }

    /**
     * Below API 18 the service is promoted to the foreground with an empty Notification and id
     * 1120; on newer versions this does nothing.
     */
    public void setForground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1120, new Notification());
        }
    }

    /**
     * Start intents are accepted but ignored; all work arrives through the binder instead.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }


}
