/*
 * Collects an account and password, checks that both are non-blank, and sends them through
 * api.login with a LoginCallBack while a ProgressHUD is shown. The callback has two paths.
 * afterRequest hands any Set-Cookie response header to BaseApp.checkSessionCookie. onSuccess
 * parses the JSON reply and, on recode 000000, passes the result object to afterLogin. afterLogin
 * reads saccount again, so checkParamsToLogin must fill it before doLogin runs.
 */
package com.melriza.cxgjj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.setting.FindPsdActivity;
import com.melriza.cxgjj.bean.UserBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：账号、密码；成功后保存用户信息，广播登录状态，返回LOGINOK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditTextLayout account, password;
    private Button login;
    private TextView register, findpsd;
    /**
     * Trimmed inputs captured by checkParamsToLogin; saccount is read again in afterLogin and
     * stored as the login name.
     */
    private String saccount, spassword;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void findView() {
        account = (EditTextLayout) findViewById(R.id.login_account);
        password = (EditTextLayout) findViewById(R.id.login_password);
        login = (Button) findViewById(R.id.login_btn);
        register = (TextView) findViewById(R.id.login_register);
        findpsd = (TextView) findViewById(R.id.login_findpsd);
        // All three clicks go to onClick, which dispatches on the view id.
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        findpsd.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.acct_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                checkParamsToLogin();
                break;
            case R.id.login_register:
                // REGISTER is passed to the Intent(String) constructor, so the register screen is
                // resolved by action rather than by class.
                startActivity(new Intent(REGISTER));
                // The new screen slides in from the right and this one out to the left; the call
                // must come right after startActivity to apply to that launch.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.login_findpsd:
                startActivity(new Intent(LoginActivity.this, FindPsdActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    /**
     * The blank checks run on trimmed text, so input of only spaces counts as empty. The account
     * is checked first, so at most one toast shows per click.
     */
    private void checkParamsToLogin() {
        saccount = account.getText().trim();
        spassword = password.getText().trim();
        if ("".equals(saccount)) {
            ToastUtils.showShort(this, "请输入账号！");
        } else if ("".equals(spassword)) {
            ToastUtils.showShort(this, "请输入密码！");
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        mprogressHUD = ProgressHUD.show(this, "登录中...", false, false, null);
        // Reply handling continues in LoginCallBack; nothing after this call waits for the result.
        api.login(saccount, spassword, new LoginCallBack());
    }

    /**
     * 登录回调；afterRequest读取应答头中的Set-Cookie保存session
     */
    private class LoginCallBack extends NetCommonCallBack<String> implements RequestInterceptListener {

        /**
         * No work is done before the request; the empty body only satisfies
         * RequestInterceptListener.
         */
        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
            // Only the Set-Cookie value is copied into a one-entry map, the form
            // checkSessionCookie takes. A reply without the header makes no call at all.
            String cookie = request.getResponseHeader(BaseApp.SET_COOKIE_KEY);
            if (cookie != null) {
                Map<String, String> headers = new HashMap<>();
                headers.put(BaseApp.SET_COOKIE_KEY, cookie);
                BaseApp.getInstance().checkSessionCookie(headers);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // dialogdismiss is called on success, error and finish alike, each time before the
            // base handling.
            dialogdismiss();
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
            // The reply must be a JSON object whose recode and msg are strings. A missing key
            // makes get return null, and getAsString then throws.
            JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
            String recode = obj.get("recode").getAsString();
            String msg = obj.get("msg").getAsString();
            // Only recode "000000" counts as success. Any other code shows the server's msg as a
            // toast and leaves the user on this screen.
            if ("000000".equals(recode)) {
                afterLogin(obj.get("result").getAsJsonObject());
            } else {
                ToastUtils.showShort(LoginActivity.this, msg);
            }
        }
    }

    /**
     * 保存登录状态（即GrxxxgActivity.afterLogout清除的各项），广播登录，返回LOGINOK
     */
    private void afterLogin(JsonObject user) {
        BaseApp app = BaseApp.getInstance();
        // The result object is mapped to UserBean and kept in the static BaseApp.USER, which the
        // setters below read from.
        BaseApp.USER = gson.fromJson(user, UserBean.class);
        app.setUserId(BaseApp.USER.getUserid());
        // The account number is passed through app.aes.encrypt before it is stored.
        app.setSurplusAccount(app.aes.encrypt(BaseApp.USER.getAccnum()));
        // The stored login name is what the user typed, trimmed, not a field from the reply.
        app.setZhanghao(saccount);
        app.setUserName(BaseApp.USER.getAccname());
        // imgurl is read from the raw JSON rather than from UserBean, so the reply must carry it
        // as a string.
        app.setImgurl(user.get("imgurl").getAsString());
        app.setIsLogined(true);
        // Announces the login to any receiver registered for this action; the same login=true flag
        // also goes back in the result intent.
        Intent loginBroadcastIntent = new Intent("cx.gjj.cxgjj.LOGIN");
        loginBroadcastIntent.putExtra("login", true);
        sendBroadcast(loginBroadcastIntent);
        Intent data = new Intent();
        data.putExtra("login", true);
        // LOGINOK is the result code the starting activity receives; finish runs only after all
        // state above is saved.
        setResult(LOGINOK, data);
        finish();
    }
}
