/*
 * Tests the message center. Public messages are listed by default. The personal tab, when logged
 * out, shows a toast, clears the list and starts login for result with request code 99. A LOGINOK
 * result loads that user's messages, and a cancelled login returns to the two public ones. The
 * titles helper builds each row through the adapter and takes its first text, so rows count even
 * when not laid out. The open helper waits until at least one title is present.
 */
package com.melriza.cxgjj.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MsgCenterActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


public class MsgCenterTest extends AppTest {

    /** The titles of the rows the list shows. */
    private static List<String> titles(MsgCenterActivity a) {
        ListView lv = a.findViewById(R.id.activity_my_message_lv);
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list instead of throwing, and reading adapter rows rather
        // than children keeps the count independent of layout.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(texts(lv.getAdapter().getView(i, null, lv)).get(0));
        }
        return out;
    }

    private static MsgCenterActivity open() {
        MsgCenterActivity a = start(MsgCenterActivity.class, new Intent(GlobalParams.XXZX));
        waitFor(() -> !titles(a).isEmpty());
        return a;
    }

    @Test
    public void listsPublicMessagesNewestFirst() {
        MsgCenterActivity a = open();
        assertEquals(List.of("系统维护通知", "缴存基数调整公告"), titles(a));
        ListView lv = a.findViewById(R.id.activity_my_message_lv);
        // A row's texts are, in order: title, timestamp, body.
        assertEquals(List.of("系统维护通知", "2026-12-10 09:00:00", "本周六22:00至24:00系统维护，期间暂停网上业务办理。"),
                texts(lv.getAdapter().getView(0, null, lv)));
    }

    @Test
    public void personalTabAsksForLoginThenListsThatUsersMessages() {
        MsgCenterActivity a = open();
        a.findViewById(R.id.radio_grmsg).performClick();
        assertEquals("请登录后查询！", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), titles(a)); // the public rows are gone
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.melriza.cxgjj.activity.LoginActivity", login.intent.getComponent().getClassName());
        assertEquals(99, login.requestCode);

        // Login happens before the result is delivered, so the reload triggered by LOGINOK sees a
        // logged-in user.
        loginAs("u1001");
        shadowOf(a).receiveResult(login.intent, GlobalParams.LOGINOK, new Intent());
        waitFor(() -> !titles(a).isEmpty());
        assertEquals(List.of("提取到账提醒"), titles(a));

        a.findViewById(R.id.radio_ggmsg).performClick();
        // Switching back to the public tab loads the two public messages again.
        waitFor(() -> titles(a).size() == 2);
    }

    @Test
    public void backingOutOfLoginReturnsToPublicMessages() {
        MsgCenterActivity a = open();
        a.findViewById(R.id.radio_grmsg).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled result with null data restores the public list.
        shadowOf(a).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null);
        waitFor(() -> titles(a).size() == 2);
    }
}
