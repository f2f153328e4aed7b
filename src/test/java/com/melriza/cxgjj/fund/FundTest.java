/*
 * Exercises the fund account screen, the transaction list and the property-fee withdrawal against
 * the test server after loginAs. Screens load asynchronously, so values are read only after
 * waitFor sees them filled. balance reopens the account screen to read the current balance, which
 * lets a test show a withdrawal's effect; loadMore fakes the scroll that makes a list fetch its
 * next page, and LoanTest reuses both helpers. Date ranges go through pickDate, and a query runs
 * only when its button is clicked.
 */
package com.melriza.cxgjj.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.gjj.GjjInfoActivity;
import com.melriza.cxgjj.activity.gjj.GjjMxActivity;
import com.melriza.cxgjj.activity.gjj.GjjMxDetailActivity;
import com.melriza.cxgjj.activity.gjj.TqywblActivity;
import com.melriza.cxgjj.activity.gjj.WyftqActivity;
import com.melriza.cxgjj.activity.gjj.WyftqingActivity;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.bean.GjjmxBean;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Fund account, transactions, property-fee withdrawal. */
public class FundTest extends FundTestBase {

    /** The balance shown by the account screen once it has loaded. */
    static String balance() {
        GjjInfoActivity a = start(GjjInfoActivity.class, new Intent("com.cx.gjj.app.GJJZHCX"));
        TextView ye = a.findViewById(R.id.activity_gjjzh_ye);
        // The balance arrives after the screen starts, so the text is read only once it is
        // non-empty, and it is returned as formatted for display.
        waitFor(() -> ye.length() > 0);
        return ye.getText().toString();
    }

    @Test
    public void accountShowsBalanceAndRowsOfTheLoggedInUserAndOpensTransactions() {
        start(GjjInfoActivity.class, new Intent("com.cx.gjj.app.GJJZHCX"));
        // Without a login the screen only shows this toast.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        loginAs("u1001");
        assertEquals("71773.24", balance());
        GjjInfoActivity a = start(GjjInfoActivity.class, new Intent("com.cx.gjj.app.GJJZHCX"));
        ListView lv = a.findViewById(R.id.activity_gjjzh_lv);
        // Nine rows, not counting the list's header and footer views.
        assertEquals(9, rows(lv));
        CommonBean first = (CommonBean) lv.getAdapter().getItem(0);
        assertEquals("个人账号 800100001", first.getTitle() + " " + first.getInfo());
        // The footer sits at the adapter's last position; its button opens the transactions
        // screen, checked here by the intent's action.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.findViewById(R.id.common_btn1).performClick();
        assertEquals("com.cx.gjj.app.GJJMXCX", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void transactionsByDateRangeAndPageOpenTheirDetail() {
        loginAs("u1001");
        GjjMxActivity a = start(GjjMxActivity.class, new Intent("com.cx.gjj.app.GJJMXCX"));
        ListView lv = a.findViewById(R.id.gjjmx_lv);
        // Lets the screen's start-up work finish before the dates are changed.
        settle();
        pickDate(a, R.id.gjjmx_kssj, 2025, 1, 1);
        pickDate(a, R.id.gjjmx_jssj, 2025, 12, 31);
        // A start after the chosen end is refused with a toast, and the start keeps its earlier
        // value.
        pickDate(a, R.id.gjjmx_kssj, 2026, 1, 1);
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("2025-01-01", ((HorizontalTitleValue) a.findViewById(R.id.gjjmx_kssj)).getValue());

        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        // The adapter can exist before this query's rows do, so the wait also checks the newest
        // row's date.
        waitFor(() -> lv.getAdapter() != null && "2025-12-10".equals(date(lv, 0)));
        // A page holds 10 rows; one load-more brings the remaining 4 of 2025.
        assertEquals(10, rows(lv));
        loadMore(lv);
        waitFor(() -> rows(lv) == 14);
        // a range without rows shows none
        pickDate(a, R.id.gjjmx_kssj, 2020, 1, 1);
        pickDate(a, R.id.gjjmx_jssj, 2020, 12, 31);
        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        waitFor(() -> rows(lv) == 0);
        // a longer range pages on again after the last page of an earlier query, one page per load
        pickDate(a, R.id.gjjmx_jssj, 2026, 12, 31);
        pickDate(a, R.id.gjjmx_kssj, 2025, 1, 1);
        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        waitFor(() -> rows(lv) == 10);
        // a load-more that fails is asked for again by the next one
        com.melriza.cxgjj.server.ApiServer.Api mx = server.api("appapi00201.json");
        // The handler puts the saved one back before throwing, so only the next request fails and
        // the ones after it are served normally.
        server.on("appapi00201.json", req -> {
            server.on("appapi00201.json", mx);
            throw new java.io.IOException("server down");
        });
        loadMore(lv);
        // Seeing the saved handler back shows the failing request has been made.
        waitFor(() -> server.api("appapi00201.json") == mx);
        settle();
        loadMore(lv);
        loadMore(lv);
        // Page 2, which the failed load did not append, arrives now; two loads ending at 20 rather
        // than 30, and staying there after settling, is what these checks pin.
        waitFor(() -> rows(lv) == 20);
        settle();
        assertEquals(20, rows(lv));
        assertEquals("2025-11-10", date(lv, 15));

        pickDate(a, R.id.gjjmx_kssj, 2025, 8, 1);
        pickDate(a, R.id.gjjmx_jssj, 2025, 8, 31);
        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        waitFor(() -> rows(lv) == 2);
        // A freshly inflated view of August's first row, a withdrawal.
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("2025-08-20", "-3000.00", "提取", "55162.80")));
        row.findViewById(R.id.item_gjjmx_date_je).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // A withdrawal row passes flag "1" to the detail screen.
        assertEquals("1", detail.getStringExtra("flag"));
        String shown = screen(start(GjjMxDetailActivity.class, detail));
        assertTrue(shown, shown.contains("提取原因|物业费|提取本金|3000.00"));
        // the row reused for a deposit opens nothing
        lv.getAdapter().getView(1, row, lv).findViewById(R.id.item_gjjmx_date_je).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static String date(ListView lv, int i) {
        // A row's date is the info of the first entry in its list.
        return ((GjjmxBean) lv.getAdapter().getItem(i)).getList().get(0).getInfo();
    }

    /** Scrolls to the end of the list and lets its load-more helper see it. */
    static void loadMore(ListView lv) {
        try {
            // The list's scroll listener is read from AbsListView's private field, where the
            // screen's load-more helper is installed.
            java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
            f.setAccessible(true);
            lv.setSelection(lv.getCount() - 1);
            lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // Selecting the last row and laying the list out at a fixed 480 × 800 give it real
            // child positions, so a listener checking the last visible position sees the end;
            // state 0, idle, is then reported directly.
            lv.layout(0, 0, 480, 800);
            ((android.widget.AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, 0);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than skipping the load.
            throw new AssertionError(e);
        }
    }

    @Test
    public void propertyFeeWithdrawalRefusesMoreThanTheBalanceAndLowersIt() {
        loginAs("u1001");
        TqywblActivity t = start(TqywblActivity.class, new Intent("com.cx.gjj.app.TQYWBL"));
        t.findViewById(R.id.wyftq_btn).performClick();
        WyftqActivity w = start(WyftqActivity.class, shadowOf(t).getNextStartedActivity());
        LinearLayout settlement = w.findViewById(R.id.activity_wyftq_jsxx_layout);
        // Four settlement rows mean the loaded data is on screen.
        waitFor(() -> settlement.getChildCount() == 4);
        // The withdrawable amount equals the account balance.
        assertTrue(screen(w), screen(w).contains("银行账号|6222020000000001|可提取金额(元)|71773.24"));
        w.findViewById(R.id.activity_wyftq_next_btn).performClick();
        settle();
        WyftqingActivity q = start(WyftqingActivity.class, shadowOf(w).getNextStartedActivity());
        // PHONE 13800000001 is shown with its middle four digits masked.
        assertTrue(screen(q).contains("138****0001"));

        EditTextLayout amount = q.findViewById(R.id.activity_wyf_tq_tqje);
        amount.setInfo("80000");
        Button resend = q.findViewById(R.id.activity_wyf_tq_resend);
        resend.performClick();
        String code = smsCode(PHONE);
        EditText checknum = q.findViewById(R.id.activity_wyf_tq_et_checknum);
        checknum.setText(code);
        q.findViewById(R.id.activity_wyf_tq_tocheck).performClick();
        // 80000 exceeds the 71773.24 that can be withdrawn, so it is refused even with the right
        // code.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提取金额不正确"));
        // after the countdown the button asks for a code again
        waitFor(() -> resend.getText().toString().endsWith("秒后重发"));
        // Advancing the main looper 60 seconds runs the whole resend countdown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());

        // a mistyped code leaves the code that was sent in force
        amount.setInfo("1000");
        // An extra digit makes the code wrong; the same sent code is then entered without a
        // resend, so the refusal must not have invalidated it.
        checknum.setText(code + "0");
        q.findViewById(R.id.activity_wyf_tq_tocheck).performClick();
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        checknum.setText(code);
        q.findViewById(R.id.activity_wyf_tq_tocheck).performClick();
        waitFor(q::isFinishing);
        assertEquals(1, shadowOf(q).getResultCode());
        // 71773.24 − 1000 = 70773.24, read through a freshly opened account screen.
        assertEquals("70773.24", balance());
    }
}
