/*
 * Collects a feedback message and an email address and sends them to the server. The submit button
 * runs checkParamsToNext, which requires both fields before doYjfk makes the api call. A success
 * code is posted to the handler, which thanks the user, sets result code 9 and closes the screen.
 * Any other code shows the server's message and keeps the form open.
 */
package com.melriza.cxgjj.activity.setting;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.x;

/**
 * description：意见反馈
 */

public class YjfkActivity extends BaseActivity {

    private static String TAG = "YjfkActivity";

    private EditText msg; //建议或意见
    private EditText email;//电子邮箱
    private Button donext;//提交

    private String smsg;
    private String semail;


    /**
     * The click listener is attached here, so it depends on findView having already assigned
     * donext.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("意见反馈");
        donext.setOnClickListener(listener);
    }

    @Override
    protected void findView() {
        msg = (EditText) findViewById(R.id.yjfk_msg);
        email = (EditText) findViewById(R.id.yjfk_email);
        donext = (Button) findViewById(R.id.yjfk_btn_tj);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_yjfk;
    }

    /**
     * Only the submit button is handled; any other id falls through with no action.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.yjfk_btn_tj:
                checkParamsToNext();
                break;
        }
    };

    //点击提交主要判断输入是否合格
    public void checkParamsToNext() {
        // Both values are trimmed and both are required; the email's format is not checked.
        smsg = msg.getText().toString().trim();
        semail = email.getText().toString().trim();
        if ("".equals(smsg)) {
            ToastUtils.showShort(YjfkActivity.this, "请输入您的意见或建议！");
        } else if ("".equals(semail)) {
            ToastUtils.showShort(YjfkActivity.this, "请输入您的电子邮箱！");
        } else {
            doYjfk();
        }
    }

    //数据提交
    private void doYjfk() {
        // The HUD goes into the inherited field so that dialogdismiss can close it from each
        // callback.
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        api.getYjfk(smsg, semail, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialogdismiss();
                // Only connection and timeout failures produce a message, matched by the
                // exception's text; others just close the dialog.
                if (arg0.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (arg0.toString().contains("SocketTimeoutException")) {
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
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(result).getAsJsonObject();
                // A response missing recode or msg makes get return null and the call throws.
                String recode = object.get("recode").getAsString();
                String msg = object.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(2);
                } else {
                    ToastUtils.showLong(YjfkActivity.this, msg);
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * Only message 2 acts; setResult(9) is called before finish, so a caller that started this
     * screen for a result receives code 9.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == 2) {
            ToastUtils.showLong(YjfkActivity.this, "谢谢您的宝贵意见!");
            setResult(9);
            finish();
        }
        return false;
    });
}
