package com.melriza.cxgjj.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.online.ShowImageActivity;
import com.melriza.cxgjj.activity.online.TsjyActivity;
import com.melriza.cxgjj.activity.online.UploadUtils;
import com.melriza.cxgjj.activity.online.ZxlyActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.view.EditTextLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 投诉建议 with a gallery picture, stored by the server and listed in 我的留言. */
public class ComplaintTest extends AppTest {

    /**
     * Logs in before the screen starts, so the submitted record carries userid u1001. Name and
     * contact are filled here, so each test sets only the content or overrides a field.
     */
    private TsjyActivity open() {
        loginAs("u1001");
        TsjyActivity a = start(TsjyActivity.class, new Intent("com.cx.gjj.app.TSJY"));
        settle();
        ((EditTextLayout) a.findViewById(R.id.activity_tsjy_name)).setInfo("李四");
        ((EditTextLayout) a.findViewById(R.id.activity_tsjy_lxfs)).setInfo("13900000002");
        return a;
    }

    /**
     * Reads the server data again on each call, so the waitFor conditions see records added after
     * the submit. The tests expect one complaint before submission: size 1 while refused, 2 once
     * the new one is stored.
     */
    private JsonArray complaints() {
        return server.data.get("online").getAsJsonArray("complaints");
    }

    @Test
    public void complaintWithGalleryPictureIsStoredAndShownInMyMessages() throws Exception {
        TsjyActivity a = open();
        ((EditText) a.findViewById(R.id.activity_tsjy_lynr)).setText("窗口排队时间太长");
        // The counter shows the remaining characters: the content has 8, and 72 are left, so the
        // limit is 80.
        assertEquals("*您还能输入72个字", texts(a.findViewById(R.id.activity_tsjy_num)).get(0));
        shadowOf(a.getApplication()).grantPermissions(GlobalParams.WRITE_READ_EXTERNAL_PERMISSION);
        ShadowActivity sa = shadowOf(a);

        // 图片上传 → ActionSheet → 选取照片 → gallery → crop
        a.findViewById(R.id.activity_tsjy_tpsc).performClick();
        settle();
        clickSheetButton(a, "选取照片");
        Intent pick = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering the gallery result with a content URI makes the activity start a crop
        // request, which the next getNextStartedActivity call returns.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = sa.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs here, so the test writes bytes to the crop's "output" file itself. The
        // result is delivered only after the file is written, so the file exists when the activity
        // handles it.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) { // what the crop app writes
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        // The result carries no data; the picture is the output file the crop intent named.
        sa.receiveResult(crop, Activity.RESULT_OK, null);

        a.findViewById(R.id.activity_tsjy_tpyl).performClick();
        Intent preview = sa.getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the cropped file's path as a plain string extra, not as a URI.
        assertEquals(cropped, new File(preview.getStringExtra("image_urls")));

        // imgurl is a static field, so it is cleared here; the assertion below then sees only the
        // URL this upload sets.
        UploadUtils.imgurl = "";
        // With a picture already chosen, the same button uploads it instead of opening the sheet,
        // as the success toast shows.
        a.findViewById(R.id.activity_tsjy_tpsc).performClick();
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        String url = UploadUtils.imgurl;
        assertTrue(url, url.startsWith(server.base()));

        a.findViewById(R.id.activity_tsjy_tj).performClick();
        // The new record is the second entry, index 1, after the one already present.
        waitFor(() -> complaints().size() == 2);
        JsonObject stored = complaints().get(1).getAsJsonObject();
        // The five stored fields are joined with "|" into a single expected string, so one failing
        // field shows the whole record in the message.
        assertEquals("u1001|李四|13900000002|窗口排队时间太长|" + url,
                String.join("|", stored.get("userid").getAsString(), stored.get("name").getAsString(),
                        stored.get("contact").getAsString(), stored.get("content").getAsString(),
                        stored.get("imgurl").getAsString()));
        waitFor(() -> "提交成功，感谢您的投诉建议！".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.activity_tsjy_wdly).performClick();
        Intent wdly = sa.getNextStartedActivity();
        ZxlyActivity list = start(ZxlyActivity.class, wdly);
        ListView lv = list.findViewById(R.id.listview_common);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        settle();
        // Both messages must appear in list order: 张三's with its date, then the new one from 李四,
        // whose date part is empty (only the two spaces remain).
        assertTrue(screen(list), screen(list).contains("我的留言|希望增加周末办理时间|张三  2026-12-01 09:30|窗口排队时间太长|李四  "));
    }

    @Test
    public void complaintWithAnEmptyFieldIsRefused() {
        TsjyActivity a = open();
        ((EditTextLayout) a.findViewById(R.id.activity_tsjy_lxfs)).setInfo(" ");
        ((EditText) a.findViewById(R.id.activity_tsjy_lynr)).setText("内容");
        // The contact holds only a space, so it counts as empty; the check works on trimmed text.
        a.findViewById(R.id.activity_tsjy_tj).performClick();
        settle();
        assertEquals("请填写您的联系方式！", ShadowToast.getTextOfLatestToast());
        // The refusal sends nothing: the server still holds only the one complaint.
        assertEquals(1, complaints().size());
        // no picture chosen yet: 图片预览 refuses
        a.findViewById(R.id.activity_tsjy_tpyl).performClick();
        assertEquals("请选择要上传的图片后进行预览!", ShadowToast.getTextOfLatestToast());
        // a picked picture on a device without a crop app: the user is told
        shadowOf(a.getApplication()).grantPermissions(GlobalParams.WRITE_READ_EXTERNAL_PERMISSION);
        a.findViewById(R.id.activity_tsjy_tpsc).performClick();
        settle();
        clickSheetButton(a, "选取照片");
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Set after the pick and before its result, so only the crop request fails. It makes
        // starting an activity throw when no app resolves the intent, as a device without a crop
        // app would, and the activity answers with the failure toast.
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("获取失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the button of the latest dialog (the ActionSheet) that shows the text. */
    static void clickSheetButton(Activity a, String text) {
        // Uses the latest dialog, so it must run after the click that opened the sheet and a
        // settle.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        settle();
    }

    /**
     * Searches depth-first, parents before children, and returns true once a matching Button's
     * click is handled. A match whose click returns false lets the search go on to later siblings.
     * When nothing matches it returns false, which the caller ignores.
     */
    static boolean clickText(View v, String text) {
        // contentEquals compares with the CharSequence that getText returns, which need not be a
        // String.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
