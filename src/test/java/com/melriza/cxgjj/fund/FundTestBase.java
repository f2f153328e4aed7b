package com.melriza.cxgjj.fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;

import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the fund and loan tests. */
abstract class FundTestBase extends AppTest {

    static final String PHONE = "13800000001";

    /** Opens the date picker of a date row, chooses the date and confirms. */
    static void pickDate(Activity a, int rowId, int y, int m, int d) {
        a.findViewById(rowId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The code the app's 获取验证码 request had the gateway stand-in send to the phone. */
    String smsCode(String phone) {
        waitFor(() -> server.smsCodes.containsKey(phone));
        return server.smsCodes.get(phone);
    }

    /** Rows of a list once its adapter is set, without header and footer views. */
    static int rows(ListView lv) {
        waitFor(() -> lv.getAdapter() != null);
        return lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
    }
}
