/*
 * Tests the settings screen: row 0 shows the cache size and clears it, and row 1 opens feedback.
 * The row helper casts the i-th child of the container to HorizontalTitleValue, so these tests
 * depend on the order of the rows.
 */
package com.melriza.cxgjj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.setting.SettingsActivity;
import com.melriza.cxgjj.activity.setting.YjfkActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class SettingsTest extends AppTest {

    private static HorizontalTitleValue row(SettingsActivity a, int i) {
        return (HorizontalTitleValue) ((LinearLayout) a.findViewById(R.id.activity_layout_container)).getChildAt(i);
    }

    @Test
    public void showsCacheSizeAndCleaningMakesItZero() throws Exception {
        // The file sits in a subdirectory, so the size shown must include nested files: 2048 /
        // 1024 gives "2.00KB".
        File sub = new File(app().getCacheDir(), "img");
        sub.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(sub, "a.bin"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity a = start(SettingsActivity.class, new Intent(GlobalParams.SETTINGS));
        assertEquals("2.00KB", row(a, 0).getValue());

        row(a, 0).performClick();
        // Clearing ends in main-looper work posted with a delay; idling 1.5 s of simulated time
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
        // An empty cache is shown as "0KB", without decimals.
        assertEquals("0KB", row(a, 0).getValue());

        // A second tap on an empty cache gives a different toast instead of clearing again.
        row(a, 0).performClick();
        assertEquals("很干净，无须清理哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRowOpensFeedback() {
        SettingsActivity a = start(SettingsActivity.class, new Intent(GlobalParams.SETTINGS));
        row(a, 1).performClick();
        assertEquals(YjfkActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
