/*
 * Password-recovery form. The commit button runs checkParamsToNext, which trims six inputs into
 * fields, rejects the first empty or invalid one with a toast and otherwise calls doFindPsd.
 * doFindPsd sends the identity details and new password through the inherited api object while a
 * progress HUD is shown, then reads recode from the JSON reply. On success the handler shows a
 * toast and closes the screen. On failure the server's msg is shown and the form stays open for
 * another attempt.
 */
package com.melriza.cxgjj.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.x;

public class FindPsdActivity extends BaseActivity {

    private static String TAG = FindPsdActivity.class.getSimpleName();

    private EditTextLayout gjjzh, name, zjhm, sjhm, newpwd, repwd;
    private Button donext;
    /**
     * These are filled by checkParamsToNext and read by doFindPsd, so they hold the values from
     * the most recent validation pass.
     */
    private String sgjjzh, sname, szjhm, ssjhm, snewpwd, srepwd;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.forgot_pwd);
    }

    @Override
    protected void findView() {
        gjjzh = (EditTextLayout) findViewById(R.id.findpsd_gjjzh);
        name = (EditTextLayout) findViewById(R.id.findpsd_name);
        zjhm = (EditTextLayout) findViewById(R.id.findpsd_zjhm);
        sjhm = (EditTextLayout) findViewById(R.id.findpsd_sjhm);
        newpwd = (EditTextLayout) findViewById(R.id.findpsd_newpwd);
        repwd = (EditTextLayout) findViewById(R.id.findpsd_repwd);

        donext = (Button) findViewById(R.id.findpsd_commit);
        donext.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.findpsd_commit) {
                checkParamsToNext();
            }
        }
    };

    public void checkParamsToNext() {
        sgjjzh = gjjzh.getText().trim();
        sname = name.getText().trim();
        szjhm = zjhm.getText().trim();
        ssjhm = sjhm.getText().trim();
        snewpwd = newpwd.getText().trim();
        srepwd = repwd.getText().trim();

        // Order matters: each field is checked only once all fields above it are non-empty, so the
        // user sees one complaint at a time. The new password must be at least six characters
        // after trimming, and the repeat must match it exactly, case included.
        if ("".equals(sgjjzh)) {
            ToastUtils.showShort(this, "请输入公积金账号！");
        } else if ("".equals(sname)) {
            ToastUtils.showShort(this, "请输入真实姓名！");
        } else if ("".equals(szjhm)) {
            ToastUtils.showShort(this, "请输入证件号码！");
        } else if ("".equals(ssjhm)) {
            ToastUtils.showShort(this, "请输入手机号！");
        } else if ("".equals(snewpwd)) {
            ToastUtils.showShort(this, "请输入6-16位新密码！");
        } else if (snewpwd.length() < 6) {
            ToastUtils.showShort(this, "请输入6-16位新密码！");
        } else if ("".equals(srepwd)) {
            ToastUtils.showShort(this, "请再输入一次！！");
        } else if (!srepwd.equals(snewpwd)) {
            ToastUtils.showShort(this, "两次输入的密码不一致！");
        } else {
            doFindPsd();
        }
    }

    private void doFindPsd() {
        mprogressHUD = ProgressHUD.show(this, "处理中...", false, false, null);
        // The arguments go in the order name, zjhm, sjhm, new password, gjjzh, which differs from
        // the on-screen order. Keep them aligned with the api.findPwd parameters if fields change.
        api.findPwd(sname, szjhm, ssjhm, snewpwd, sgjjzh, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only errors whose text mentions a connection failure or socket timeout produce a
                // toast; any other error just dismisses the HUD.
                if (ex.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dialogdismiss();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                JsonObject asJsonObject = new JsonParser().parse(result).getAsJsonObject();
                String recode = asJsonObject.get("recode").getAsString();
                String msg = asJsonObject.get("msg").getAsString();
                // A recode of "000000" means success; any other value shows the msg field returned
                // by the server.
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(2);
                } else {
                    ToastUtils.showLong(FindPsdActivity.this, msg);
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 2:
                ToastUtils.showShort(FindPsdActivity.this, "找回成功！");
                // No result code is set before finishing, so the caller sees only that this screen
                // closed.
                finish();
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.activity_findpsd;
    }
}
