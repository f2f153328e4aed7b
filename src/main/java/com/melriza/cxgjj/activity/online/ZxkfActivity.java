/*
 * Runs a customer-service chat screen. It loads chat history over HTTP into a local FinalDb table
 * keyed by user id, shows it in a ListView, sends text and image messages, and takes live messages
 * from a bound MQTT service through a broadcast receiver. initParams sets up pull-to-refresh,
 * binds the service, registers MsgReceiver, picks a visitor or logged-in identity and loads
 * history from the server or from the cache. When the service connects, connection parameters are
 * fetched over HTTP and handed to the service, and a type-100 broadcast then reloads history from
 * page 1. Network callbacks and the receiver change the shared zxzxAllList and then post a
 * what-code to handler, which updates the adapter on the main thread.
 */
package com.melriza.cxgjj.activity.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.cxgjj.IMqttService;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.LoginActivity;
import com.melriza.cxgjj.adapter.ZxzxAdapter;
import com.melriza.cxgjj.bean.ZxzxBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ConnectionChecker;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.common.Util.OnImageViewClickListener;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.common.Util.ZxzxUtils;
import com.melriza.cxgjj.view.ActionSheet;
import com.melriza.cxgjj.view.GjjMaterialHeader;
import com.melriza.cxgjj.view.ListViewHelper;
import com.melriza.cxgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Implements View.OnClickListener so that findView can send taps on both the camera button and the
 * send button to the one onClick below; findView, initParams and getLayout are overrides of
 * BaseActivity hooks.
 */
public class ZxkfActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "ZxkfActivity";
    private LinearLayout layout;
    private ListView listView;
    private ZxzxAdapter mAdapter;
    private EditText msgText;
    private Button btnCamera, btnsend;
    public AlertDialog scoreDialog;
    private SharedPreferences.Editor editor_user;
    private SharedPreferences spn_user;
    private PtrFrameLayout storePtrFrame;

    private ListViewHelper mListViewHelper;
    public FinalDb db;
    File file = null;
    /**
     * Trimmed text of the most recent send tap; after onClick it is read only for log lines inside
     * the send callback.
     */
    private String sendMsg = "";
    /**
     * "0" for a visitor and "1" for a logged-in user; set in initParams and otherwise only logged.
     */
    private String isLogin = "";
    /**
     * Set by each sendMsgHttpRequest to "picture" or "". The handler's MQTT_SEND_MSG_SUC case
     * reads it again to decide whether to clear the input box, so it always reflects the latest
     * send.
     */
    private String cmd = "";
    /**
     * When true, a history response that has rows deletes this user's cached rows and replaces the
     * in-memory list. When false, the fetched page is put in front of the existing list and
     * nothing is written to the database.
     */
    private boolean clearDbFlg = true;
    /**
     * Stays true until the first history response that has rows; while true, pull-to-refresh works
     * out the next page from the oldest cached row instead of from hisCurrent.
     */
    private boolean paramFromDBFlg = true;
    /**
     * Gates the fetch in onRefreshBegin; it starts true and nothing in this class changes it.
     */
    private boolean loadMoreFlg = true;
    /**
     * Page size sent to getHisChatRec as a decimal string, e.g. "500".
     */
    private int hisSize = 500;


    private ImageUtil imageUtil;
    private File tempFile;
    /**
     * Target path of the cropped image. Set when the camera or gallery result arrives and read
     * when the crop result arrives, so it links two separate onActivityResult calls.
     */
    private String lastuploadurl;
    private static final int PHOTO_REQUEST_CAMERA = 10;
    private static final int PHOTO_REQUEST_GALLERY = 11;

    private Bitmap photo;
    private String picPath = null;
    private String photographname = "";
    private ProgressDialog progressDialog;

    /**
     * The one list behind every adapter the handler builds. History loads, sends and received
     * messages all add to it or replace its contents, and its order (oldest first) is the order
     * shown on screen.
     */
    private List<ZxzxBean> zxzxAllList;
    private String userName;
    private String userId;
    private IMqttService mqttService;
    private MsgReceiver msgReceiver;
    private String errMsg = "";

    private String mqttname = "";
    private String mqttpasswd = "";
    private String clientId = "";
    private String topic = "";

    /**
     * Server id of the last sent message; it becomes the row's recordid and is used for the
     * duplicate check before saving.
     */
    private String msgId = "";
    /**
     * URL that UploadUtils reports after a successful upload; it is sent as the body of the image
     * message.
     */
    String imgurl;


    /**
     * Looks up the views from the layout and routes both buttons to this activity's onClick; the
     * fields set here are used by initParams, so this must run first.
     */
    @Override
    protected void findView() {
        layout = (LinearLayout) findViewById(R.id.tqmx_layout);
        storePtrFrame = (PtrFrameLayout) findViewById(R.id.zxzx_ptr_flayout);
        listView = (ListView) findViewById(R.id.formclient_listview);
        btnCamera = (Button) findViewById(R.id.zxzx_formclient_btcamera);
        btnsend = (Button) findViewById(R.id.zxzx_formclient_btsend);
        btnCamera.setOnClickListener(this);
        btnsend.setOnClickListener(this);
        msgText = (EditText) findViewById(R.id.formclient_text);
    }

    /**
     * Opens LoginActivity with the bottom-to-top enter animation; the send callback repeats the
     * same steps inline when no user id exists.
     */
    private void tologin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_to_top, 0);
    }

    /**
     * Replaces zxzxAllList with the cached rows for the current userId, ordered by id ascending,
     * which is insertion order. Because the list object itself is swapped, callers then post a
     * handler code that builds a new adapter on the new list.
     */
    private void initListViewShowData() {

        Log.i("ZxkfActivity", "==initListViewShowData==");

        Log.i("ZxkfActivity", "==userid==" + userId);
        zxzxAllList = db.findAllByWhere(ZxzxBean.class, "userid = " + sqlLiteral(userId), "id ASC");
        Log.i("ZxkfActivity", "==initListViewShowData==zxzxAllList.size()=" + zxzxAllList.size());

    }

    /**
     * String.valueOf turns a null id into the text null before escaping. sqlEscapeString wraps the
     * value in single quotes and doubles any quote inside it, so ab'c becomes 'ab''c' and the id
     * cannot break the where clause it is joined into.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        // The camera button applies the ActionSheet style and opens the photo menu. The send
        // button trims the input, rejects an empty result with a toast, and otherwise sends it
        // with type "0", which sendMsgHttpRequest treats as text.
        switch (v.getId()) {
            case R.id.zxzx_formclient_btcamera: {
                setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet();
                break;
            }
            case R.id.zxzx_formclient_btsend: {
                sendMsg = msgText.getText().toString().trim();
                // Input made only of spaces trims to "" and is rejected the same way as empty
                // input.
                if ("".equals(sendMsg)) {
                    Toast.makeText(ZxkfActivity.this, "发送消息不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //发送文本消息
                    sendMsgHttpRequest(HTTP_MQTT_SEND_MSG, sendMsg, "0");
                }
                break;
            }
        }
    }

    /**
     * Fetches MQTT connection parameters from the given URL: the user endpoint or the visitor
     * endpoint. It copies clientId, mqttname, mqttpasswd and topic from wkfdata.data into fields,
     * then disconnects the service, passes the new parameters and reconnects. Each failure path
     * dismisses the progress view and shows a toast; the outcome of the connection arrives later
     * as a broadcast handled in MsgReceiver.
     */
    private void getVisMqttLoginInfoHttpRequest(String url) {
        //处理logined请求的结果
        api.getMqttToken(url, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response received");
                try {
                    JSONObject json = new JSONObject(response);
                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-json received");
                    //从response里面获取recode
                    String recode;
                    String msg = null;

                    //response----base
                    if (json.has("recode")) {
                        // msg is optional and stays null when absent; it is shown only when recode
                        // is not "000000".
                        recode = json.getString("recode");
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        //解析其中的data
                        if ("000000".equals(recode)) {
                            //response----wkf
                            if (json.has("wkfdata")) {
                                JSONObject wkfJson = json.getJSONObject("wkfdata");
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-wkfdata received");
                                //从wkfdata里面获取data
                                JSONObject mqttJson = wkfJson.getJSONObject("data");
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata received");
                                if (mqttJson.has("clientId")) {
                                    clientId = mqttJson.getString("clientId");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --clientId=== " + clientId);
                                }
                                if (mqttJson.has("mqttname")) {
                                    mqttname = mqttJson.getString("mqttname");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttname=== " + mqttname);
                                }
                                if (mqttJson.has("mqttpasswd")) {
                                    mqttpasswd = mqttJson.getString("mqttpasswd");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttpasswd=== received");
                                }
                                // A single trailing "|" is dropped from the trimmed topic: "a/b|"
                                // becomes "a/b", "a|b||" becomes "a|b|", and an empty topic stays
                                // empty.
                                if (mqttJson.has("topic")) {
                                    String tempTopic = mqttJson.getString("topic").trim();
                                    if (!(tempTopic.length() == 0) && tempTopic.endsWith("|")) {
                                        topic = tempTopic.substring(0, tempTopic.length() - 1);
                                    } else {
                                        topic = tempTopic;
                                    }
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --topic=== " + topic);
                                }
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --我要mqtt连接了=== ");

                                // The old connection is closed before the new parameters are set,
                                // so mqttConnection below connects with the values just read.
                                // mqttService is assigned in onServiceConnected, which is the only
                                // caller of this method apart from the send retry path.
                                mqttService.disconnect();
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata  --mqttService.disconnect()=== ");
                                if (mqttService == null) {
                                    Log.i(TAG, "mqttService == null");
                                }
                                // The arguments are positional: the four parsed values, the fixed
                                // "1", values from BaseApp, the fixed "5751" and more BaseApp
                                // values. Their order has to match the service's setConnectParam
                                // parameters exactly.
                                mqttService.setConnectParam(clientId, mqttname, topic, mqttpasswd, "1", BaseApp.getInstance().getCenterId(), BaseApp.getInstance().getEncryptedUserId(),
                                        BaseApp.getInstance().getSurplusAccount(), BaseApp.getInstance().getDeviceType(),
                                        BaseApp.getInstance().getDeviceToken(), BaseApp.getInstance().getCurrenVersion(), "5751",
                                        BaseApp.getInstance().getDevtoken(), BaseApp.getInstance().getChannel(),
                                        BaseApp.getInstance().getSessionCookie(), BaseApp.getInstance().getAppId(),
                                        BaseApp.getInstance().getAppkey(), BaseApp.getInstance().getAppToken(), BaseApp.getInstance().getClientIp(), BaseApp.getInstance().getUserType());
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata  --mqttService.mqttConnection()--up=== ");
                                // No result comes back from this call; the receiver's type 100
                                // branch reloads history when the connection comes up, and type
                                // 101 shows the error.
                                mqttService.mqttConnection();
                                Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata  --mqttService.mqttConnection()=== ");
                            } else {
                                dialogdismiss();
                                Toast.makeText(ZxkfActivity.this, "获取mqtt连接参数失败！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dialogdismiss();
                            Toast.makeText(ZxkfActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialogdismiss();
                        Log.i(TAG, "getVisMqttLoginInfoHttpRequest----网络请求失败！---");
                        Toast.makeText(ZxkfActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    dialogdismiss();
                    e.printStackTrace();
                    Toast.makeText(ZxkfActivity.this, "获取访客的mqtt登录信息，网络请求失败！！", Toast.LENGTH_SHORT).show();
                }
                // The base onSuccess runs after handling on every path, including after a caught
                // exception.
                super.onSuccess(response);
            }
        });
    }

    /**
     * Requests page hisCurrent of size hisSize. Rows are filtered and mapped to ZxzxBean, and the
     * page then either replaces the cache and the list or is put in front of the list, depending
     * on the clearDbFlg parameter (which hides the field of the same name). It finally posts
     * respnseCode, or MQTT_CHAT_LOADMORE_FAILURE when datas is missing or empty.
     */
    private void getHistoryHttpRequest(final boolean clearDbFlg, final int respnseCode) {
        // Both buffers start empty for each request and are filled only in onSuccess.
        zxzxHisChatList = new ArrayList<>();
        zxzxHisChatListTmp = new ArrayList<>();
        //处理logined请求的结果
        api.getHisChatRec(String.valueOf(hisSize), String.valueOf(hisCurrent), TO_GET_CHAT_HISTORY_REC, new NetCommonCallBack<String>() {
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        dialogdismiss();
                        // Only ConnectException and SocketTimeoutException produce a toast; other
                        // errors just dismiss the progress view.
                        if (throwable.toString().contains("ConnectException")) {
                            ToastUtils.showShort(x.app(), "请检查网络设置!");
                        } else if (throwable.toString().contains("SocketTimeoutException")) {
                            ToastUtils.showShort(x.app(), "请求服务器超时!");
                        }
                    }

                    @Override
                    public void onFinished() {
                        dialogdismiss();
                        // onFinished stops the pull-to-refresh animation whatever the outcome, so
                        // the header does not stay open after an error.
                        storePtrFrame.refreshComplete();
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dialogdismiss();
                        Log.i(TAG, "historyReq  json === " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            //从response里面获取recode
                            String recode;
                            String msg = null;

                            //response----base
                            if (json.has("recode")) {
                                recode = json.getString("recode");
                                if (json.has("msg")) {
                                    msg = json.getString("msg");
                                }
                                //解析其中的data
                                if (recode.equals("000000")) {
                                    //response----wkf
                                    if (json.has("wkfdata")) {
                                        JSONObject wkfJson = json.getJSONObject("wkfdata");
                                        Log.i(TAG, "hisRecordReq-wkfdata = " + wkfJson.toString());
                                        if (wkfJson != null && !wkfJson.equals("")) {
                                            String wkfrecode = wkfJson.getString("recode");


                                            //从返回的data里面取出rows
                                            if ("000000".equals(wkfrecode)) {
                                                if (!wkfJson.has("datas")) {
                                                    handler.sendEmptyMessage(MQTT_CHAT_LOADMORE_FAILURE);
                                                } else {
                                                    JSONArray rows = wkfJson.getJSONArray("datas");
                                                    Log.i(TAG, "hisRecordReq-rows  = " + rows.toString());
                                                    Log.i(TAG, "rows.length==" + rows.length());
                                                    int rowsSize = rows.length();
                                                    if (rowsSize != 0) {
                                                        Log.i(TAG, "hisCurrent = " + hisCurrent);
                                                        Log.i(TAG, "clearDbFlg = " + clearDbFlg);
                                                        // Deletion happens only once the page has rows, so
                                                        // an empty response keeps the cached history intact.
                                                        if (clearDbFlg) {
                                                            db.deleteByWhere(ZxzxBean.class, "userid = " + sqlLiteral(userId));
                                                            zxzxAllList.clear();
                                                        }
                                                        for (int i = 0; i < rowsSize; i++) {
                                                            Log.i(TAG, "rows.length==" + i + "; value=" + wkfJson.getJSONArray("datas").getJSONObject(i));
                                                            JSONObject each = wkfJson.getJSONArray("datas").getJSONObject(i);
                                                            //跳过转交的消息
                                                            if (!each.has("msg_cmd") || (!"foward".equals(each.getString("msg_cmd")) && !"fowarded".equals(each.getString("msg_cmd")))) {
                                                                //跳过任务的消息
                                                                if (!each.has("msg_cmd") || !"task".equals(each.getString("msg_cmd"))) {

                                                                    String msgFrom;
                                                                    String msgData;
                                                                    // Direction rule: app2org rows are the user's own
                                                                    // (OUT), reply and any other msg_type are shown as
                                                                    // incoming (IN). Score commands show fixed text
                                                                    // instead of msg_data.
                                                                    if ("app2org".equals(each.getString("msg_type"))) {
                                                                        Log.i(TAG, "type ==" + "app2org");
                                                                        msgFrom = "OUT";
                                                                        if (each.has("msg_cmd") && "score".equals(each.getString("msg_cmd"))) {
                                                                            msgData = "我已完成评价";
                                                                        } else {
                                                                            msgData = each.getString("msg_data");
                                                                        }
                                                                    } else if ("reply".equals(each.getString("msg_type"))) {//坐席
                                                                        Log.i(TAG, "type ==" + "reply");
                                                                        msgFrom = "IN";
                                                                        msgData = each.getString("msg_data");
                                                                    } else {
                                                                        Log.i(TAG, "type ==" + each.getString("msg_type"));
                                                                        msgFrom = "IN";
                                                                        if (each.has("msg_cmd") && "score".equals(each.getString("msg_cmd"))) {
                                                                            msgData = "请您对我的服务做出评价";
                                                                        } else {
                                                                            msgData = each.getString("msg_data");
                                                                        }
                                                                    }
                                                                    //设置cmd的值，如果是图片，值为picture，否则为""
                                                                    String tmpCmd = "";
                                                                    if (each.has("msg_cmd")) {
                                                                        if ("picture".equals(each.getString("msg_cmd"))) {//图片
                                                                            tmpCmd = "picture";
                                                                        }
                                                                    }
                                                                    Log.i(TAG, "get--chat_id=" + each.getString("chat_id"));
                                                                    ZxzxBean zxzx = new ZxzxBean();
                                                                    zxzx.setUserid(userId);
                                                                    zxzx.setUsername(userName);
                                                                    zxzx.setMsg(msgData);
                                                                    zxzx.setDate(each.getString("createtime"));
                                                                    zxzx.setMsgfrom(msgFrom);
                                                                    zxzx.setChatid(each.getString("chat_id"));
                                                                    zxzx.setRecordid(each.getString("id"));
                                                                    zxzx.setCmd(tmpCmd);
                                                                    // Records which page the row came from;
                                                                    // onRefreshBegin later reads this from the oldest
                                                                    // cached row to pick the next page, e.g. current "3"
                                                                    // leads to page 4.
                                                                    zxzx.setCurrent(String.valueOf(hisCurrent));
                                                                    // Rows are saved only on a replacing load; older
                                                                    // pages put in front are kept in memory, so the
                                                                    // cache holds the first page plus rows added later.
                                                                    if (clearDbFlg) {
                                                                        db.save(zxzx);
                                                                    }
                                                                    zxzxHisChatList.add(zxzx);
                                                                }

                                                            }
                                                        }
                                                        // Replacing load: the list becomes exactly the new
                                                        // page. Otherwise the page goes in front: existing
                                                        // [C, D] plus page [A, B] gives [A, B, C, D],
                                                        // keeping oldest-first order.
                                                        if (clearDbFlg) {
                                                            zxzxAllList.clear();
                                                            zxzxAllList.addAll(zxzxHisChatList);
                                                        } else {
                                                            zxzxHisChatListTmp.addAll(zxzxAllList);
                                                            zxzxAllList.clear();
                                                            zxzxAllList.addAll(zxzxHisChatList);
                                                            zxzxAllList.addAll(zxzxHisChatListTmp);
                                                        }
                                                        // After the first page with rows, pull-to-refresh
                                                        // stops reading the cache and keeps asking for the
                                                        // next older page with clearDbFlg false.
                                                        paramFromDBFlg = false;
                                                        // MQTT_GET_HISTORY_SUC makes the handler set
                                                        // hisCurrent to 2 and build a new adapter;
                                                        // MQTT_LOADMORE_SUC increases hisCurrent by one and
                                                        // refreshes the existing adapter.
                                                        handler.sendEmptyMessage(respnseCode);
                                                    } else {
                                                        handler.sendEmptyMessage(MQTT_CHAT_LOADMORE_FAILURE);
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(ZxkfActivity.this, wkfJson.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(ZxkfActivity.this, "暂无咨询记录！！", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(ZxkfActivity.this, "暂无咨询记录！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ZxkfActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Log.i(TAG, "getHistoryHttpRequest----网络请求失败！---");
                                Toast.makeText(ZxkfActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "getHistoryHttpRequest----网络请求失败！！---+MSG=" + e.getMessage());
                            Toast.makeText(ZxkfActivity.this, "网络请求失败！！==" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(response);
                    }
                }
        );
    }

    //发送消息http请求
    private void sendMsgHttpRequest(String url, String data, String type) {
        Log.i(TAG, "url === " + url);
        Log.i(TAG, "data === " + sendMsg);
        Log.i(TAG, "isLogin === " + isLogin);
        //设置cmd的值
        if ("1".equals(type)) {//图片
            cmd = "picture";
        } else {
            cmd = "";
        }

        //显示加载中
        mprogressHUD = ProgressHUD.show(this, "请稍候...", 1000 * 6L, null);
        //处理logined请求的结果
        api.sendMsg(data, cmd, HTTP_MQTT_SEND_MSG, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                if (throwable.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (throwable.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String response) {
                dialogdismiss();
                Log.i(TAG, response);
                try {
                    JSONObject json = new JSONObject(response);
                    //从response里面获取recode
                    String recode;
                    String msg = null;
                    //response----base
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        //解析其中的data
                        if ("000000".equals(recode)) {
                            //response----wkf
                            JSONObject wkfJson = json.getJSONObject("wkfdata");
                            if (wkfJson != null && !"".equals(wkfJson)) {
                                String wkfrecode = wkfJson.getString("recode");
                                String wkfmsg = wkfJson.getString("msg");
                                if ("000000".equals(wkfrecode)) {
                                    if (!wkfJson.has("data")) {
                                        dialogdismiss();
                                    } else {
                                        msgId = wkfJson.getString("data");
                                        Log.i(TAG, "sendMsgHttpRequest  msgId === " + msgId);
                                        // Saves only if no cached row for this user already has
                                        // the returned id, so the same id coming back twice does
                                        // not add a duplicate row.
                                        if (db.findAllByWhere(ZxzxBean.class, "userid = " + sqlLiteral(userId) + " and recordid = " + sqlLiteral(msgId), "id ASC").size() == 0) {
                                            List<ZxzxBean> tmpzxzxList = new ArrayList<ZxzxBean>();
                                            ZxzxBean zxzx = new ZxzxBean();
                                            zxzx.setUserid(userId);
                                            zxzx.setUsername(userName);
                                            zxzx.setMsg(data);
                                            zxzx.setDate(ZxzxUtils.getZxzxDate());
                                            zxzx.setMsgfrom("OUT");
                                            // chatid and current are set to "-1" for rows created
                                            // on this device. A "-1" current on the oldest cached
                                            // row makes pull-to-refresh restart at page 1 with a
                                            // replacing load.
                                            zxzx.setChatid("-1");
                                            zxzx.setRecordid(msgId);
                                            zxzx.setCmd(cmd);
                                            zxzx.setCurrent("-1");
                                            db.save(zxzx);
                                            tmpzxzxList.add(zxzx);
                                            zxzxAllList.addAll(tmpzxzxList);
                                        }

                                        Toast.makeText(ZxkfActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                                        // Posted even when the duplicate check skipped the insert,
                                        // so the keyboard is still hidden and the list rebuilt.
                                        handler.sendEmptyMessage(MQTT_SEND_MSG_SUC);
                                    }
                                } else {
                                    Toast.makeText(ZxkfActivity.this, wkfmsg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ZxkfActivity.this, "发送失败，请稍后重新发送！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // For these two recodes, a user with an id gets a toast and fresh MQTT
                            // parameters from the endpoint that matches the login state; without a
                            // user id, the login screen opens instead.
                            if (recode.equals("299998") || recode.equals("299992")) {
                                if (!BaseApp.getInstance().isUserIdEmpty()) {
                                    Toast.makeText(ZxkfActivity.this, "发送失败，请稍后重新发送！！", Toast.LENGTH_SHORT).show();
                                    if (BaseApp.getInstance().getIsLogined()) {
                                        getVisMqttLoginInfoHttpRequest(TO_GETMQTTTOKEN_BYUSER);
                                    } else {
                                        getVisMqttLoginInfoHttpRequest(TO_GETMQTTTOKEN_BYVISITOR);
                                    }
                                } else {
                                    //没有userid时跳转到登录界面
                                    Intent intent = new Intent(ZxkfActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    //设置页面切换动画，下上
                                    overridePendingTransition(R.anim.bottom_to_top, 0);
                                }
                            } else {
                                Toast.makeText(ZxkfActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.i(TAG, "response.has(recode)=====false " + sendMsg);
                        Toast.makeText(ZxkfActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "catch (Exception e)==========> " + sendMsg);
                    Toast.makeText(ZxkfActivity.this, "网络请求失败！！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }
        });
    }

    /**
     * 创建菜单选项对象
     */
    public void showActionSheet() {
        // Index 0 takes a photo and index 1 picks one from the gallery. If the required permission
        // is missing, this call only requests it and does not open the camera or gallery.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "选取照片")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            if (hasPermission(GlobalParams.HARDWEAR_CAMERA_PERMISSION)) {
                                takeCameraPhoto();
                            } else {
                                requestPermission(GlobalParams.HARDWEAR_CAMERA_CODE, GlobalParams.HARDWEAR_CAMERA_PERMISSION);
                            }
                        } else if (1 == index) {
                            if (hasPermission(GlobalParams.WRITE_READ_EXTERNAL_PERMISSION)) {
                                selectPicture();
                            } else {
                                requestPermission(GlobalParams.WRITE_READ_EXTERNAL_CODE, GlobalParams.WRITE_READ_EXTERNAL_PERMISSION);
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void takeCameraPhoto() {
        try {
            File outputImage = new File(cameralSavePath);
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, "com.melriza.cxgjj.fileProvider", outputImage);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, CAMERA_IMAGE_BACK);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(outputImage);
                // create a file to save the image
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // set the video image quality to high
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, CAMERA_IMAGE_BACK);
            }

        } catch (Exception ex) {
            // Any failure creating the file or building the URI ends here with a toast, and no
            // camera is started.
            Toast.makeText(ZxkfActivity.this, "获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void selectPicture() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, LOCAL_FILE_BACK);
        } catch (Exception e) {
            Log.e("main", "====打开相册异常====" + e.toString());
        }
    }

    /**
     * True only for Environment.MEDIA_MOUNTED; a read-only mount or a missing card returns false.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            //裁剪图片的目录
            new File(Environment.getExternalStorageDirectory(), saveFolder).mkdirs();
            switch (requestCode) {
                case CAMERA_IMAGE_BACK: {
                    //裁剪相机拍摄图片
                    lastuploadurl = Environment.getExternalStorageDirectory() + "/cxgjj/" + (new Date().getTime()) + ".jpg";
                    imageUtil.cutImage(cameralSavePath, lastuploadurl);
                    break;
                }
                case IMAGE_CUT_BACK:
                    // Stored in the field because UploadFileTask reads the file path from
                    // uploadPath, not from its own parameters.
                    uploadPath = lastuploadurl;
                    uploadImg(uploadPath);
                    break;
                case LOCAL_FILE_BACK:
                    //裁剪本地照片
                    lastuploadurl = Environment.getExternalStorageDirectory() + "/cxgjj/" + (new Date().getTime()) + ".jpg";
                    imageUtil.cutImageLocal(data, lastuploadurl);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    String uploadPath = "";

    /**
     * A null path is ignored. The path is checked only by its ending "jpg" or "png"; other paths
     * are logged and not uploaded. On a match the upload task receives the path and
     * photographname.
     */
    private void uploadImg(String path) {
        if (path == null) {
            return;
        }
        if (!(path.endsWith("jpg") || path.endsWith("png"))) {
            Log.i(TAG, "====picPath=" + picPath);
        } else {
            picPath = path;
            if (picPath != null && picPath.length() > 0) {
                Log.i(TAG, "====picPath=" + picPath);
                new UploadFileTask(ZxkfActivity.this).execute(picPath, photographname);
            }
        }
    }

    // 上传异步线程
    class UploadFileTask extends AsyncTask<String, Void, String> {
        private Activity context = null;
        private File tempFileTmp;
        private File compressFile;

        public UploadFileTask(Activity context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            dialogdismiss();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            // On SUCCESS the local files are deleted and the uploaded URL is sent as a picture
            // message, which chains into sendMsgHttpRequest and its own progress view.
            if (UploadUtils.SUCCESS.equalsIgnoreCase(result)) {
                imgurl = UploadUtils.imgurl;
                // 成功后进行后续处理

                if (tempFileTmp != null) {
                    Log.e(TAG, "tempFiledelete = " + tempFileTmp.delete());
                }

                if (compressFile != null) {
                    Log.e(TAG, "compressDelete = " + compressFile.delete());
                }

                dialogdismiss();
                //发送图片消息
                sendMsgHttpRequest(HTTP_MQTT_SEND_MSG, imgurl, "1");
            } else if (UploadUtils.SUCCESS_NO_REFRESH.equalsIgnoreCase(result)) {

                if (tempFileTmp != null) {
                    Log.e(TAG, "tempFiledelete = " + tempFileTmp.delete());
                }

                if (compressFile != null) {
                    Log.e(TAG, "compressDelete = " + compressFile.delete());
                }
                dialogdismiss();
            } else if (UploadUtils.FAILURE_1.equalsIgnoreCase(result)) {
                dialogdismiss();
                Toast.makeText(ZxkfActivity.this, "上传失败，请稍后重新上传！", Toast.LENGTH_SHORT).show();

            } else if (UploadUtils.FAILURE_2.equalsIgnoreCase(result)) {
                dialogdismiss();
                Toast.makeText(context, "FAILURE_2上传失败!", Toast.LENGTH_LONG).show();
            } else {
                dialogdismiss();
                Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // 显示加载对话框

            mprogressHUD = ProgressHUD.show(context, "正在上传...", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "===doInBackground===");

            // params[1] names a file under the external storage root; when it is empty,
            // tempFileTmp stays null and nothing is deleted for it afterwards.
            if (params[1] != null && params[1].length() > 0) {
                tempFileTmp = new File(Environment.getExternalStorageDirectory(),
                        params[1]);
            }
            // Uses the uploadPath field; uploadImg is called with that same value, so it matches
            // params[0] when the task starts.
            compressFile = new File(uploadPath);

            // The upload URL carries BaseApp's public fields as its query string, with
            // userIdType=10 appended.
            String url = HTTP_UPLOAD_IMG + "?" + BaseApp.getInstance().getPublicFields("5751", BaseApp.getInstance().aes.encrypt(""))
                    + "&userIdType=" + "10";
            return UploadUtils.uploadFile(compressFile, url);
        }
    }

    /**
     * Pressing the confirm button clears picPath.
     */
    private void alert() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择的不是有效的图片")
                .setPositiveButton("确定", (dialog, which) -> picPath = null).create().show();
    }

    /**
     * recycle releases the bitmap's pixel memory, and nulling the field makes a second call do
     * nothing.
     */
    private void destoryImage() {
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(mConnection);
        unregisterReceiver(msgReceiver);
        destoryImage();
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zxkf;
    }

    /**
     * Dispatches on the int extra "type"; a missing extra reads as 0 and matches no branch. Types
     * 1 to 4 change the list or the rating flag, 99 shows a rating toast, 100 reloads history from
     * page 1, and 101 and 102 pass an error message to the handler.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "======MsgReceiver========");
            int type = intent.getIntExtra("type", 0);
            Log.i(TAG, "======MsgReceiver========type:::" + type);

            if (type == 1) {
                String recUser = intent.getStringExtra("recUser");
                String recMsg = intent.getStringExtra("recMsg");
                String recChatId = intent.getStringExtra("recChatId");
                String recRecordid = intent.getStringExtra("recRecordid");
                String recCmd = intent.getStringExtra("recCmd");
                String recType = intent.getStringExtra("recType");

                List<ZxzxBean> tmpzxzxList = new ArrayList<ZxzxBean>();
                ZxzxBean zxzx = new ZxzxBean();
                // Both userid and username are set to the sender value recUser.
                zxzx.setUserid(recUser);
                zxzx.setUsername(recUser);
                zxzx.setMsg(recMsg);
                zxzx.setDate(ZxzxUtils.getZxzxDate());
                // Same direction rule as the history mapping: app2org is OUT, anything else IN.
                if ("app2org".equals(recType)) {
                    zxzx.setMsgfrom("OUT");
                } else {
                    zxzx.setMsgfrom("IN");
                }
                zxzx.setChatid(recChatId);
                zxzx.setRecordid(recRecordid);
                zxzx.setCmd(recCmd);
                zxzx.setCurrent("-1");
                tmpzxzxList.add(zxzx);
                // The received row is kept in memory only; a later initListViewShowData (types 3
                // and 4) replaces the list with cached rows alone.
                zxzxAllList.addAll(tmpzxzxList);
                handler.sendEmptyMessage(MQTT_RECV_MSG_SUC);
            } else if (type == 2) {
                //清空评价状态
                editor_user.putString(userId + "_doScore", "false");
                editor_user.commit();
            } else if (type == 3) {
                //只刷新聊天记录
                initListViewShowData();
                handler.sendEmptyMessage(MQTT_RECV_MSG_SUC);
            } else if (type == 4) {
                //清空评价状态
                editor_user.putString(userId + "_doScore", "false");
                editor_user.commit();
                //只刷新聊天记录
                initListViewShowData();
                handler.sendEmptyMessage(MQTT_DO_SCORE_SUC);
            } else if (type == 99) {
                String recUser = intent.getStringExtra("recUser");
                // The flag is looked up for recUser, not userId. A missing key reads as "", which
                // is not "true", so the thank-you toast is shown and any open rating dialog is
                // dismissed.
                boolean doScore = "true".equals(spn_user.getString(recUser + "_doScore", ""));
                if (!doScore) {
                    //弹窗，提示评分成功
                    if (scoreDialog != null) {
                        scoreDialog.dismiss();
                    }
                    Toast.makeText(ZxkfActivity.this, "您已完成评价，感谢您对我们服务的支持！", Toast.LENGTH_SHORT).show();
                }
            } else if (type == 100) {
                //接收到mqtt连接成功的广播，重新获取聊天记录
                Log.i(TAG, "======接收到mqtt连接成功的广播========");
                // Starts again from page 1 with a replacing load, so the server history overwrites
                // this user's cache after each new connection.
                hisCurrent = 1;
                clearDbFlg = true;
                getHistoryHttpRequest(clearDbFlg, MQTT_GET_HISTORY_SUC);
            } else if (type == 101) {//mqtt连接错误，提示错误信息
                //设置错误信息
                errMsg = intent.getStringExtra("msg");
                handler.sendEmptyMessage(MQTT_CONNECT_ERR);
            } else if (type == 102) {//接收消息错误，提示错误信息
                //设置错误信息
                errMsg = intent.getStringExtra("msg");
                handler.sendEmptyMessage(MQTT_RECV_MSG_ERR);
            }
        }
    }

    /**
     * When bound, the binder is wrapped with the AIDL Stub.asInterface, and MQTT parameters are
     * fetched from the user or visitor endpoint according to getIsLogined. A disconnect only drops
     * the reference.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // 获取服务对象
            mqttService = IMqttService.Stub.asInterface(iBinder);
            //获取mqtt登录信息
            if (BaseApp.getInstance().getIsLogined()) {
                getVisMqttLoginInfoHttpRequest(TO_GETMQTTTOKEN_BYUSER);
            } else {
                getVisMqttLoginInfoHttpRequest(TO_GETMQTTTOKEN_BYVISITOR);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mqttService = null;
        }
    };
    /**
     * what-codes for handler; they must stay distinct from each other because each selects one
     * case below.
     */
    private static final int MQTT_GET_HISTORY_SUC = 32;
    private static final int MQTT_SEND_MSG_SUC = 8;
    private static final int MQTT_DO_SCORE_SUC = 34;
    private static final int MQTT_RECV_MSG_SUC = 7;
    private static final int MQTT_RECV_MSG_ERR = 33;
    private static final int MQTT_LOADMORE_SUC = 29;
    private static final int MQTT_CONNECT_ERR = 12;
    private static final int MQTT_LOGIN_OUT = 11;
    private static final int MQTT_CHAT_LOADMORE_FAILURE = 15;

    /**
     * Created with the activity on the main thread, so it runs on the main looper. HTTP callbacks
     * and the receiver post codes here, and all adapter and keyboard work happens in these cases.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MQTT_CHAT_LOADMORE_FAILURE://没有更多聊天记录了
                    dialogdismiss();
                    Toast.makeText(ZxkfActivity.this, "已经没有更多咨询记录了！", Toast.LENGTH_SHORT).show();
                    break;
                case MQTT_LOADMORE_SUC://加载更多
                    dialogdismiss();
                    // hisCurrent is the next older page to ask for: after a first load it is 2,
                    // and each successful pull moves it to 3, 4 and so on.
                    hisCurrent += 1;
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetInvalidated();
                    break;
                case MQTT_GET_HISTORY_SUC://获取聊天记录成功
                    dialogdismiss();
                    // Page 1 (newest) was just loaded, so the next pull asks for page 2.
                    hisCurrent = 2;//显示的总是第1页（最新），下拉加载第2页
                    // A new adapter is built instead of just notifying, because
                    // initListViewShowData may have swapped zxzxAllList for a new list object.
                    mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MQTT_RECV_MSG_SUC://接受到消息
                    mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MQTT_RECV_MSG_ERR://接收消息错误，Toast提示
                    Toast.makeText(ZxkfActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    break;
                case MQTT_SEND_MSG_SUC://发送消息
                    Log.i(TAG, "handler   MQTT_SEND_MSG_SUC ======= ");
                    //发送消息成功后，隐藏输入键盘的方法
                    InputMethodManager imm = (InputMethodManager) msgText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(msgText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // cmd comes from the latest send; after an image message the typed text is
                    // left in the box.
                    if (!"picture".equals(cmd)) {//图片消息不清空输入框
                        msgText.setText("");
                    }
                    break;
                case MQTT_DO_SCORE_SUC://评价完成后刷新聊天记录
                    dialogdismiss();
                    mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MQTT_CONNECT_ERR:
                    dialogdismiss();
                    // Logged-in users and visitors get different fallback texts when errMsg is "";
                    // the visitor branch also sets the chat login flag to true.
                    if (BaseApp.ISLOGIN) {
                        Log.i(TAG, "mqtt MQTT_CONNECT_ERR--login-user");
                        if ("".equals(errMsg)) {
                            Toast.makeText(ZxkfActivity.this, "很抱歉，与新媒体服务器连接失败，请检查网络连接并注销后，重新登录！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZxkfActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.i(TAG, "mqtt MQTT_CONNECT_ERR--visitor-user");
                        BaseApp.getInstance().setZxzxIsLogined(true);
                        if ("".equals(errMsg)) {
                            Toast.makeText(ZxkfActivity.this, "很抱歉，与新媒体服务器连接失败，请检查网络连接并退出该功能后重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZxkfActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Clears the chat login flag and shows the current list again with a new adapter.
                case MQTT_LOGIN_OUT:
                    dialogdismiss();
                    BaseApp.getInstance().setZxzxIsLogined(false);
                    mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList, new MyOnImageViewClickListener());
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });


    /**
     * Page buffer for one history response and a copy of the existing list used when the page is
     * put in front of it.
     */
    private List<ZxzxBean> zxzxHisChatList;
    private List<ZxzxBean> zxzxHisChatListTmp;


    private String pagerows = "10";
    private int pagenum = 0;
    /**
     * Next history page to request; page 1 is the newest.
     */
    private int hisCurrent = 1;


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.zxkf);
        imageUtil = new ImageUtil(ZxkfActivity.this);
        db = FinalDb.create(getApplicationContext(), "cxgjj_zxzx.db", false);

        MaterialHeader header = new GjjMaterialHeader(ZxkfActivity.this).getHeader();
        storePtrFrame.setHeaderView(header);
        storePtrFrame.addPtrUIHandler(header);
        storePtrFrame.disableWhenHorizontalMove(true);
        storePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Picks the page to fetch. With no cached rows: page 1, put in front without
                // saving. Oldest cached row current "-1": page 1 with a replacing load. Oldest row
                // current "3": page 4, put in front. After the first loaded page, paramFromDBFlg
                // is false and the next page is hisCurrent.
                pagenum = 0;
                if (loadMoreFlg) {
                    if (paramFromDBFlg) {
                        List<ZxzxBean> list = db.findAllByWhere(ZxzxBean.class, "userid = " + sqlLiteral(userId), "id ASC");
                        if (list.size() == 0) {
                            hisCurrent = 1;
                            clearDbFlg = false;
                        } else {
                            ZxzxBean zxzx = list.get(0);
                            if ("-1".equals(zxzx.getCurrent())) {
                                hisCurrent = 1;
                                clearDbFlg = true;
                            } else {
                                // In this class current is written only as
                                // String.valueOf(hisCurrent) or "-1", and "-1" is handled above,
                                // so parseInt receives a page number.
                                hisCurrent = Integer.parseInt(zxzx.getCurrent()) + 1;
                                clearDbFlg = false;
                            }
                        }

                    } else {
                        clearDbFlg = false;
                    }

                    getHistoryHttpRequest(clearDbFlg, MQTT_LOADMORE_SUC);
                }
            }
        });
        mListViewHelper = new ListViewHelper(listView);
        // The load-more action only counts pagenum; older pages are fetched through
        // pull-to-refresh.
        mListViewHelper.setOnLoadMoreAction(() -> pagenum += 1);

        // Per-user rating flags live in this private preferences file.
        spn_user = getSharedPreferences("spn_user", MODE_PRIVATE);
        editor_user = spn_user.edit();

        // The service is found by the action name IMqttService's class name and limited to this
        // app's package, which Android 5 and later require for service intents; BIND_AUTO_CREATE
        // starts the service if it is not running.
        Intent intent = new Intent();
        intent.setAction(IMqttService.class.getName());
        intent.setPackage("com.melriza.cxgjj");
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melriza.cxgjj.ui.wkf.RECEIVER");
        // Broadcasts on this action are delivered only from senders holding the CHAT permission
        // named here.
        registerReceiver(msgReceiver, intentFilter, "com.melriza.cxgjj.permission.CHAT", null);
        progressDialog = new ProgressDialog(this);

        zxzxAllList = new ArrayList<ZxzxBean>();

        //初始化和登录相关的参数
        if (BaseApp.getInstance().getZhanghao().equals("")) {//游客
            Log.i(TAG, "==zxzx=====visitor======");
            isLogin = "0";
            userId = "YK" + BaseApp.getInstance().getDeviceToken();
            userName = "YK" + BaseApp.getInstance().getDeviceToken();
            Log.i(TAG, "==zxzx=====visitor=====getislogined()=" + BaseApp.getInstance().getZxzxIsLogined());
            // When the chat login flag is already true, no history is loaded here, and the list
            // stays empty until a type-100 broadcast after the service connects.
            if (BaseApp.getInstance().getZxzxIsLogined()) {
                Log.i(TAG, "==zxzx=====visitor=====islogined=====true");
            } else {
                Log.i(TAG, "==zxzx=====visitor=====islogined=====false");
                BaseApp.getInstance().setZxzxIsLogined(false);

                // When checkBD returns true, history comes from the server with a replacing load;
                // otherwise the cached rows are shown at once.
                if (new ConnectionChecker(getApplicationContext()).checkBD()) {
                    hisCurrent = 1;
                    clearDbFlg = true;
                    getHistoryHttpRequest(clearDbFlg, MQTT_GET_HISTORY_SUC);
                } else {
                    initListViewShowData();
                    handler.sendEmptyMessage(MQTT_GET_HISTORY_SUC);
                }

            }

        } else {//已登陆状态
            Log.i(TAG, "==zxzx=====login======");
            isLogin = "1";
            // The logged-in user id is the AES-decrypted form of BaseApp's encrypted user id, so
            // cache rows are keyed by the plain id.
            userId = BaseApp.getInstance().aes.decrypt(BaseApp.getInstance().getEncryptedUserId());
            userName = BaseApp.getInstance().getUserName();

            if (new ConnectionChecker(getApplicationContext()).checkBD()) {
                hisCurrent = 1;
                clearDbFlg = true;
                getHistoryHttpRequest(clearDbFlg, MQTT_GET_HISTORY_SUC);
            } else {
                initListViewShowData();
                handler.sendEmptyMessage(MQTT_GET_HISTORY_SUC);
            }
        }
    }

    /**
     * Opens ShowImageActivity with the tapped image URLs and list position as the extras
     * image_urls and position.
     */
    public class MyOnImageViewClickListener implements OnImageViewClickListener {

        @Override
        public void onImageViewClick(int position, String image_urls) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", image_urls);
            intent.putExtra("position", position);
            intent.setClass(ZxkfActivity.this, ShowImageActivity.class);
            ZxkfActivity.this.startActivity(intent);
        }
    }
}
