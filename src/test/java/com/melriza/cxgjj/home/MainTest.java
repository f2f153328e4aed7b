/*
 * Checks the launcher screen: its five tabs, the Home grid and marquee, and the News tab's paging
 * and article pages. Expected titles are computed from the test server's own news data by titles,
 * so the checks follow whatever that data holds; one test removes items from the data before
 * launching, and another stops and restarts the server. Lists and the marquee fill asynchronously,
 * so each check waits for them first.
 */
package com.melriza.cxgjj.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MainActivity;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.bean.ZxdtBean;
import com.melriza.cxgjj.server.ApiServer;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The launcher's five tabs, the Home marquee and the News tab. */
public class MainTest extends AppTest {

    private MainActivity launch() {
        // The intent a launcher sends, so the main screen starts as when opened from the home
        // screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(MainActivity.class, intent);
    }

    /** The server's titles of a classification, newest first. */
    private List<String> titles(String classification) {
        List<JsonObject> items = new ArrayList<>();
        // Every news item of the given classification is kept, in the data's order.
        for (JsonElement e : server.data.get("news").getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("classification").getAsString().equals(classification)) {
                items.add(e.getAsJsonObject());
            }
        }
        // Release times are compared as strings with b before a, giving newest first.
        items.sort((a, b) -> b.get("releasetime").getAsString().compareTo(a.get("releasetime").getAsString()));
        List<String> out = new ArrayList<>();
        for (JsonObject o : items) {
            out.add(o.get("title").getAsString());
        }
        return out;
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Every adapter item is taken, so this assumes the news list has no header or footer
        // views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((ZxdtBean) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    @Test
    public void launcherShowsFiveTabsAndGridItem0OpensNews() {
        MainActivity main = launch();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        assertEquals("[首页, 资讯, 业务大厅, 便民服务, 我的]", texts(tabs).toString());
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(screen(main).contains("中心动态"));

        GridView grid = main.findViewById(R.id.fragment_home_gv);
        // Grid item 0 switches the pager to the news page and checks its tab.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        ListView list = main.findViewById(R.id.fn_listview_news);
        waitFor(() -> list.getAdapter() != null);
        // The first page is the 10 newest 0101 titles.
        assertEquals(titles("0101").subList(0, 10), rows(list));
    }

    @Test
    public void marqueeShowsServerTitlesAndOpensTheArticle() {
        MainActivity main = launch();
        MarqueeView marquee = main.findViewById(R.id.fragment_home_infoms);
        waitFor(() -> marquee.getChildCount() > 0);
        // The marquee shows the 5 newest 0101 titles.
        assertEquals(titles("0101").subList(0, 5), childTexts(marquee));

        marquee.getCurrentView().performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The clicked title opens its article by id, under the fixed title 通知公告.
        assertEquals("1001", next.getStringExtra("titleId"));
        assertEquals("通知公告", next.getStringExtra("title"));
    }

    private static List<String> childTexts(MarqueeView marquee) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            out.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void marqueeWithoutNewsSaysSo() {
        JsonArray news = server.data.get("news").getAsJsonArray("news");
        // Walking backwards keeps removals from shifting items not yet visited.
        for (int i = news.size() - 1; i >= 0; i--) {
            if ("0101".equals(news.get(i).getAsJsonObject().get("classification").getAsString())) {
                news.remove(i);
            }
        }
        MainActivity main = launch();
        waitFor(() -> "暂时没有新的新闻信息".equals(ShadowToast.getTextOfLatestToast()));
        // With no 0101 news the marquee gets no children, only the toast.
        assertEquals(0, ((MarqueeView) main.findViewById(R.id.fragment_home_infoms)).getChildCount());
    }

    @Test
    public void newsTabPagesOpensArticlesAndSwitches() throws Exception {
        MainActivity main = launch();
        ((RadioButton) main.findViewById(R.id.main_tab_news)).performClick();
        ListView list = main.findViewById(R.id.fn_listview_news);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> gzdt = titles("0101");
        assertEquals(gzdt.subList(0, 10), rows(list));

        // a load-more that can't reach the server leaves page 2 to the next one
        list.setSelection(9);
        settle();
        // The server is stopped before the idle scroll, so the page-2 request cannot connect.
        server.stop();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> "请检查网络设置!".equals(ShadowToast.getTextOfLatestToast()));
        // The field is reassigned so later data reads and requests use the new server.
        server = ApiServer.start();

        // load more at the end of the list: page 2 is appended
        list.setSelection(9);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() > 10);
        // After page 2 the list equals all 0101 titles, so two pages hold them all.
        assertEquals(gzdt, rows(list));

        // a row opens its article, whose content comes from the server
        list.performItemClick(null, 11, 11);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("工作动态", next.getStringExtra("title"));
        NewsDetailsActivity details = start(NewsDetailsActivity.class, next);
        waitFor(() -> screen(details).contains("长兴县住房公积金管理中心 2026-12-05"));
        // The article's content comes from the server, and it is checked to carry that row's
        // title.
        assertTrue(screen(details).contains(gzdt.get(11)));

        // 中心文件 lists the 0102 rows
        ((RadioButton) main.findViewById(R.id.fragment_news_wj)).performClick();
        // Switching to 中心文件 replaces the list with the 0102 titles.
        waitFor(() -> rows(list).equals(titles("0102")));
    }
}
