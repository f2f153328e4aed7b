/*
 * Drives the login, registration and password-reset screens against the ApiServer, which is
 * reloaded before each test. The tests then check session state, result codes, toasts and server
 * data. The helpers clear toasts, fill in the fields, click and wait for either the screen to
 * finish or a toast, so a refusal returns instead of timing out. Registration runs in two steps:
 * step one's started Intent feeds step two, which asks for an SMS code that the server records in
 * smsCodes.
 */
package com.melriza.cxgjj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.LoginActivity;
import com.melriza.cxgjj.activity.RegisterActivity;
import com.melriza.cxgjj.activity.RegisterStep2Activity;
import com.melriza.cxgjj.activity.setting.FindPsdActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.view.EditTextLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Login, registration, forgotten password. */
public class LoginTest extends AppTest {

    /**
     * Writes into the EditText inside an EditTextLayout, as a user would.
     */
    static void fill(Activity a, int id, String text) {
        ((EditTextLayout) a.findViewById(id)).setInfo(text);
    }

    /** Logs in through the login screen; returns it (finished on success). */
    static LoginActivity login(String account, String password) {
        // Clears earlier toasts so that a toast from a previous attempt cannot end the wait below.
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class, new Intent(GlobalParams.LOGIN));
        fill(login, R.id.login_account, account);
        fill(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
        // Success finishes the screen and a refusal shows a toast; either one ends the wait.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void loginSetsTheSessionBroadcastsAndReturns7() {
        LoginActivity login = login("u1001", "123456");
        assertTrue(login.isFinishing());
        // The result carries the code LOGINOK and a login=true extra.
        assertEquals(GlobalParams.LOGINOK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login", false));
        assertEquals("u1001", BaseApp.USER.getUserid());
        assertEquals("1", BaseApp.USER.getLevel());
        assertTrue(BaseApp.ISLOGIN && app().getIsLogined());
        // The session keeps the user id, fund account and name encrypted; decrypting them with
        // app().aes must give the plain values.
        assertEquals("u1001", app().aes.decrypt(app().getEncryptedUserId()));
        assertEquals("800100001", app().aes.decrypt(app().getSurplusAccount()));
        assertEquals("张三", app().aes.decrypt(app().getUserName()));
        assertEquals("u1001", app().getZhanghao());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The latest broadcast must be the login notice with the same login=true extra.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("cx.gjj.cxgjj.LOGIN", last.getAction());
        assertTrue(last.getBooleanExtra("login", false));
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() {
        // The right account with a wrong password stays on screen with an error toast and no
        // session. An unknown account is refused the same way.
        LoginActivity login = login("u1001", "654321");
        assertFalse(login.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app().getIsLogined());
        assertFalse(login("u9999", "123456").isFinishing());
        assertFalse(app().getIsLogined());
    }

    @Test
    public void loginScreenLinksToRegisterAndFindPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent(GlobalParams.LOGIN));
        login.findViewById(R.id.login_register).performClick();
        assertEquals(GlobalParams.REGISTER, shadowOf(login).getNextStartedActivity().getAction());
        login.findViewById(R.id.login_findpsd).performClick();
        assertEquals(FindPsdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private RegisterActivity registerStep1(String repassword) {
        RegisterActivity step1 = start(RegisterActivity.class, new Intent(GlobalParams.REGISTER));
        // Real name, ID number, phone, password and its confirmation, in field order.
        int[] ids = {R.id.activity_register_realname, R.id.activity_register_zjhm, R.id.activity_register_sjh,
                R.id.activity_register_dlmm, R.id.activity_register_qrmm};
        String[] values = {"李四", "530302199202022345", "13900000002", "abc12345", repassword};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) step1.findViewById(ids[i])).setText(values[i]);
        }
        // Valid input starts step two; unequal passwords start nothing.
        step1.findViewById(R.id.activity_register_donext).performClick();
        return step1;
    }

    private RegisterStep2Activity registerStep2() {
        RegisterActivity step1 = registerStep1("abc12345");
        // Step two is built from the Intent that step one tried to start.
        Intent next = shadowOf(step1).getNextStartedActivity();
        RegisterStep2Activity step2 = start(RegisterStep2Activity.class, next);
        // The phone number passed from step one is shown masked, e.g. 13900000002 as 139****0002.
        assertEquals("139****0002", ((EditTextLayout) step2.findViewById(R.id.register_step2_ylsjh)).getText());
        step2.findViewById(R.id.step2_to_getsmsyzm).performClick();
        // Waits for the server's reply to the SMS request.
        waitFor(() -> "短信验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        return step2;
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndLogsIn() {
        RegisterStep2Activity step2 = registerStep2();
        // The resend button is already counting down after the request.
        assertTrue(((Button) step2.findViewById(R.id.step2_to_getsmsyzm)).getText().toString().endsWith("秒后重发"));
        // The server keeps each code it sent under the phone number, so the test can type it in.
        fill(step2, R.id.register_step2_smsyzm, server.smsCodes.get("13900000002"));
        step2.findViewById(R.id.step2_next).performClick();
        waitFor(step2::isFinishing);
        // A successful registration finishes step two with result code 7.
        assertEquals(7, shadowOf(step2).getResultCode());
        // The new user logs in with the ID number and comes back with level 0, unlike level 1 for
        // u1001.
        LoginActivity login = login("530302199202022345", "abc12345");
        assertTrue(login.isFinishing());
        assertEquals("李四", BaseApp.USER.getAccname());
        assertEquals("0", BaseApp.USER.getLevel());
    }

    @Test
    public void registrationRefusesWrongSmsCodeAndUnequalPasswords() {
        RegisterStep2Activity step2 = registerStep2();
        String code = server.smsCodes.get("13900000002");
        // Picks a code sure to differ from the one sent: 111111 if the sent code happens to be
        // 000000, else 000000.
        fill(step2, R.id.register_step2_smsyzm, code.equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.step2_next).performClick();
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
        // The user store still holds one user, so nothing was registered.
        assertEquals(1, server.users().size());

        RegisterActivity step1 = registerStep1("abc12346");
        // No step two is started, and a toast names the mismatch.
        assertNull(shadowOf(step1).getNextStartedActivity());
        assertEquals("两次输入的登录密码不一致", ShadowToast.getTextOfLatestToast());
    }

    private FindPsdActivity findPsd(String accnum) {
        ShadowToast.reset();
        FindPsdActivity find = start(FindPsdActivity.class, new Intent());
        fill(find, R.id.findpsd_gjjzh, accnum);
        fill(find, R.id.findpsd_name, "张三");
        fill(find, R.id.findpsd_zjhm, "330522199001011234");
        fill(find, R.id.findpsd_sjhm, "13800000001");
        fill(find, R.id.findpsd_newpwd, "newpass1");
        fill(find, R.id.findpsd_repwd, "newpass1");
        find.findViewById(R.id.findpsd_commit).performClick();
        waitFor(() -> find.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return find;
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        // The reset succeeds for fund account 800100001 with the matching name, ID number and
        // phone.
        assertTrue(findPsd("800100001").isFinishing());
        assertFalse(login("u1001", "123456").isFinishing());
        // The phone number also works as the login account, with the new password.
        assertTrue(login("13800000001", "newpass1").isFinishing());
    }

    @Test
    public void forgottenPasswordRefusesDataOfNoUser() {
        // An unknown fund account with otherwise matching data is refused.
        assertFalse(findPsd("800100999").isFinishing());
        assertEquals("信息不符，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.users().getAsJsonObject("u1001").get("password").getAsString());
    }
}
