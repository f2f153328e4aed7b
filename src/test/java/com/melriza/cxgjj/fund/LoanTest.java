/*
 * Exercises the loan screens after loginAs: loan info, the repayment detail list, the progress
 * steps and the two-step early repayment. loanBalance reopens the loan screen to read the balance,
 * and FundTest.balance does the same for the fund, so each repayment is checked by how it moves
 * one or both balances. step1 chooses the repayment type and settlement by spinner position and
 * returns the intent of Next, or null when Next is refused; commit then fills step 2, fetches a
 * fresh SMS code from the server and submits. One test edits the server's loan data in place
 * before step1 reads it.
 */
package com.melriza.cxgjj.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.dk.DkInfoActivity;
import com.melriza.cxgjj.activity.dk.DkjdActivity;
import com.melriza.cxgjj.activity.dk.DkmxActivity;
import com.melriza.cxgjj.activity.dk.DktqhkActivity;
import com.melriza.cxgjj.activity.dk.DktqhkStep2Activity;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Loan info, detail, progress, early repayment. */
public class LoanTest extends FundTestBase {

    /** The loan balance shown by the loan screen once it has loaded. */
    static String loanBalance() {
        DkInfoActivity a = start(DkInfoActivity.class, new Intent("com.cx.gjj.app.DKXXCX"));
        // The loan screen uses the account screen's balance and list ids.
        TextView ye = a.findViewById(R.id.activity_gjjzh_ye);
        waitFor(() -> ye.length() > 0);
        return ye.getText().toString();
    }

    @Test
    public void loanInfoShowsBalanceAndRowsAndOpensDetail() {
        loginAs("u1001");
        assertEquals("318600.30", loanBalance());
        DkInfoActivity a = start(DkInfoActivity.class, new Intent("com.cx.gjj.app.DKXXCX"));
        ListView lv = a.findViewById(R.id.activity_gjjzh_lv);
        assertEquals(10, rows(lv));
        // The screen's visible texts start with back, title, the balance label and the balance in
        // that order.
        assertTrue(screen(a), screen(a).startsWith("返回|贷款信息查询|贷款余额(元)|318600.30"));
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.findViewById(R.id.common_btn1).performClick();
        assertEquals("com.cx.gjj.app.DKMXCX", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void loanDetailSumsTheRangeAndANewQueryStartsAgainFromTheFirstPage() {
        loginAs("u1001");
        DkmxActivity a = start(DkmxActivity.class, new Intent("com.cx.gjj.app.DKMXCX"));
        ListView lv = a.findViewById(R.id.gjjmx_lv);
        HorizontalTitleValue sum = a.findViewById(R.id.activity_gjjmx_dkmx_hkze);
        settle();
        pickDate(a, R.id.gjjmx_kssj, 2025, 1, 1);
        pickDate(a, R.id.gjjmx_jssj, 2025, 12, 31);
        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        // The range's repayment sum fills with the query, so it is what the test waits on.
        waitFor(() -> "20889.96".equals(sum.getValue()));
        // 254 periods remain on the loan.
        assertEquals("254", ((HorizontalTitleValue) a.findViewById(R.id.activity_gjjmx_dkmx_syqs)).getValue());
        assertEquals(10, rows(lv));
        FundTest.loadMore(lv);
        waitFor(() -> rows(lv) == 12);

        // Querying the same range again must drop the appended rows and restart at page 1: 10 rows
        // with the newest 2025-12-15 first, and a load-more again reaches 12.
        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        waitFor(() -> rows(lv) == 10);
        // Each adapter item is the List of ListBean cells of one row; the unchecked cast relies on
        // that.
        List<ListBean> first = (List<ListBean>) lv.getAdapter().getItem(0);
        assertEquals("2025-12-15", first.get(0).getInfo());
        FundTest.loadMore(lv);
        waitFor(() -> rows(lv) == 12);
        // a range without repayments shows none
        pickDate(a, R.id.gjjmx_kssj, 2018, 1, 1);
        pickDate(a, R.id.gjjmx_jssj, 2018, 12, 31);
        a.findViewById(R.id.gjjmx_bt_cx).performClick();
        waitFor(() -> rows(lv) == 0);
    }

    @Test
    public void progressListsTheStepsOfTheLoggedInUsersLoan() {
        start(DkjdActivity.class, new Intent("com.cx.gjj.app.DKJDCX"));
        // Without a login the screen only shows this toast.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        loginAs("u1001");
        DkjdActivity a = start(DkjdActivity.class, new Intent("com.cx.gjj.app.DKJDCX"));
        ListView lv = a.findViewById(R.id.listview_common);
        assertEquals(5, rows(lv));
        // Position 4, the last of five steps, is the disbursement.
        assertEquals(Arrays.asList("放款", "2019-06-15"), texts(lv.getAdapter().getView(4, null, lv)));
    }

    /** Step 1 with the repayment type and settlement positions chosen; the intent of Next. */
    static Intent step1(int type, int settle) {
        DktqhkActivity a = start(DktqhkActivity.class, new Intent("com.cx.gjj.app.DKTQHK"));
        LinearLayout base = a.findViewById(R.id.activity_dktqhk_baseinfo_layout);
        // Four base-info rows mean the loan has loaded, and the spinners are set only after that.
        waitFor(() -> base.getChildCount() == 4);
        ((Spinner) a.findViewById(R.id.activity_dktqhk_hklx)).setSelection(type);
        ((Spinner) a.findViewById(R.id.activity_dktqhk_jsfs)).setSelection(settle);
        // Idling lets the spinners' selection listeners run before Next reads them.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.activity_dktqhk_nextstep).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Step 2: enters the amount, asks for the SMS code, enters it and commits. */
    DktqhkStep2Activity commit(DktqhkStep2Activity b, String amount) {
        ((EditTextLayout) b.findViewById(R.id.activity_dktqhk_step2_tqhkje)).setInfo(amount);
        ((EditTextLayout) b.findViewById(R.id.activity_dktqhk_step2_tel)).setInfo(PHONE);
        // Removing the phone's old code makes smsCode wait for the code this request sends;
        // otherwise a code from an earlier commit on the same screen would be returned at once.
        server.smsCodes.remove(PHONE);
        b.findViewById(R.id.activity_dktqhk_step2_getsmsyzn_btn).performClick();
        ((EditTextLayout) b.findViewById(R.id.activity_dktqhk_step2_smsyzm)).setInfo(smsCode(PHONE));
        b.findViewById(R.id.activity_dktqhk_step2_commit).performClick();
        return b;
    }

    @Test
    public void partialRepaymentRefusesAmountsNotInThousandsAndLowersTheLoanBalance() {
        loginAs("u1001");
        // Positions 2 and 1 travel as repaytype "3" and settlemode "5", with the settlement's name
        // as title.
        Intent next = step1(2, 1);
        assertEquals("3 5 电子银行转账", next.getStringExtra("repaytype") + " " + next.getStringExtra("settlemode") + " " + next.getStringExtra("title"));
        DktqhkStep2Activity b = start(DktqhkStep2Activity.class, next);
        // a lone "." as an amount is begun counts as 0
        commit(b, ".");
        assertEquals("金额必须大于1000，且必须是1000的整数倍！", ShadowToast.getTextOfLatestToast());
        // 1500 is refused as not a whole multiple of 1000.
        commit(b, "1500");
        assertEquals("金额必须大于1000，且必须是1000的整数倍！", ShadowToast.getTextOfLatestToast());

        commit(b, "10000");
        LinearLayout rows = b.findViewById(R.id.activity_dktqhk_step2_hkinfo_layout);
        // The first info row shows 9139.5 for the 10000, and the loan balance falls by that much:
        // 318600.30 − 9139.50 = 309460.80.
        assertEquals("9139.5", ((HorizontalTitleValue) rows.getChildAt(0)).getValue());
        waitFor(b::isFinishing);
        assertEquals(1, shadowOf(b).getResultCode());
        assertEquals("309460.80", loanBalance());
        // Settled by bank transfer, this repayment leaves the fund balance as it was.
        assertEquals("71773.24", FundTest.balance());
    }

    @Test
    public void owedSumIsAcceptedToTheCentAndPaidFromTheFund() {
        loginAs("u1001");
        // Positions 0 and 0 repay what is owed; 1740.88 is accepted although it is no multiple of
        // 1000.
        DktqhkStep2Activity b = commit(start(DktqhkStep2Activity.class, step1(0, 0)), "1740.88");
        waitFor(b::isFinishing);
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
        // The fund falls by the whole 1740.88 (71773.24 to 70032.36), while the loan balance falls
        // by 877.95 (318600.30 to 317722.35).
        assertEquals("317722.35", loanBalance());
        assertEquals("70032.36", FundTest.balance());
    }

    @Test
    public void repayingWhatIsOwedIsBlockedOnlyWhenNothingIsOwed() {
        loginAs("u1001");
        // The server's live loan record is edited after login; step1 opens a new screen each time,
        // so each call sees the latest oweprin.
        JsonObject loan = server.data.get("fund").getAsJsonObject("loans").getAsJsonObject("u1001");
        loan.addProperty("oweprin", "0.00");
        // Nothing owed, so Next is refused and starts nothing.
        assertNull(step1(0, 0));
        assertEquals("应还未还本金为零，请选择其他还款方式", ShadowToast.getTextOfLatestToast());
        loan.addProperty("oweprin", "0.50");
        // Any owed amount above zero, even 0.50, lets step 1 pass; position 0 travels as repaytype
        // "1".
        assertEquals("1", step1(0, 0).getStringExtra("repaytype"));
    }
}
