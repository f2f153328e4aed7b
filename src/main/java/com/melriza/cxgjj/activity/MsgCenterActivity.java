/*
 * Shows a message-centre list that switches between public messages ("00") and personal messages
 * ("01") using a radio group, and reloads the current kind on pull-to-refresh. Every load goes
 * through getNetMessageList, which calls api.getXxzx, parses the JSON reply and posts message 1 to
 * the handler. The handler then rebuilds the MessageAdapter from mList. messageType is shared
 * state read by the tab listener, the refresh handler and onActivityResult, so it must hold the
 * right value before each reload. Opening the personal tab without a login goes through toLogin
 * and returns through onActivityResult with request code 99.
 */
package com.melriza.cxgjj.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.MessageAdapter;
import com.melriza.cxgjj.bean.SystemMsgReal;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.GjjMaterialHeader;
import com.melriza.cxgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity {

    private static String TAG = "MsgCenterActivity";
    private ListView activityMyMessageLv;
    private PtrFrameLayout storePtrFrame;
    private RadioGroup messageTypeGroup;
    private RadioButton personalRadio;
    private RadioButton announcementRadio;

    /**
     * Every reload, pull-to-refresh included, reuses the current value, so it must be set before
     * getNetMessageList is called.
     */
    private String messageType = "00";//00公共消息,01个人消息
    /**
     * Sent as the rows argument of every request; each load replaces the whole list rather than
     * adding to it.
     */
    private String rowsnum = "500";
    private List<SystemMsgReal> mList;
    private MessageAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void findView() {
        storePtrFrame = (PtrFrameLayout) findViewById(R.id.activity_my_message_ptrFrameLayout);
        activityMyMessageLv = (ListView) findViewById(R.id.activity_my_message_lv);
        messageTypeGroup = (RadioGroup) findViewById(R.id.radiogroup_newscenter);
        personalRadio = (RadioButton) findViewById(R.id.radio_grmsg);
        announcementRadio = (RadioButton) findViewById(R.id.radio_ggmsg);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.xxzx);


        // The first load uses the initial value "00", so the screen opens on public messages.
        getNetMessageList(messageType,rowsnum);//默认公共信息

        messageTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            //切换时刷新数据adapter
            if (mAdapter != null) {
                mList = new ArrayList<>();
                mAdapter.refreshDatas(mList);
            }
            switch (checkedId) {
                case R.id.radio_ggmsg:
                    messageType = "00";
                    getNetMessageList(messageType,rowsnum);
                    break;
                case R.id.radio_grmsg:
                    // Personal messages need a logged-in session; otherwise messageType keeps its
                    // old value and the login result is handled in onActivityResult.
                    if (BaseApp.getInstance().getIsLogined()) {
                        messageType = "01";
                        getNetMessageList(messageType,rowsnum);
                    } else {
                        toLogin("请登录后查询！");
                    }
                    break;
                default:
                    break;
            }
        });

        MaterialHeader header = new GjjMaterialHeader(MsgCenterActivity.this).getHeader();
        storePtrFrame.setHeaderView(header);
        storePtrFrame.addPtrUIHandler(header);
        storePtrFrame.disableWhenHorizontalMove(true);
        storePtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the ListView instead of the content view passed in, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, activityMyMessageLv, header);
            }

            //刷新时
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNetMessageList(messageType, rowsnum);
            }
        });
    }

    private void getNetMessageList(String type, String rows) {
        mprogressHUD = ProgressHUD.show(MsgCenterActivity.this, "加载中...", 3000, null);
        // Only mList is reset here; the adapter keeps showing its old data until the handler
        // builds a new one.
        mList = new ArrayList<SystemMsgReal>();
        api.getXxzx(type, rows, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                dialogdismiss();
                if (t.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (t.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
                super.onError(t, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                // Stops the pull-to-refresh header here, because onSuccess and onError only
                // dismiss the dialog.
                storePtrFrame.refreshComplete();
                super.onFinished();
            }

            @Override
            public void onSuccess(String bean) {
                dialogdismiss();
                // The reply must be a JSON object with string fields recode and msg. Only recode
                // "000000" leads to result being parsed as a list of SystemMsgReal; any other code
                // shows msg as a long toast and posts nothing.
                JsonObject obj = new JsonParser().parse(bean).getAsJsonObject();
                String recode = obj.get("recode").getAsString();
                String msg = obj.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    JsonElement result = obj.get("result");
                    mList = gson.fromJson(result, new TypeToken<List<SystemMsgReal>>() {
                    }.getType());
                    // Hands the parsed list to the handler, which builds and sets the adapter.
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showLong(MsgCenterActivity.this, msg);
                }
                super.onSuccess(bean);
            }
        });
    }

    /**
     * Created together with the activity, so it is bound to the looper of the thread that
     * constructs it. Message 1 wraps the current mList in a new MessageAdapter, and a null mList
     * leaves the list view unchanged.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if ("00".equals(messageType)) {
                        if (mList != null) {
                            mAdapter = new MessageAdapter(MsgCenterActivity.this, mList);
                            activityMyMessageLv.setAdapter(mAdapter);
                        }
                    } else {
                        if (mList != null) {
                            mAdapter = new MessageAdapter(MsgCenterActivity.this, mList);
                            activityMyMessageLv.setAdapter(mAdapter);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * A message containing "请登录后查询", such as "请登录后查询！", keeps the session and leaves this screen
     * open. Any other message clears BaseApp.USER and ISLOGIN and finishes this screen. In both
     * cases LoginActivity is started with request code 99.
     */
    private void toLogin(String msg) {
        ToastUtils.showShort(MsgCenterActivity.this, msg);
        if (!msg.contains("请登录后查询")) {
            BaseApp.USER = null;
            BaseApp.ISLOGIN = false;
            finish();
        }
        Intent intent = new Intent(MsgCenterActivity.this, LoginActivity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a LOGINOK reply to request 99 loads personal messages. Any other result re-checks
        // the announcement tab, which fires the listener and reloads public messages when the
        // checked button actually changes.
        if (requestCode == 99 && resultCode == LOGINOK) {
            messageType = "01";
            getNetMessageList(messageType, rowsnum);
        } else {
            announcementRadio.setChecked(true);
        }

    }
}
