/*
 * Collects the registration fields for step one and checks them. When the checks pass, it passes
 * the values as intent extras to RegisterStep2Activity. checkParamsToRegister runs from the
 * next-button listener, stops at the first failing check with a toast, and otherwise starts step
 * two for a result. When step two reports success, this screen closes too, so the user does not
 * come back to the filled-in form.
 */
package com.melriza.cxgjj.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;

/**
 * 注册步骤1
 */
public class RegisterActivity extends BaseActivity {

    final String TAG = "RegisterActivity";
    /**
     * Bound in findView; the listener is attached there as well, so the button does nothing until
     * findView has run.
     */
    private EditText password, repassword, realname, zjhm, email, phone;
    private Button next;
    /**
     * Trimmed snapshots of the inputs, refreshed on every tap of the next button.
     */
    private String srealname, spassword, srepassword, semail, sphone, szjhm;

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.register);
    }

    @Override
    protected void findView() {
        password = (EditText) findViewById(R.id.activity_register_dlmm);
        repassword = (EditText) findViewById(R.id.activity_register_qrmm);
        realname = (EditText) findViewById(R.id.activity_register_realname);
        zjhm = (EditText) findViewById(R.id.activity_register_zjhm);
        email = (EditText) findViewById(R.id.activity_register_email);
        phone = (EditText) findViewById(R.id.activity_register_sjh);
        next = (Button) findViewById(R.id.activity_register_donext);
        next.setOnClickListener(clickListener);
    }

    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                ToastUtils.showShort(RegisterActivity.this, "注册成功！");
                break;
            case REFRESHYZM:
                ToastUtils.showShort(RegisterActivity.this, "刷新验证码！");
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * Checks run in a fixed order: name, ID number, phone, password, confirmation, then whether
     * the two passwords match. Only the first failure is shown, so with an empty name and an empty
     * phone only the name prompt appears. Email is trimmed and forwarded but never checked, so it
     * may be empty. Both passwords are compared after trimming, so "abc " and "abc" count as
     * equal.
     */
    public void checkParamsToRegister() {
        spassword = password.getText().toString().trim();
        srepassword = repassword.getText().toString().trim();
        semail = email.getText().toString().trim();
        srealname = realname.getText().toString().trim();
        sphone = phone.getText().toString().trim();
        szjhm = zjhm.getText().toString().trim();
        if ("".equals(srealname)) {
            ToastUtils.showLong(RegisterActivity.this, "请输入真实姓名");
        } else if ("".equals(szjhm)) {
            ToastUtils.showLong(RegisterActivity.this, "请输入身份证号码");
        } else if ("".equals(sphone)) {
            ToastUtils.showLong(RegisterActivity.this, "请输入手机号码");
        }else if ("".equals(spassword)) {
            ToastUtils.showLong(RegisterActivity.this, "请输入登录密码");
        } else if ("".equals(srepassword)) {
            ToastUtils.showLong(RegisterActivity.this, "请输入确认密码");
        } else if (!spassword.equals(srepassword)) {
            ToastUtils.showLong(RegisterActivity.this, "两次输入的登录密码不一致");
        }else{
            Intent intent = new Intent(RegisterActivity.this, RegisterStep2Activity.class);
            // The extra keys must match the ones RegisterStep2Activity reads in its initParams.
            intent.putExtra("phone", sphone);
            intent.putExtra("email", semail);
            intent.putExtra("realname", srealname);
            intent.putExtra("zjhm", szjhm);
            intent.putExtra("password", spassword);
            // Started for a result so that onActivityResult can close this screen after step two
            // succeeds.
            startActivityForResult(intent, 0);
            RegisterActivity.this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_register_donext:
                    checkParamsToRegister();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // step 2 returns result code 7 after a successful registration
        if (resultCode == 7) {
            // Any other result code, such as the user going back from step two, leaves this screen
            // open with its fields kept.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
