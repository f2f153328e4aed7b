/*
 * Second registration step: it shows the phone number from step one as read-only, requests an SMS
 * code for it, and submits the full registration with that code. initParams reads the step-one
 * extras into fields that both requests reuse. Button taps go through onClick to getSmsCode or
 * checkParamsToRegister. Successful replies are posted to the handler: message 1 starts the resend
 * timer, and message 0 sets result 7 and finishes, which step one treats as completed
 * registration.
 */
package com.melriza.cxgjj.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.StringUtils;
import com.melriza.cxgjj.common.Util.TimeCount;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.x;

/**
 * 注册步骤2
 */
public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener {

    final String TAG = "RegisterActivity";
    private EditTextLayout ylsjh, smsyzm;
    private TimeCount timer;// 获取短信验证码定时
    private Button getsmsyzm_btn, register_btn;
    /**
     * Filled once from the intent extras in initParams; syzm is refreshed on each submit. All of
     * them are sent unchanged to the server.
     */
    private String srealname, spassword, semail, sphone, szjhm, syzm;

    @Override
    protected int getLayout() {
        return R.layout.register_step2;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.register);
        Intent intent = getIntent();
        sphone = intent.getStringExtra("phone");
        szjhm = intent.getStringExtra("zjhm");
        semail = intent.getStringExtra("email");
        srealname = intent.getStringExtra("realname");
        spassword = intent.getStringExtra("password");
        // ylsjh must already be bound by findView. The field shows a display form of the number
        // and is locked, so the number cannot be edited in this step.
        ylsjh.setInfo(StringUtils.setDataDens(sphone, 3, 4));
        ylsjh.setEditEnable(false);
    }

    @Override
    protected void findView() {
        ylsjh = (EditTextLayout) findViewById(R.id.register_step2_ylsjh);
        smsyzm = (EditTextLayout) findViewById(R.id.register_step2_smsyzm);
        getsmsyzm_btn = (Button) findViewById(R.id.step2_to_getsmsyzm);
        register_btn = (Button) findViewById(R.id.step2_next);
        getsmsyzm_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }

    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                ToastUtils.showShort(RegisterStep2Activity.this, "注册成功！");
                // Result 7 is the code step one checks in onActivityResult before closing itself.
                setResult(7);
                finish();
                break;
            case 1:
                // The countdown starts only after the server accepts the SMS request, and each
                // successful send creates a new TimeCount.
                timer = new TimeCount(RegisterStep2Activity.this, 60000, 1000, getsmsyzm_btn);
                timer.start();
                ToastUtils.showShort(RegisterStep2Activity.this, "短信验证码发送成功！");
                break;
            case REFRESHYZM:
                ToastUtils.showShort(RegisterStep2Activity.this, "刷新验证码！");
                break;
            default:
                break;
        }
        return false;
    });

    public void checkParamsToRegister() {
        // Only emptiness after trimming is checked on the client; whether the code is correct is
        // decided by the server.
        syzm = smsyzm.getText().trim();
        if ("".equals(syzm)) {
            ToastUtils.showLong(RegisterStep2Activity.this, "请输入短信验证码");
        } else {
            doNetRegister();
        }
    }

    private void doNetRegister() {
        mprogressHUD = ProgressHUD.show(RegisterStep2Activity.this, "验证中...", 3000, null);
        api.doRegister(srealname, sphone, szjhm, spassword, syzm, new NetCommonCallBack<String>() {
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
                super.onFinished();
            }

            @Override
            public void onSuccess(String bean) {
                dialogdismiss();
                // The reply must be a JSON object with string fields recode and msg. Only "000000"
                // counts as success; any other code shows the server's msg and leaves the user on
                // this screen to retry.
                JsonObject obj = new JsonParser().parse(bean).getAsJsonObject();
                String recode = obj.get("recode").getAsString();
                String msg = obj.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(0);
                } else {
                    ToastUtils.showShort(RegisterStep2Activity.this, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step2_next:
                checkParamsToRegister();
                break;
            case R.id.step2_to_getsmsyzm:
                getSmsCode();
                break;
            default:
                break;
        }
    }

    private void getSmsCode() {
        // Blocks repeat taps while the request is in flight. onError, onFinished and a rejected
        // reply each make the button clickable again.
        getsmsyzm_btn.setClickable(false);
        mprogressHUD = ProgressHUD.show(RegisterStep2Activity.this, "发送中...", 3000, null);
        api.getSmsYzm(srealname, szjhm, sphone, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                getsmsyzm_btn.setClickable(true);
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
                getsmsyzm_btn.setClickable(true);
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String bean) {
                dialogdismiss();
                JsonObject obj = new JsonParser().parse(bean).getAsJsonObject();
                String recode = obj.get("recode").getAsString();
                String msg = obj.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(1);
                } else {
                    // A rejected request must re-enable the button here, because no timer was
                    // started to manage it.
                    getsmsyzm_btn.setClickable(true);
                    ToastUtils.showShort(RegisterStep2Activity.this, msg);
                }
            }
        });
    }
}
