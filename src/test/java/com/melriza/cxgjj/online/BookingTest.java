/*
 * Tests online booking and the my-bookings list. The first test walks the ZxyyActivity menu,
 * YywdActivity branches, YysjActivity dates and slots, and YyqrActivity confirmation, starting
 * each screen from the intent the one before it started. The second test checks WdyyActivity rows,
 * the QR dialog that dims the window, and the cancel dialog, which cancels only on its positive
 * button. The row helper takes a section of the container and then the index-th row inside that
 * section's llayout_container.
 */
package com.melriza.cxgjj.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.online.WdyyActivity;
import com.melriza.cxgjj.activity.online.YyqrActivity;
import com.melriza.cxgjj.activity.online.YysjActivity;
import com.melriza.cxgjj.activity.online.YywdActivity;
import com.melriza.cxgjj.activity.online.ZxyyActivity;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 在线预约 网点 → 时间 → 确认, and 我的预约 with its QR dialog. */
public class BookingTest extends AppTest {

    /** The index-th HorizontalTitleValue row under the screen's container. */
    private static HorizontalTitleValue row(Activity a, int group, int index) {
        ViewGroup container = a.findViewById(R.id.activity_layout_container);
        ViewGroup section = (ViewGroup) container.getChildAt(group);
        return (HorizontalTitleValue) ((LinearLayout) section.findViewById(R.id.llayout_container)).getChildAt(index);
    }

    @Test
    public void bookingGoesFromBranchToTimeToConfirm() {
        ZxyyActivity menu = start(ZxyyActivity.class, new Intent());
        ListView items = menu.findViewById(R.id.listview_common);
        // The menu has four rows, and clicking one starts nothing.
        assertEquals(4, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0); // every action is "": nothing starts
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The title extra becomes the screen header and is passed on to the next screen.
        YywdActivity wd = start(YywdActivity.class, new Intent().putExtra("title", "贷款预约"));
        assertTrue(screen(wd), screen(wd).contains("贷款预约|更多|请选择网点|title0|title1|title2|title3|title4"));
        // Taps the third branch row of section 0.
        row(wd, 0, 2).performClick();
        Intent toTime = shadowOf(wd).getNextStartedActivity();
        assertEquals(YysjActivity.class.getName(), toTime.getComponent().getClassName());
        assertEquals("贷款预约", toTime.getStringExtra("title"));

        YysjActivity sj = start(YysjActivity.class, toTime);
        // Section 0 holds the dates and section 1 the time slots.
        assertTrue(screen(sj), screen(sj).contains("贷款预约|更多|请选择日期|title0|可预约*人|请选择时间段|title0|可预约*人"));
        // The seventh slot row shows its title as a toast, then opens the confirmation.
        row(sj, 1, 6).performClick();
        assertEquals("title6", ShadowToast.getTextOfLatestToast());
        Intent toConfirm = shadowOf(sj).getNextStartedActivity();
        assertEquals(YyqrActivity.class.getName(), toConfirm.getComponent().getClassName());

        YyqrActivity qr = start(YyqrActivity.class, toConfirm);
        // The confirmation's texts do not come from the 贷款预约 title carried in the intent.
        assertTrue(screen(qr), screen(qr).contains("提取预约|更多|预约业务|公积金提取业务|预约网点|天堂营业部|预约日期|2月29日|预约时间|22:00"));
        qr.findViewById(R.id.yyqr_btn_yycommit).performClick();
        // Commit shows a progress dialog; tapping its message view closes it and shows the success
        // toast.
        Dialog hud = ShadowDialog.getLatestDialog();
        hud.findViewById(R.id.progress_hud_message).performClick();
        assertEquals("预约确认成功囖~~~~", ShadowToast.getTextOfLatestToast());
        assertTrue(!hud.isShowing());
    }

    @Test
    public void myBookingsShowTheQrDialogAndCancelOnlyOnConfirm() {
        WdyyActivity a = start(WdyyActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_order_list);
        // Waits for the adapter and for at least one laid-out row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertTrue(texts(first).toString(), texts(first).containsAll(java.util.Arrays.asList("YY123456", "贷款业务", "待办理", "取消预约")));
        // The second booking's cancel button is disabled.
        assertTrue(!list.getChildAt(1).findViewById(R.id.item_wdyy_btn_cancle).isEnabled());

        first.findViewById(R.id.item_wdyy_ewm).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ImageView image = qr.findViewById(R.id.imageView1);
        assertNotNull(image.getDrawable());
        // The QR bitmap in the dialog is 280 pixels wide.
        assertEquals(280, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The window alpha is 0.3 while the dialog shows and returns to 1.0 after dismiss and
        // settle.
        assertEquals(0.3f, a.getWindow().getAttributes().alpha, 0.001);
        qr.dismiss();
        settle();
        assertEquals(1.0f, a.getWindow().getAttributes().alpha, 0.001);

        first.findViewById(R.id.item_wdyy_btn_cancle).performClick();
        Dialog keep = ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without cancelling anything, so no toast appears.
        keep.findViewById(R.id.progress_hud_negative).performClick();
        assertTrue(!keep.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.item_wdyy_btn_cancle).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the positive button cancels the booking and shows the success toast.
        confirm.findViewById(R.id.progress_hud_positive).performClick();
        assertEquals("取消预约成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(!confirm.isShowing());
    }
}
