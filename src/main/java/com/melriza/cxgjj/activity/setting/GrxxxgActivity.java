/*
 * Personal settings hub. onClick opens the profile screen, the password-change screen or one of
 * two binding screens, or asks for confirmation before logging out. Logging out goes through the
 * handler: doLogout posts LOGOUT, and the handler dismisses the progress HUD, shows a toast and
 * calls afterLogout. afterLogout clears the login state held in the BaseApp singleton, broadcasts
 * that the user is logged out and finishes the activity. A password change reported back through
 * onActivityResult takes the same afterLogout path after toLogin.
 */
package com.melriza.cxgjj.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.view.ProgressHUD;

public class GrxxxgActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = GrxxxgActivity.class.getSimpleName();

    private TextView zcxxxg;
    private TextView mmxg;
    private TextView bd;
    private TextView yhkbd;
    private Button logout;
    private AlertDialog dialog;
    /**
     * These are request codes for startActivityForResult. RESETPWD_OK equals the result code
     * ChangePsdActivity sets on a successful change, so one value serves as both request and
     * result code.
     */
    public final int BIND_OK = 6;
    public final int RESETPWD_OK = 9;
    private int questnum = 1;

    /**
     * These are the message what-codes handled by the handler below.
     */
    public static final int REFRESH = 0x01;
    public static final int LOGOUT = 0x02;
    public static final int UNBIND = 0x03;
    public static final int UNBIND_LOGOUT = 0x04;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    break;
                case LOGOUT:
                    // This relies on mprogressHUD having been set by the confirm button in
                    // showDialog, which is the only place in this class that calls doLogout.
                    mprogressHUD.dismiss();
                    Toast.makeText(GrxxxgActivity.this, "注销成功", Toast.LENGTH_LONG).show();
                    afterLogout();
                    break;
                case UNBIND:
                    questnum = 1;
                    break;
                case UNBIND_LOGOUT:
                    Toast.makeText(GrxxxgActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                    afterLogout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.grzx);
    }

    @Override
    protected void findView() {
        zcxxxg = (TextView) findViewById(R.id.set_zcxxxg);
        mmxg = (TextView) findViewById(R.id.set_dlmmxg);
        bd = (TextView) findViewById(R.id.set_bd);
        yhkbd = (TextView) findViewById(R.id.set_yhkbd);
        logout = (Button) findViewById(R.id.set_logout);

        zcxxxg.setOnClickListener(this);
        mmxg.setOnClickListener(this);
        bd.setOnClickListener(this);
        yhkbd.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_zcxxxg:
                startActivity(new Intent(GrxxxgActivity.this, ReuserActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.set_dlmmxg:
                // RESETPWD_OK lets onActivityResult tell this screen's result apart from the two
                // binding screens, which share BIND_OK.
                startActivityForResult(new Intent(GrxxxgActivity.this, ChangePsdActivity.class), RESETPWD_OK);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.set_bd:
                startActivityForResult(new Intent(GrxxxgActivity.this, QdBindActivity.class), BIND_OK);
                break;
            case R.id.set_yhkbd:
                startActivityForResult(new Intent(GrxxxgActivity.this, YhkBindActivity.class), BIND_OK);
                break;
            case R.id.set_logout:
                showDialog();
                break;
        }
    }

    private void setbdListener() {
        bd.setOnClickListener(this);
        yhkbd.setOnClickListener(this);
    }

    private void afterLogout() {
        BaseApp.getInstance().setUserId("");
        // The account is stored in encrypted form like the value read back in showDialog, so even
        // the cleared value is passed through aes.encrypt before saving.
        BaseApp.getInstance().setSurplusAccount(BaseApp.getInstance().aes.encrypt(""));
        BaseApp.getInstance().setIsLogined(false);
        BaseApp.getInstance().setZhanghao("");
        BaseApp.getInstance().setImgurl("");
        // The broadcast carries login=false, so any receiver registered for this action learns
        // that the user has logged out.
        Intent mainBroadcastIntent = new Intent("cx.gjj.cxgjj.LOGIN");
        mainBroadcastIntent.putExtra("login", false);
        sendBroadcast(mainBroadcastIntent);
        this.finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == BIND_OK && requestCode == BIND_OK) {
        }
        // Both codes must be 9: the request code used to start ChangePsdActivity and the result
        // code it sets before finishing. toLogin runs first, then afterLogout clears the session
        // and closes this screen.
        if (resultCode == RESETPWD_OK && requestCode == RESETPWD_OK) {
            toLogin(this, "密码修改成功,请重新登录!");
            afterLogout();
        }
    }


    private void showDialog() {
        // The dialog message shows the stored account after decrypting it with the app-wide aes
        // helper.
        String zhanghao = BaseApp.getInstance().aes.decrypt(BaseApp.getInstance().getSurplusAccount());
        dialog = new AlertDialog.Builder(GrxxxgActivity.this).setTitle("是否注销登录?")
                .setMessage(zhanghao).setCancelable(true)
                .setPositiveButton("注销", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // The HUD opened here is dismissed by the handler's LOGOUT case.
                    mprogressHUD = ProgressHUD.show(GrxxxgActivity.this, "注销中...", true, true, null);
                    doLogout();
                }).setNegativeButton("取消", (dialogInterface, i) -> {

                }).create();
        dialog.show();
    }


    /**
     * Confirmation dialog for unbinding. Confirm dismisses it and opens an unbinding progress HUD;
     * cancel just closes it.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否要取消绑定？");
        // The title shows the decrypted value returned by getEncryptedUserId.
        builder.setTitle("用户名:" + BaseApp.getInstance().aes.decrypt(BaseApp.getInstance().getEncryptedUserId()));
        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            mprogressHUD = ProgressHUD.show(GrxxxgActivity.this, "解绑中...", true, false, null);
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        dialog = builder.create();
        dialog.show();
    }

    public void doUnbind(String op_btye) {
    }

    public void doLogout() {
        // The message is handled on a later pass of the main looper, after the dialog callback
        // that called this method has returned.
        handler.sendEmptyMessage(LOGOUT);
    }
}
