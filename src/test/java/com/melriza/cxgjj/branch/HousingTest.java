/*
 * Tests the partner-housing search: an area list whose rows open a project list, and a keyword
 * search that opens the same project screen titled with the keyword. Both paths end in
 * LpcxcontentActivity, read through projects, which starts it from the queued intent and waits
 * until its list has loaded.
 */
package com.melriza.cxgjj.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.wdcx.HzlpcxActivity;
import com.melriza.cxgjj.activity.wdcx.LpcxcontentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Partner housing projects (合作楼盘查询). */
public class HousingTest extends AppTest {

    /**
     * Starts the result screen from the given intent and returns its rows as BranchTest.rows text
     * once the asynchronous load has set an adapter.
     */
    private List<String> projects(Intent intent) {
        LpcxcontentActivity c = start(LpcxcontentActivity.class, intent);
        ListView lv = c.findViewById(R.id.lv_lpcx_content);
        waitFor(() -> lv.getAdapter() != null);
        return BranchTest.rows(lv);
    }

    @Test
    public void areasListRowOpensItsProjectsAndSearchNarrows() {
        HzlpcxActivity a = start(HzlpcxActivity.class, new Intent("com.cx.gjj.app.HZLPCX"));
        ListView areas = a.findViewById(R.id.activity_hzlpcx_lv);
        waitFor(() -> areas.getAdapter() != null);
        assertEquals(List.of("锦江区", "青羊区", "武侯区"), BranchTest.rows(areas));

        Intent area = BranchTest.click(a, areas, 0);
        assertEquals("锦江区", area.getStringExtra("title"));
        assertEquals(List.of("楼盘名称|锦江华庭|开发商|锦城置业有限公司|楼盘地址|锦江区东风路8号",
                "楼盘名称|东湖花园|开发商|东湖地产开发有限公司|楼盘地址|锦江区东湖路66号"), projects(area));

        EditText search = a.findViewById(R.id.etSearch);
        shadowOf(a).setCurrentFocus(search); // the user taps the field
        // The surrounding spaces are trimmed: both the title and the search use "东湖", which
        // matches one project.
        search.setText(" 东湖 ");
        a.findViewById(R.id.btnSearch).performClick();
        Intent found = shadowOf(a).getNextStartedActivity();
        assertEquals("关键字：东湖", found.getStringExtra("title"));
        assertEquals(List.of("楼盘名称|东湖花园|开发商|东湖地产开发有限公司|楼盘地址|锦江区东湖路66号"), projects(found));
    }

    @Test
    public void blankKeywordIsRefusedAndUnknownOneFindsNothing() {
        HzlpcxActivity a = start(HzlpcxActivity.class, new Intent("com.cx.gjj.app.HZLPCX"));
        EditText search = a.findViewById(R.id.etSearch);
        shadowOf(a).setCurrentFocus(search); // the user taps the field
        search.setText("  ");
        a.findViewById(R.id.btnSearch).performClick();
        // A keyword of only spaces counts as blank, so nothing is started.
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        search.setText("不存在的楼盘");
        a.findViewById(R.id.btnSearch).performClick();
        // An unknown keyword still opens the result screen, which reports no match and sets no
        // adapter.
        LpcxcontentActivity c = start(LpcxcontentActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> "未查询到相关楼盘".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) c.findViewById(R.id.lv_lpcx_content)).getAdapter());
    }
}
