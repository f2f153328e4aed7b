/*
 * Loads the property-fee withdrawal data from the server, shows it in two groups and forwards it
 * to WyftqingActivity. initParams calls getWyfInfo, whose callback parses the reply, stores the
 * entries in mlist and the tips text in tipstxt, then posts LOGIN_OK to the handler. The handler
 * splits the list into the two layouts and only then wires the next button. Pressing next posts
 * message 2, which sends mlist, tipstxt and tel onward with startActivityForResult, and
 * onActivityResult closes this page when the next one reports LOGIN_OK.
 */
package com.melriza.cxgjj.activity.gjj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 物业费提取页面
 *
 */

public class WyftqActivity extends BaseActivity {

    public static final String TAG = "WyftqActivity";

    private LinearLayout grxxlayout;
    private LinearLayout jsxxlayout;
    private TextView tips;
    private Button next;
    /**
     * Full entry list from the server; it is used by the handler, by the split and by the extras
     * passed to the next page.
     */
    private List<CommonBean> mlist;
    /**
     * Filled by splitListAndAddViews: entries named bankcode, bankname, bankaccnum or usebal go to
     * jslist, and all others go to grlist.
     */
    private List<CommonBean> grlist;
    private List<CommonBean> jslist;
    private String tipstxt = "";
    /**
     * Set from the linkphone entry during the split; it stays null if the reply has no such entry,
     * and is then passed on as null.
     */
    private String tel;
    /**
     * Serves both as a handler message code and as the result code expected from WyftqingActivity;
     * its value 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so backing out of the next
     * page leaves this one open.
     */
    public static final int LOGIN_OK = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_OK:
                    // 分割集合 添加控件
                    splitListAndAddViews(mlist);
                    tips.setText(tipstxt);
                    // The listener is attached only after a successful load, so this class gives
                    // next no click action before data arrives.
                    next.setOnClickListener(v -> {
                        handler.sendEmptyMessage(2);
                    });
                    break;
                case 2:
                    // 跳转到下一页面
                    Intent toQD = new Intent(WyftqActivity.this, WyftqingActivity.class);
                    // The keys list, tips and tel must match the ones WyftqingActivity reads in
                    // its initParams.
                    toQD.putExtra("list", (Serializable) mlist);
                    toQD.putExtra("tips", tipstxt);
                    toQD.putExtra("tel", tel);
                    // Request code 0 is never checked in onActivityResult; only the result code
                    // matters.
                    startActivityForResult(toQD,0);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_wyf_tq;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("物业费提取");
        // 加载物业费相关信息
        getWyfInfo();
    }

    @Override
    protected void findView() {
        grxxlayout = (LinearLayout) findViewById(R.id.activity_wyftq_grxx_layout);
        jsxxlayout = (LinearLayout) findViewById(R.id.activity_wyftq_jsxx_layout);
        tips = (TextView) findViewById(R.id.activity_wyftq_tips);
        next = (Button) findViewById(R.id.activity_wyftq_next_btn);
    }

    /**
     * 根据名称 分割集合 分别添加到相关控件上
     *
     * @param mlist 服务端返回的全部信息
     */
    private void splitListAndAddViews(List<CommonBean> mlist) {
        // A null or empty list leaves both layouts untouched, and grlist, jslist and tel keep
        // their previous values.
        if (mlist == null || mlist.size() == 0) {
            return;
        }
        grlist = new ArrayList<CommonBean>();
        jslist = new ArrayList<CommonBean>();
        for (CommonBean bean : mlist) {
            String name = bean.getName();
            // Example: entries named unitaccnum, linkphone and bankname go to grlist, grlist and
            // jslist in that order, and linkphone also sets tel.
            switch (name) {
                case "bankcode":
                case "bankname":
                case "bankaccnum":
                case "usebal":
                    jslist.add(bean);
                    break;
                case "linkphone":
                    tel = bean.getInfo();
                    grlist.add(bean);
                    break;
                default:
                    grlist.add(bean);
                    break;
            }
        }
        // 添加到控件上
        addViews(grlist, grxxlayout);
        addViews(jslist, jsxxlayout);
    }

    /**
     * 加载物业费提取相关信息
     */
    private void getWyfInfo() {
        // The HUD is dismissed in onError, onSuccess and onFinished, so whichever callback runs
        // closes it.
        mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);
        api.getWyfInfo(new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout errors get a toast, matched by text in the
                // exception's toString; other errors reach only the base callback.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
                            .show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                Log.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if recode or msg is missing; the catch then only prints the
                    // trace, so the page shows no data and no message.
                    String recode = jsonObject.getString("recode");
                    String msg = jsonObject.getString("msg");
                    // getString throws JSONException for a missing key. tips is optional, so an
                    // error reply without it still shows the server message.
                    tipstxt = jsonObject.optString("tips");
                    // Only a recode of 000000 parses result into mlist and posts LOGIN_OK; any
                    // other code shows msg, and next stays without a listener.
                    if ("000000".equals(recode)) {
                        String resultlist = jsonObject.getString("result");
                        mlist = CommonBean.arrayCommonBeanFromData(resultlist);
                        handler.sendEmptyMessage(LOGIN_OK);
                    } else {
                        ToastUtils.showShort(WyftqActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * 把集合中具体内容控件加入到layout 上
     *
     * @param list   集合
     * @param layout 加入到的父控件
     */
    private void addViews(List<CommonBean> list, LinearLayout layout) {
        // Rows are appended to whatever the layout already holds; nothing removes earlier rows
        // first.
        if (list == null || list.size() == 0) {
            return;
        }
        for (CommonBean bean : list) {
            // One HorizontalTitleValue row is added per entry, with the title from getTitle and
            // the value from getInfo, in list order.
            HorizontalTitleValue view = new HorizontalTitleValue(this);
            view.setTitle(bean.getTitle());
            view.setValue(bean.getInfo());
            layout.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WyftqingActivity calls setResult(LOGIN_OK) before finishing after a successful submit,
        // so both pages close together.
        if (resultCode == LOGIN_OK) {
            finish();
        }
    }
}
