package com.melriza.cxgjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.server.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the tests: the server stand-in on the port of the setting, fresh data for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        server.load();
    }

    /** Runs the main looper until the condition holds (xUtils answers on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests finish: idles until the server has been quiet for a moment. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of every visible TextView under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static String screen(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    /** Logs the user of the server's data in through the login screen (account = user id). */
    protected void loginAs(String userid) {
        com.melriza.cxgjj.activity.LoginActivity login = start(com.melriza.cxgjj.activity.LoginActivity.class,
                new Intent(com.melriza.cxgjj.common.Util.GlobalParams.LOGIN));
        ((com.melriza.cxgjj.view.EditTextLayout) login.findViewById(com.melriza.cxgjj.R.id.login_account)).setInfo(userid);
        ((com.melriza.cxgjj.view.EditTextLayout) login.findViewById(com.melriza.cxgjj.R.id.login_password))
                .setInfo(server.users().getAsJsonObject(userid).get("password").getAsString());
        login.findViewById(com.melriza.cxgjj.R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    protected static BaseApp app() {
        return BaseApp.getInstance();
    }
}
