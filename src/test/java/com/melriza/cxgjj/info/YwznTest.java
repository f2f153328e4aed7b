/*
 * Tests the guide (BSZN) and FAQ (CJWT) tree screens against the test server. A branch row opens
 * YwznSubListActivity with its node id, and a leaf row opens YwznDetailActivity. The clickItem
 * helper finds the laid-out row whose texts contain a title, clicks it and returns the intent it
 * started. The detailCall helper starts the detail activity from that intent, checks the page URL
 * and that the page defines setQueryList, fires onPageFinished and returns the javascript: URL
 * loaded next. Lists fill asynchronously, so each test waits for a child count before it reads or
 * clicks anything.
 */
package com.melriza.cxgjj.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.bmfw.CjwtActivity;
import com.melriza.cxgjj.activity.bmfw.YwznActivity;
import com.melriza.cxgjj.activity.bmfw.YwznDetailActivity;
import com.melriza.cxgjj.activity.bmfw.YwznSubListActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 办事指南 and 常见问题, tabs → items → sub-list (branch) or detail page (leaf); roots have no pid. */
public class YwznTest extends AppTest {

    /**
     * Only laid-out children are searched. A title that is not visible yet fails with an
     * AssertionError that lists what is shown.
     */
    private static Intent clickItem(Activity a, ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                // The row index is passed as both position and id.
                list.performItemClick(list.getChildAt(i), i, i);
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no item " + title + " in " + texts(list));
    }

    /** Starts the detail page, lets it "finish loading" and returns its javascript: call. */
    private String detailCall(Intent intent) throws Exception {
        // The detail page must be opened by an explicit intent to YwznDetailActivity.
        assertEquals(YwznDetailActivity.class.getName(), intent.getComponent().getClassName());
        YwznDetailActivity d = start(YwznDetailActivity.class, intent);
        WebView view = d.findViewById(R.id.base_web_webview);
        ShadowWebView web = shadowOf(view);
        String page = web.getLastLoadedUrl();
        assertEquals(server.base() + "newsDetail1.jsp?centerId=00087800", page);
        // Fetches the page from the test server to check it defines setQueryList(content, id), the
        // function the later javascript: call invokes.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function setQueryList(content, id)"));
        }
        // Robolectric's WebView does not run pages, so the test fires onPageFinished itself to
        // trigger what the activity does once loading ends.
        web.getWebViewClient().onPageFinished(view, page);
        settle();
        assertTrue(screen(d), screen(d).contains(intent.getStringExtra("title")));
        // After onPageFinished the last loaded URL is the javascript: call, not the page URL.
        return web.getLastLoadedUrl();
    }

    @Test
    public void guideShowsTabsBranchesOpenSubListsAndLeavesTheirPage() throws Exception {
        YwznActivity a = start(YwznActivity.class, new Intent(GlobalParams.BSZN));
        ListView list = a.findViewById(R.id.lv_ywzx_list);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(screen(a), screen(a).contains("办事指南|缴存|提取|贷款|单位缴存登记|个人账户"));

        Intent sub = clickItem(a, list, "个人账户");
        assertEquals(YwznSubListActivity.class.getName(), sub.getComponent().getClassName());
        // The branch passes its tree node id as the "id" extra, and the sub-list uses it to pick
        // its children.
        assertEquals("treeDemo_7", sub.getStringExtra("id"));
        YwznSubListActivity s = start(YwznSubListActivity.class, sub);
        ListView subList = s.findViewById(R.id.lv_ywzxsub_list);
        waitFor(() -> subList.getChildCount() == 2);
        assertTrue(screen(s), screen(s).contains("个人账户|个人账户设立|个人账户转移"));

        String call = detailCall(clickItem(s, subList, "个人账户转移"));
        // The call has the form setQueryList({content}, "nodeId"): the leaf's content object
        // first, then its quoted node id.
        assertTrue(call, call.startsWith("javascript:setQueryList({"));
        assertTrue(call, call.contains("原单位和新单位共同办理账户转移"));
        assertTrue(call, call.endsWith("},\"treeDemo_9\")"));
    }

    @Test
    public void otherTabShowsOnlyItsOwnItems() {
        YwznActivity a = start(YwznActivity.class, new Intent(GlobalParams.BSZN));
        ListView list = a.findViewById(R.id.lv_ywzx_list);
        waitFor(() -> list.getChildCount() == 2);
        ((RadioGroup) a.findViewById(R.id.rg_ywzx)).check(1);
        waitFor(() -> texts(list).contains("购房提取"));
        assertEquals("[购房提取, 退休提取]", texts(list).toString());
    }

    @Test
    public void faqShowsItsOwnTreeAndALeafOpensItsPage() throws Exception {
        CjwtActivity a = start(CjwtActivity.class, new Intent(GlobalParams.CJWT));
        ListView list = a.findViewById(R.id.lv_ywzx_list);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(screen(a), screen(a).contains("常见问题|缴存问题|贷款问题|缴存基数如何确定？|补缴"));
        // The FAQ screen uses its own tree, so guide-only entries must not appear.
        assertFalse(screen(a), screen(a).contains("单位缴存登记"));

        String call = detailCall(clickItem(a, list, "缴存基数如何确定？"));
        assertTrue(call, call.endsWith("},\"treeDemo_33\")"));
        // an id with leading zeros reaches the page as it is
        ((RadioGroup) a.findViewById(R.id.rg_ywzx)).check(1);
        waitFor(() -> texts(list).contains("贷款期限最长多少年？"));
        call = detailCall(clickItem(a, list, "贷款期限最长多少年？"));
        assertTrue(call, call.endsWith("},\"0037\")"));
    }
}
