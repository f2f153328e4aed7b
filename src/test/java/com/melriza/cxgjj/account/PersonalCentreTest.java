/*
 * Drives the personal-centre screens of the logged-in user u1001 against the test server. Each
 * test checks both what the screens show and what changed in that user's server record: logout,
 * password change, phone change, channel unbinding, bank card binding and the payment agreement.
 * Each flow starts an activity, fills its fields with LoginTest.fill and clicks, then uses waitFor
 * until the screen finishes or a toast appears. Tests that wait on a toast reset ShadowToast
 * first, because getTextOfLatestToast keeps the previous toast and would otherwise end the wait at
 * once.
 */
package com.melriza.cxgjj.account;

import static com.melriza.cxgjj.account.LoginTest.fill;
import static com.melriza.cxgjj.account.LoginTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.activity.setting.ChangePsdActivity;
import com.melriza.cxgjj.activity.setting.GrxxxgActivity;
import com.melriza.cxgjj.activity.setting.QdBindActivity;
import com.melriza.cxgjj.activity.setting.ReuserActivity;
import com.melriza.cxgjj.activity.setting.YhkBindActivity;
import com.melriza.cxgjj.activity.setting.ZfxyActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Personal centre and logout, password, phone, channel binding, bank card. */
public class PersonalCentreTest extends AppTest {

    /**
     * Reads the server's live record on every call, so an assertion made after a flow sees the
     * server-side result rather than an earlier copy.
     */
    private JsonObject u1001() {
        return server.users().getAsJsonObject("u1001");
    }

    @Test
    public void logoutClearsTheSessionAndBroadcasts() {
        loginAs("u1001");
        GrxxxgActivity centre = start(GrxxxgActivity.class, new Intent());
        // The password-change entry is tapped first and its start is taken off the queue, so later
        // getNextStartedActivity calls in this test do not see it.
        centre.findViewById(R.id.set_dlmmxg).performClick();
        assertEquals(ChangePsdActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.set_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's message is compared as a raw string; its positive button
        // performs the logout.
        assertEquals("800100001", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(centre::isFinishing);
        assertFalse(app().getIsLogined());
        // After logout the stored user id decrypts to the empty string.
        assertEquals("", app().aes.decrypt(app().getEncryptedUserId()));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The default of true makes a broadcast without the login extra fail this check; only an
        // explicit false passes.
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("login", true));
    }

    /**
     * Fills in the given old password and the same new password twice, so callers vary only the
     * old one. It waits until the screen either finishes (accepted) or leaves a toast (refused),
     * and returns the activity so the caller can tell which happened.
     */
    private ChangePsdActivity changePsd(String oldpwd) {
        ShadowToast.reset();
        ChangePsdActivity change = start(ChangePsdActivity.class, new Intent());
        fill(change, R.id.changepsd_oldpwd, oldpwd);
        fill(change, R.id.changepsd_newpwd, "654321");
        fill(change, R.id.changepsd_repwd, "654321");
        change.findViewById(R.id.changepsd_commit).performClick();
        waitFor(() -> change.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return change;
    }

    @Test
    public void changedPasswordWorksAtTheNextLogin() {
        loginAs("u1001");
        ChangePsdActivity change = changePsd("123456");
        assertTrue(change.isFinishing());
        // A successful change finishes with result code 9, which the personal centre reacts to
        // below.
        assertEquals(9, shadowOf(change).getResultCode());
        // the personal centre then logs out and asks for a new login
        GrxxxgActivity centre = start(GrxxxgActivity.class, new Intent());
        centre.findViewById(R.id.set_dlmmxg).performClick();
        // Feeding that code back as the password screen's result makes the centre log out and
        // start the login action.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), 9, null);
        assertFalse(app().getIsLogined());
        assertEquals(GlobalParams.LOGIN, shadowOf(centre).getNextStartedActivity().getAction());
        // The old password now leaves the login screen open while the new one finishes it, which
        // shows the server record itself changed.
        assertFalse(login("u1001", "123456").isFinishing());
        assertTrue(login("u1001", "654321").isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        loginAs("u1001");
        assertFalse(changePsd("000000").isFinishing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the server password as it was.
        assertEquals("123456", u1001().get("password").getAsString());
    }

    /**
     * Logs in, enters a new phone number and requests a code, returning once the success toast
     * shows. The server keeps the code it sent in smsCodes under that number, which the success
     * test reads back.
     */
    private ReuserActivity reuserWithCode() {
        loginAs("u1001");
        ReuserActivity reuser = start(ReuserActivity.class, new Intent());
        fill(reuser, R.id.activity_reuser_sjh, "13700000007");
        reuser.findViewById(R.id.activity_reuser_getsmsyzm).performClick();
        waitFor(() -> "短信验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        return reuser;
    }

    @Test
    public void phoneIsChangedWithTheSmsCode() {
        ReuserActivity reuser = reuserWithCode();
        fill(reuser, R.id.activity_reuser_smsyzm, server.smsCodes.get("13700000007"));
        reuser.findViewById(R.id.activity_reuser_btn_ok).performClick();
        waitFor(reuser::isFinishing);
        assertEquals("13700000007", u1001().get("phone").getAsString());
    }

    @Test
    public void phoneChangeRefusesAWrongSmsCode() {
        ReuserActivity reuser = reuserWithCode();
        // The code request left its toast behind; resetting here lets the wait below react only to
        // the submit's answer.
        ShadowToast.reset();
        fill(reuser, R.id.activity_reuser_smsyzm, "0000000");
        reuser.findViewById(R.id.activity_reuser_btn_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reuser.isFinishing());
        // A refused code keeps the phone number the record started with.
        assertEquals("13800000001", u1001().get("phone").getAsString());
    }

    @Test
    public void channelBindingIsShownAndWeChatUnbound() {
        loginAs("u1001");
        QdBindActivity qd = start(QdBindActivity.class, new Intent());
        HorizontalTitleValue wx = (HorizontalTitleValue) qd.findViewById(R.id.qdbind_wx_state);
        // The binding states load asynchronously, so waiting on the WeChat row also ensures the
        // other rows are filled before they are read.
        waitFor(() -> "已绑定".equals(wx.getValue()));
        assertEquals("2024-03-01 10:20",
                ((HorizontalTitleValue) qd.findViewById(R.id.qdbind_wx_bdrq)).getValue());
        assertEquals("已绑定", ((HorizontalTitleValue) qd.findViewById(R.id.qdbind_dx_state)).getValue());
        qd.findViewById(R.id.qdbind_wx_unbind).performClick();
        waitFor(() -> "未绑定".equals(wx.getValue()));
        // The unbind shows on the server as bindStatus "0" in the first qdbind entry.
        assertEquals("0", u1001().getAsJsonArray("qdbind").get(0).getAsJsonObject().get("bindStatus").getAsString());
    }

    /**
     * Opens the form with the BANKBIND action, fills card number, name, ID number and phone,
     * requests a code and ticks the agreement box. The code goes to the phone typed into the form,
     * so smsCodes holds it under that number. Toasts are reset last so the caller's wait sees only
     * the submit's answer.
     */
    private YhkBindActivity bankForm() {
        loginAs("u1001");
        YhkBindActivity bind = start(YhkBindActivity.class, new Intent(GlobalParams.BANKBIND));
        fill(bind, R.id.yhkbd_yhkh, "6222020000009999");
        fill(bind, R.id.yhkbd_xm, "张三");
        fill(bind, R.id.yhkbd_zjhm, "330522199001011234");
        fill(bind, R.id.yhkbd_sjh, "13800000001");
        ShadowToast.reset();
        bind.findViewById(R.id.yhkbind_getyzm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // asking for the code keeps the form open
        assertEquals("短信验证码发送成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        ((CheckBox) bind.findViewById(R.id.yhkbd_proto_agree)).setChecked(true);
        ShadowToast.reset();
        return bind;
    }

    @Test
    public void bankCardIsBoundWithTheSmsCode() {
        YhkBindActivity bind = bankForm();
        fill(bind, R.id.yhkbd_yzm, server.smsCodes.get("13800000001"));
        bind.findViewById(R.id.yhkbd_next).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("6222020000009999", u1001().get("cardno").getAsString());
        // The server stores bank code "0001" with the new card; the test only compares it as
        // stored.
        assertEquals("0001", u1001().get("bankcode").getAsString());
    }

    @Test
    public void bankCardBindingRefusesAWrongSmsCode() {
        YhkBindActivity bind = bankForm();
        fill(bind, R.id.yhkbd_yzm, "0000000");
        bind.findViewById(R.id.yhkbd_next).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // After a wrong code, the card number is still the one the record started with.
        assertEquals("6222020000000001", u1001().get("cardno").getAsString());
    }

    @Test
    public void paymentAgreementIsShown() {
        loginAs("u1001");
        YhkBindActivity bind = start(YhkBindActivity.class, new Intent(GlobalParams.BANKBIND));
        bind.findViewById(R.id.textview_zfxy).performClick();
        // The agreement screen is started from the intent the bank form queued; its text arrives
        // after start, hence the wait for non-empty text.
        ZfxyActivity zfxy = start(ZfxyActivity.class, shadowOf(bind).getNextStartedActivity());
        TextView text = (TextView) zfxy.findViewById(R.id.zfxy);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("\r\n住房公积金支付划款协议\r\n第一条 缴存人授权中心通过其绑定的银行卡划款。\r\n第二条 缴存人应保证银行卡为本人所有。",
                text.getText().toString());
        bind.findViewById(R.id.yhkbd_proto).performClick();
        Intent proto = shadowOf(bind).getNextStartedActivity();
        // The other agreement link opens a news article by titleId, whose body loads
        // asynchronously and is searched in the rendered screen.
        assertEquals("8411", proto.getStringExtra("titleId"));
        NewsDetailsActivity article = start(NewsDetailsActivity.class, proto);
        waitFor(() -> screen(article).contains("甲方应保证所绑定银行卡为本人名下的有效银行卡"));
    }
}
