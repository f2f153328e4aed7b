/*
 * Drives the loan calculator under Robolectric: calculate fills the input screen and returns the
 * intent its button starts, that intent opens the result screen, and the result screen's buttons
 * start the repayment plan and the commercial-loan comparison. Result screens fill their fields
 * asynchronously, so each test waits for one known field before reading the rest. All figures come
 * from 300000 over 240 months at 3.25 percent, whose first-month interest is 300000 × 3.25% ÷ 12 =
 * 812.50.
 */
package com.melriza.cxgjj.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.dk.DksshkjhActivity;
import com.melriza.cxgjj.activity.dk.DkssActivity;
import com.melriza.cxgjj.activity.dk.DkssresultActivity;
import com.melriza.cxgjj.activity.dk.DksssdbjActivity;
import com.melriza.cxgjj.view.EditTextLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Loan calculator input, results, repayment plan, comparison with a commercial loan. */
public class CalculatorTest extends FundTestBase {

    /** Fills the input screen and presses 开始试算; the intent it starts (or null). */
    static Intent calculate(int type, String... values) {
        DkssActivity a = start(DkssActivity.class, new Intent("com.cx.gjj.app.DKSS"));
        // The values fill these fields by index, so callers pass them in this order and must pass
        // at least five.
        int[] ids = {R.id.activity_dkss_gjjje, R.id.activity_dkss_sdje, R.id.activity_dkss_dkqx,
                R.id.activity_dkss_gjjll, R.id.activity_dkss_sdll};
        for (int i = 0; i < ids.length; i++) {
            ((EditTextLayout) a.findViewById(ids[i])).setInfo(values[i]);
        }
        ((Spinner) a.findViewById(R.id.activity_dkss_hkfs)).setSelection(type);
        // A refused input starts no activity, so getNextStartedActivity returns null, which the
        // first assertion relies on.
        a.findViewById(R.id.activity_dkss_btn).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Input rows are EditTextLayout and are read through its own getText; any other id is cast
        // to TextView and must be one.
        return v instanceof EditTextLayout ? ((EditTextLayout) v).getText() : ((TextView) v).getText().toString();
    }

    @Test
    public void combinedLoanGivesBothPartsThePlanAndTheComparison() {
        // With both amounts empty the calculation is refused with a toast instead of a started
        // screen.
        assertNull(calculate(0, "", "", "240", "3.25", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入"));

        Intent in = calculate(0, "300000", "200000", "240", "3.25", "4.9");
        // Both amounts are given, so the flag is false; the default of true makes a missing extra
        // fail the check.
        assertFalse(in.getBooleanExtra("gjjflag", true));
        DkssresultActivity r = start(DkssresultActivity.class, in);
        waitFor(() -> text(r, R.id.dkss_result_gdyhke).length() > 0);
        // Spinner position 0 is equal installments: 1701.59 × 240 = 408380.95 paid in all, of
        // which 408380.95 − 300000 = 108380.95 is interest.
        assertEquals(Arrays.asList("1701.59", "108380.95元", "408380.95", "1308.89元", "114133.14元", "314133.14元"),
                Arrays.asList(text(r, R.id.dkss_result_gdyhke), text(r, R.id.dkss_result_gdyhlxze),
                        text(r, R.id.dkss_result_gdhkze), text(r, R.id.dkss_result_sdyhke),
                        text(r, R.id.dkss_result_sdyhlxze), text(r, R.id.dkss_result_sdhkze)));
        assertTrue(text(r, R.id.dkss_result_tips).startsWith("等额本金还款较等额本息少 "));

        r.findViewById(R.id.dkss_result_btn_hkjh).performClick();
        DksshkjhActivity plan = start(DksshkjhActivity.class, shadowOf(r).getNextStartedActivity());
        ListView lv = plan.findViewById(R.id.dkss_result_hkjh_list);
        assertEquals(240, rows(lv));
        // The first period pays 812.50 interest, so 1701.59 − 812.50 = 889.09 of principal and
        // 300000 − 889.09 = 299110.91 remains.
        assertEquals(Arrays.asList("期数", "第1期", "月还款额(元)", "1701.59", "其中本金(元)", "889.09", "其中利息(元)",
                "812.50", "剩余本金(元)", "299110.91"), texts(lv.getAdapter().getView(0, null, lv)));

        r.findViewById(R.id.dkss_result_btn_vssd).performClick();
        DksssdbjActivity vs = start(DksssdbjActivity.class, shadowOf(r).getNextStartedActivity());
        waitFor(() -> text(vs, R.id.dkss_sdbj_tv_hkze_ce).length() > 0);
        // The 300000 is set against a commercial loan of the same size at 4.9 percent: 1963.33 −
        // 1701.59 = 261.74 more a month and 471199.72 − 408380.95 = 62818.77 more in total.
        assertEquals(Arrays.asList("1701.59", "1963.33", "261.74", "408380.95", "471199.72", "62818.77"),
                Arrays.asList(text(vs, R.id.dkss_sdbj_tv_yhke_gjjdk), text(vs, R.id.dkss_sdbj_tv_yhke_sydk),
                        text(vs, R.id.dkss_sdbj_tv_yhke_ce), text(vs, R.id.dkss_sdbj_tv_hkze_gjjdk),
                        text(vs, R.id.dkss_sdbj_tv_hkze_sydk), text(vs, R.id.dkss_sdbj_tv_hkze_ce)));
    }

    @Test
    public void fundOnlyEqualPrincipalLoanHidesTheCommercialPart() {
        Intent in = calculate(1, "300000", "", "240", "3.25", "");
        // Spinner position 1 travels as repaymentType "2".
        assertEquals("2", in.getStringExtra("repaymentType"));
        DkssresultActivity r = start(DkssresultActivity.class, in);
        waitFor(() -> text(r, R.id.dkss_result_gdyhke).length() > 0);
        assertEquals(View.GONE, r.findViewById(R.id.activity_dkss_result_sdlayout).getVisibility());
        // Equal principal: 300000 ÷ 240 = 1250 plus 812.50 interest gives 2062.50 in month one;
        // interest falls linearly to one period's worth, so the total is 812.50 × 241 ÷ 2 =
        // 97906.25.
        assertEquals("2062.50 97906.25元 397906.25", text(r, R.id.dkss_result_gdyhke) + " "
                + text(r, R.id.dkss_result_gdyhlxze) + " " + text(r, R.id.dkss_result_gdhkze));
    }
}
