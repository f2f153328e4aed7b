/*
 * Password-change form. A tap on the commit button runs checkParamsToNext, which trims the three
 * inputs into fields, validates them in a fixed order and, if all pass, calls doChangePsd. That
 * sends the old and new password through the inherited api object while a progress HUD is shown,
 * then inspects the JSON reply. Success is forwarded to the handler, which shows a toast, sets
 * result code 9 and closes the screen so the caller can react to the change.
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

public class ChangePsdActivity extends BaseActivity {

    private static String TAG = ChangePsdActivity.class.getSimpleName();

    private EditTextLayout oldpwd, newpwd, repwd;
    private Button donext;
    /**
     * Trimmed copies of the inputs. checkParamsToNext fills them and doChangePsd later sends
     * soldpwd and snewpwd, so validation must run before the request.
     */
    private String soldpwd, snewpwd, srepwd;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dlmmxg);
    }

    @Override
    protected void findView() {
        oldpwd = (EditTextLayout) findViewById(R.id.changepsd_oldpwd);
        newpwd = (EditTextLayout) findViewById(R.id.changepsd_newpwd);
        repwd = (EditTextLayout) findViewById(R.id.changepsd_repwd);
        donext = (Button) findViewById(R.id.changepsd_commit);
        donext.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.changepsd_commit) {
                checkParamsToNext();
            }
        }
    };

    public void checkParamsToNext() {
        soldpwd = oldpwd.getText().trim();
        snewpwd = newpwd.getText().trim();
        srepwd = repwd.getText().trim();
        // Checks run top to bottom and only the first failing one shows a toast. For example, an
        // empty old password is reported even if the other fields are also wrong, and a new
        // password of "abc12" (five characters after trimming) fails the length check.
        if ("".equals(soldpwd)) {
            ToastUtils.showShort(this, "请输入原密码！");
        } else if ("".equals(snewpwd)) {
            ToastUtils.showShort(this, "请输入6-16位新密码！");
        } else if (snewpwd.length() < 6) {
            ToastUtils.showShort(this, "请输入6-16位新密码！");
        } else if ("".equals(srepwd)) {
            ToastUtils.showShort(this, "请再输入一次！！");
        } else if (!srepwd.equals(snewpwd)) {
            ToastUtils.showShort(this, "两次输入的密码不一致！");
        } else {
            doChangePsd();
        }
    }

    private void doChangePsd() {
        mprogressHUD = ProgressHUD.show(this, "修改中...", false, false, null);
        api.changePwd(soldpwd, snewpwd, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The exception is recognised by its toString text. Only connection failures and
                // socket timeouts get a toast; other errors just dismiss the HUD.
                if (ex.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // This expects a JSON object carrying string fields recode and msg, where "000000"
                // in recode means success.
                JsonObject asJsonObject = new JsonParser().parse(result).getAsJsonObject();
                String recode = asJsonObject.get("recode").getAsString();
                String msg = asJsonObject.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(2);
                } else {
                    ToastUtils.showLong(ChangePsdActivity.this, msg);
                    // No case in the handler matches 3, so after the server's message is shown
                    // nothing else happens.
                    handler.sendEmptyMessage(3);
                }
                super.onSuccess(result);
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ToastUtils.showLong(ChangePsdActivity.this, "修改成功!");
                    // 9 is the RESETPWD_OK request code GrxxxgActivity uses when launching this
                    // screen, and that activity checks for the same result code to log the user
                    // out.
                    setResult(9);
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.activity_changepsd;
    }
}
