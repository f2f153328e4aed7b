/*
 * Starts each online screen directly with an empty Intent and checks what it shows and how it
 * answers taps, with no login. It covers the queue menu, service points and ticket list, the
 * rating tabs and rating form, and the message form with its detail screen. Toasts and the latest
 * dialog are read through Robolectric's shadows, and texts and screen join the visible texts of a
 * view.
 */
package com.melriza.cxgjj.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.online.Fwpj3Activity;
import com.melriza.cxgjj.activity.online.FwpjActivity;
import com.melriza.cxgjj.activity.online.MyphActivity;
import com.melriza.cxgjj.activity.online.PdqhActivity;
import com.melriza.cxgjj.activity.online.WylyActivity;
import com.melriza.cxgjj.activity.online.ZxlyDetailActivity;
import com.melriza.cxgjj.activity.online.ZxpdActivity;
import com.melriza.cxgjj.activity.wdcx.PdlhActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The queue, rating and message screens, each as its code acts. */
public class QueueRatingMessageTest extends AppTest {

    @Test
    public void queueScreens() {
        ZxpdActivity menu = start(ZxpdActivity.class, new Intent());
        assertTrue(screen(menu), screen(menu).contains("在线排队|更多|排队取号|我的排号"));
        ((ListView) menu.findViewById(R.id.listview_common)).performItemClick(null, 1, 1);
        // Tapping position 1 of the menu gives a toast instead of opening a screen.
        assertEquals("空空如也----------", ShadowToast.getTextOfLatestToast());

        PdqhActivity pdqh = start(PdqhActivity.class, new Intent());
        ListView points = pdqh.findViewById(R.id.listview_common);
        assertEquals(5, points.getAdapter().getCount());
        assertTrue(screen(pdqh), screen(pdqh).contains("伍家岗营业部|2人排队|0.5KM"));
        points.performItemClick(null, 3, 3);
        // Tapping the service point at position 3 opens PdlhActivity.
        assertEquals(PdlhActivity.class.getName(), shadowOf(pdqh).getNextStartedActivity().getComponent().getClassName());

        MyphActivity myph = start(MyphActivity.class, new Intent());
        ListView tickets = myph.findViewById(R.id.listview_common);
        // There is one footer, so the adapter the list returns wraps it and counts it. The count
        // of 6 covers the ticket rows plus that footer, and position 5, the last, is the footer
        // holding the tip text.
        assertEquals(1, tickets.getFooterViewsCount());
        settle();
        assertTrue(screen(myph), screen(myph).contains("2017-09-10|办理业务：|综合业务0|排队号：|A007|等待人数：|0人"));
        assertEquals(6, tickets.getAdapter().getCount());
        assertTrue(texts(tickets.getAdapter().getView(5, null, tickets)).get(0).endsWith("温馨提示：排号后请留意叫号，过号需重新取号。"));
    }

    @Test
    public void ratingTabsSplitRecordsAndTheFormConfirms() {
        FwpjActivity tabs = start(FwpjActivity.class, new Intent());
        ListView list = tabs.findViewById(R.id.fwpj_list);
        assertEquals(5, list.getAdapter().getCount());
        // The first tab lists unrated records, whose rating text is empty. The rated tab also
        // lists 5, and the all tab lists 10 = 5 + 5.
        assertEquals("", ((com.melriza.cxgjj.bean.FwpjBean) list.getAdapter().getItem(0)).getFwpj());
        ((RadioButton) tabs.findViewById(R.id.fwpj_rb_ypj)).setChecked(true);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("比较满意", ((com.melriza.cxgjj.bean.FwpjBean) list.getAdapter().getItem(0)).getFwpj());
        ((RadioButton) tabs.findViewById(R.id.fwpj_rb_allpj)).setChecked(true);
        assertEquals(10, list.getAdapter().getCount());

        Fwpj3Activity form = start(Fwpj3Activity.class, new Intent());
        ((RadioButton) form.findViewById(R.id.fwpj3_jbmy)).setChecked(true);
        form.findViewById(R.id.fwpj3_tj).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's texts come in view order: the message first, then the button label.
        assertEquals("[评价成功，感谢您的支持！, 我知道了]", texts(dialog.getWindow().getDecorView()).toString());
        // The dialog's only action button closes it.
        dialog.findViewById(R.id.common_dialog_action).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageFormChecksSubjectThenContentAndDetailOpens() {
        WylyActivity form = start(WylyActivity.class, new Intent());
        form.findViewById(R.id.zxly_edt_tj).performClick();
        assertEquals("请填写留言主题！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.zxly_edit_lyzt)).setText("关于异地转移");
        form.findViewById(R.id.zxly_edt_tj).performClick();
        assertEquals("请填写留言内容！", ShadowToast.getTextOfLatestToast());
        // The toast is reset here, so the assertNull below proves the complete form shows no toast
        // at all.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.zxly_edit_lynr)).setText("转移需要多久？");
        form.findViewById(R.id.zxly_edt_tj).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        ZxlyDetailActivity detail = start(ZxlyDetailActivity.class, new Intent());
        // Opened with an empty Intent, the detail screen shows only its back button and title.
        assertEquals("返回|我的留言", screen(detail));
    }
}
