/*
 * Tests the policy screens. ZcfgActivity lists each category with up to two of its latest article
 * previews. Tapping a category name opens ZcfgListActivity with title and classification extras,
 * and tapping a preview opens NewsDetailsActivity with a titleId. The row helper finds the first
 * laid-out row whose texts contain a string. The last test empties the server's category array
 * before starting the activity and expects a toast and an empty list.
 */
package com.melriza.cxgjj.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.activity.ZcfgListActivity;
import com.melriza.cxgjj.activity.bmfw.ZcfgActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 政策法规, categories with their latest titles → a category's list → the article. */
public class ZcfgTest extends AppTest {

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void categoriesShowLatestTitlesAndOpenTheirListAndArticles() {
        ZcfgActivity a = start(ZcfgActivity.class, new Intent(GlobalParams.ZCFG));
        ListView list = a.findViewById(R.id.listview_common);
        // The test data has three categories, and the list is filled asynchronously.
        waitFor(() -> list.getChildCount() == 3);
        String screen = screen(a);
        // Each category row shows its name, then the title and date of each preview.
        assertTrue(screen, screen.contains("政策法规|国家法规|住房公积金管理条例|2026-03-24|关于改进住房公积金缴存机制的通知|2026-02-10|省市政策"));
        // only the two latest of a category; a category with one article shows one preview
        assertFalse(screen, screen.contains("住房公积金提取管理办法"));
        View local = row(list, "本地办法");
        // The second preview is GONE rather than INVISIBLE, so it takes no space in the row.
        assertEquals(View.GONE, local.findViewById(R.id.item_zcfg_cates_layout2).getVisibility());

        // The click goes to the category-name view inside the row, not to the row itself.
        row(list, "省市政策").findViewById(R.id.item_zcfg_cateslist_cates).performClick();
        Intent toList = shadowOf(a).getNextStartedActivity();
        assertEquals(ZcfgListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("省市政策", toList.getStringExtra("title"));
        assertEquals("0202", toList.getStringExtra("classification"));

        // The second preview of 国家法规 is the notice with id 2002, and tapping it opens its article.
        row(list, "国家法规").findViewById(R.id.item_zcfg_cates_layout2).performClick();
        Intent toArticle = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), toArticle.getComponent().getClassName());
        assertEquals("2002", toArticle.getStringExtra("titleId"));
        NewsDetailsActivity article = start(NewsDetailsActivity.class, toArticle);
        // The article body loads asynchronously, so the test waits for text from it.
        waitFor(() -> screen(article).contains("上限为12%"));
        assertTrue(screen(article), screen(article).contains("国家法规|关于改进住房公积金缴存机制的通知"));
    }

    // The category list comes from appapi70001 (NewsApi: a page of a classification).
    @Test
    public void categoryListShowsItsArticlesAndOpensOne() {
        // Builds the intent the category tap would send, here for classification 0201.
        Intent intent = new Intent(app(), ZcfgListActivity.class)
                .putExtra("title", "国家法规").putExtra("classification", "0201");
        ZcfgListActivity a = start(ZcfgListActivity.class, intent);
        ListView list = a.findViewById(R.id.listview_common);
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(screen(a), screen(a).contains("住房公积金提取管理办法|规范提取条件和程序。|2025-11-05"));
        // Only articles of the requested classification are listed.
        assertFalse(screen(a), screen(a).contains("浙江省"));

        // The third row, at position 2, carries titleId 2003. The category name travels on as the
        // title extra.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent toArticle = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), toArticle.getComponent().getClassName());
        assertEquals("国家法规", toArticle.getStringExtra("title"));
        assertEquals("2003", toArticle.getStringExtra("titleId"));
    }

    @Test
    public void noCategoriesIsToldAsNoNewInformation() {
        // JsonObject.add replaces the existing zcfgCategories member, so the server answers with
        // no categories.
        server.data.get("info").add("zcfgCategories", new com.google.gson.JsonArray());
        ZcfgActivity a = start(ZcfgActivity.class, new Intent(GlobalParams.ZCFG));
        waitFor(() -> "暂时没有新的信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) a.findViewById(R.id.listview_common)).getCount());
    }
}
