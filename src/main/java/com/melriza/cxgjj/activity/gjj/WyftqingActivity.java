/*
 * Collects a withdrawal amount and an SMS code, then submits the withdrawal with the account data
 * handed over by WyftqActivity. initParams reads list, tel and tips from the intent, and
 * prepareParams copies four fields out of the list. The resend button requests a code through
 * getSmsCode, whose success posts message 2 to start a TimeCount on that button. The check button
 * validates the input and calls commitInfo. A successful submit posts LOGIN_OK, whose handling
 * cancels the timer, sets result LOGIN_OK and finishes, which lets WyftqActivity finish too.
 */
package com.melriza.cxgjj.activity.gjj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.StringUtils;
import com.melriza.cxgjj.common.Util.TimeCount;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 物业费提取页面
 *
 */

public class WyftqingActivity extends BaseActivity {

    private static final String TAG = "WyftqingActivity";

    private TextView tips, sjh;
    private Button tocheck, resend;
    private EditText et_checknum;
    private List<CommonBean> mlist;
    private String tipstxt = "";
    private EditTextLayout tqje;
    /**
     * These four are set by prepareParams from the matching list entries and sent unchanged in
     * commitInfo; a name not found in the list leaves its field null.
     */
    private String unitaccnum;
    private String bankaccnum;
    private String bankaccnm;
    private String bankcode;
    /**
     * stqje and checkid are read again from the inputs on each tap of the check button, before
     * validation.
     */
    private String stqje;
    private String checkid = "";
    private String yzmxh = "";
    private String tel = "";
    /**
     * Created anew on each successful code request and cancelled in the LOGIN_OK branch.
     */
    private TimeCount timer;
    /**
     * Used as both a message code and a result code; WyftqActivity checks for this same value 1 in
     * its onActivityResult to close itself.
     */
    public static final int LOGIN_OK = 1;
    /**
     * Total in milliseconds given to TimeCount, together with a 1000 ms step.
     */
    private int timeouti = 60000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_OK:
                    Toast.makeText(WyftqingActivity.this, "物业费提取成功！", Toast.LENGTH_SHORT).show();
                    // timer is still null if no code request has succeeded on this page.
                    if (timer != null) timer.cancel();
                    setResult(LOGIN_OK);
                    finish();
                    break;
                case 2:
                    // Receives the resend button, which refreshBtnState left disabled with its
                    // waiting label.
                    timer = new TimeCount(WyftqingActivity.this, timeouti, 1000, resend);
                    timer.start();
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_wyf_tqing;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("物业费提取");
        // 加载物业费相关信息
        Intent intent = getIntent();
        // The cast relies on WyftqActivity putting a List<CommonBean> under list; tel and tips
        // arrive the same way and may be null when the sender had none.
        mlist = (List<CommonBean>) intent.getSerializableExtra("list");
        tel = intent.getStringExtra("tel");
        tipstxt = intent.getStringExtra("tips");
        //设置字体大小
        resend.setTextSize(16);
        sjh.setText(StringUtils.setDataDens(tel, 3, 4));
        tips.setText(tipstxt);
        // Runs after mlist is read from the intent, because it iterates that list directly.
        prepareParams(mlist);
    }

    @Override
    protected void findView() {
        et_checknum = (EditText) findViewById(R.id.activity_wyf_tq_et_checknum);
        sjh = (TextView) findViewById(R.id.activity_wyf_tq_sjh);
        tips = (TextView) findViewById(R.id.activity_wyf_tq_tips);
        tqje =  (EditTextLayout) findViewById(R.id.activity_wyf_tq_tqje);
        resend = (Button) findViewById(R.id.activity_wyf_tq_resend);
        tocheck = (Button) findViewById(R.id.activity_wyf_tq_tocheck);

        // The button is disabled before the request, so repeated taps can't send more code
        // requests while one is pending.
        resend.setOnClickListener(v -> {
            refreshBtnState(false);
            getSmsCode();
        });

        tocheck.setOnClickListener(v -> {
            checkParamstoCommit();
        });
    }

    /**
     * 刷新重新发送按钮状态
     *
     * @param flag true 可以执行重新发送 false 不能执行重新发送
     */
    private void refreshBtnState(boolean flag) {
        // Both clickable and enabled are switched, so while false the button neither reacts nor
        // looks active.
        resend.setClickable(flag);
        resend.setEnabled(flag);
        if(flag){
            resend.setText("重新发送");
            resend.setTextSize(16);
        }else{
            resend.setText("获取中...");
            resend.setTextSize(16);
        }
    }

    /**
     * 校验下必填项即提交
     */
    private void checkParamstoCommit() {
        stqje = tqje.getText();
        checkid = et_checknum.getText().toString();
        // Checks run in order: empty amount, then empty code, then a code shorter than 6. Example:
        // amount 100 with code 12345 fails the length check, while 1234567 passes because only a
        // minimum is checked.
        if ("".equals(stqje)) {
            ToastUtils.showShort(this, "请输入提取金额！");
            return;
        }
        if ("".equals(checkid)) {
            ToastUtils.showShort(this, "请输入短信验证码！");
            return;
        }
        if (checkid.length() < 6) {
            Toast.makeText(WyftqingActivity.this, "短信验证码不正确！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 提交物业费提取申请
        commitInfo();
    }

    /**
     * 准备提交参数
     */
    private void prepareParams(List<CommonBean> mlist) {
        // Later entries with the same name overwrite earlier ones, and names other than these four
        // are ignored.
        for (CommonBean bean : mlist) {
            String name = bean.getName();
            switch (name) {
                case "unitaccnum":
                    unitaccnum = bean.getInfo();
                    break;
                case "bankaccnum":
                    bankaccnum = bean.getInfo();
                    break;
                case "bankaccnm":
                    bankaccnm = bean.getInfo();
                    break;
                case "bankcode":
                    bankcode = bean.getInfo();
                    break;
            }
        }
    }

    /**
     * 提交物业费提取申请
     */
    private void commitInfo() {
        mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);
        // Sends the four account fields, the amount and the code as typed, and the tel from the
        // intent.
        api.commitWyftqInfo(unitaccnum, bankaccnum, bankaccnm, bankcode, stqje, checkid, tel, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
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
                    String recode = jsonObject.getString("recode");
                    String msg = jsonObject.getString("msg");
                    // Only a recode of 000000 posts LOGIN_OK; otherwise msg is shown and the form
                    // stays open for another try.
                    if ("000000".equals(recode)) {
                        handler.sendEmptyMessage(LOGIN_OK);
                    } else {
                        ToastUtils.showShort(WyftqingActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing recode or msg shows a generic failure toast
                    // here.
                    e.printStackTrace();
                    ToastUtils.showShort(WyftqingActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }
        });
    }

    private void getSmsCode() {
        // The account number comes from BaseApp, and idnum is the value BaseApp stores, decrypted
        // with its aes helper before sending.
        String accnum = BaseApp.getInstance().getUserName();
        String idnum = BaseApp.getInstance().aes.decrypt(BaseApp.getInstance().getSurplusAccount());
        //验证
        mprogressHUD = ProgressHUD.show(this, "验证中...",
                cancelabletime, null);
        api.getSmsYzm(accnum, idnum, tel,new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Re-enables resend so the user can ask again after a failed request.
                refreshBtnState(true);
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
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
                JsonParser jsonParser = new JsonParser();
                // This reply is parsed with Gson's JsonParser rather than org.json, and recode and
                // msg are read as strings.
                JsonObject jobj = jsonParser.parse(result).getAsJsonObject();
                String retCode = jobj.get("recode").getAsString();
                String retDesc = jobj.get("msg").getAsString();
                if ("000000".equals(retCode)) {
                    // On success the button stays disabled and is handed to the timer through
                    // message 2.
                    handler.sendEmptyMessage(2);
                } else {
                    refreshBtnState(true);
                    ToastUtils.showShort(WyftqingActivity.this, retDesc);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a LOGIN_OK result the page finishes and starts again with its own intent, so the
        // list, tel and tips extras are reused while the amount and code inputs start empty.
        if (resultCode == LOGIN_OK) {
            Intent refreshIntent = getIntent();
            finish();
            startActivity(refreshIntent);
        }
    }
}
