/*
 * Tests the feedback screen YjfkActivity. The submit helper starts a fresh activity, fills the
 * message and email fields and taps submit. Accepted feedback lands in the server's mine.feedback
 * array together with the logged-in user id. A blank message or email is refused with a toast, and
 * nothing is stored.
 */
package com.melriza.cxgjj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.setting.YjfkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

    private JsonArray stored() {
        // Reads back what the test server stored, which shows what the request carried.
        return server.data.get("mine").getAsJsonArray("feedback");
    }

    private YjfkActivity submit(String msg, String email) {
        YjfkActivity a = start(YjfkActivity.class, new Intent(app(), YjfkActivity.class));
        ((EditText) a.findViewById(R.id.yjfk_msg)).setText(msg);
        ((EditText) a.findViewById(R.id.yjfk_email)).setText(email);
        a.findViewById(R.id.yjfk_btn_tj).performClick();
        return a;
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        loginAs("u1001");
        YjfkActivity a = submit("希望增加夜间模式", "zs@example.com");
        // The activity finishes only after the server accepts the request, so the test waits for
        // that.
        waitFor(a::isFinishing);
        assertEquals("谢谢您的宝贵意见!", ShadowToast.getTextOfLatestToast());
        JsonObject item = stored().get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", item.get("msg").getAsString());
        assertEquals("zs@example.com", item.get("email").getAsString());
        assertEquals("u1001", item.get("userid").getAsString());
    }

    @Test
    public void emptyFeedbackOrEmailIsRefused() {
        // A message of only spaces counts as empty.
        YjfkActivity a = submit("   ", "zs@example.com");
        assertEquals("请输入您的意见或建议！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.yjfk_msg)).setText("好用");
        ((EditText) a.findViewById(R.id.yjfk_email)).setText("");
        a.findViewById(R.id.yjfk_btn_tj).performClick();
        assertEquals("请输入您的电子邮箱！", ShadowToast.getTextOfLatestToast());
        // Lets pending work run before checking that the activity stayed open and that nothing
        // reached the server.
        settle();
        assertFalse(a.isFinishing());
        assertTrue(stored().isEmpty());
    }
}
