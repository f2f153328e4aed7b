/*
 * Tests the branch-query tab screen with its nearby list, detail page, dialling and map, plus the
 * queue screens, with location permitted. The static helpers here are shared with HousingTest and
 * ShakeTest. grantLocation is called before any screen that locates, rows reads a list as text,
 * and click taps a row and returns the activity it started.
 */
package com.melriza.cxgjj.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.wdcx.MapActivity;
import com.melriza.cxgjj.activity.wdcx.PdlhActivity;
import com.melriza.cxgjj.activity.wdcx.PdlhCompleteActivity;
import com.melriza.cxgjj.activity.wdcx.WdcxTabActivity;
import com.melriza.cxgjj.activity.wdcx.WdcxdtActivity;
import com.melriza.cxgjj.bean.QueueInfoBean;
import com.melriza.cxgjj.fragment.ZjwdDetailFragment;
import com.melriza.cxgjj.fragment.ZjwdFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Branch query (网点查询) and queue screens. */
public class BranchTest extends AppTest {

    /**
     * Grants both location permissions to the application, so the screens go straight to locating
     * instead of stopping at a permission request.
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns the listview_common of the first attached fragment of the given type, and throws
     * AssertionError when no such fragment is attached.
     */
    static ListView list(WdcxTabActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.listview_common);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of each row of a list, joined by |. */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // A null adapter ends the loop at once, so a list that has not been filled gives an empty
        // result. getView with a null convertView builds each row fresh from the adapter's data.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(String.join("|", texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    static Intent click(Activity a, ListView lv, int row) {
        // Passes the row number as both position and id, then settles pending work so the start
        // the click causes is queued. The returned intent is removed from the queue, and is null
        // if the row started nothing.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        settle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void nearestBranchesThenDetailDialsAndShowsMap() {
        grantLocation();
        WdcxTabActivity a = start(WdcxTabActivity.class, new Intent("com.cx.gjj.app.WDCX"));
        ListView lv = list(a, ZjwdFragment.class);
        waitFor(() -> lv.getAdapter() != null);

        // Branches within reach of 104.0657,30.6595, nearest first; the far one is left out.
        List<String> rows = rows(lv);
        // Five branches pass the distance filter. The first is under a kilometre and shown as
        // three-digit metres; later ones are shown in kilometres with one decimal.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("住房公积金管理中心服务大厅\\|1\\d\\d米"));
        assertTrue(rows.get(1), rows.get(1).startsWith("青羊区服务网点|1.4公里"));
        assertTrue(rows.get(4).startsWith("高新区服务网点|7.7公里"));

        // A row opens its detail on page 0.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        settle();
        // Tapping a nearby row switches the pager to page 0, where the detail fragment lists that
        // branch.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.activity_wdcx_main_vp)).getCurrentItem());
        ListView detail = list(a, ZjwdDetailFragment.class);
        assertEquals("网点名称|青羊区服务网点", rows(detail).get(0));

        // Detail row 1 holds the phone and dials it; row 2 holds the position and opens the map
        // with x and y passed as strings.
        Intent dial = click(a, detail, 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-86120001", dial.getDataString());

        Intent map = click(a, detail, 2);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("104.0520", map.getStringExtra("x"));
        assertEquals("30.6650", map.getStringExtra("y"));
        MapActivity m = start(MapActivity.class, map);
        assertTrue(screen(m).startsWith("返回|青羊区服务网点"));
        String url = shadowOf((WebView) m.findViewById(R.id.activity_webView)).getLastLoadedUrl();
        // The map URL puts y before x, as the asserted "30.6650,104.0520" shows.
        assertTrue(url, url.contains("location=30.6650,104.0520"));
    }

    @Test
    public void afterRecreationARowStillOpensItsDetail() {
        grantLocation();
        ActivityController<WdcxTabActivity> c = Robolectric.buildActivity(WdcxTabActivity.class,
                new Intent("com.cx.gjj.app.WDCX")).setup();
        // recreate rebuilds the activity and its fragments from saved state; the check is that the
        // restored list still drives the restored detail fragment.
        WdcxTabActivity a = c.recreate().get();
        ListView lv = list(a, ZjwdFragment.class);
        waitFor(() -> lv.getAdapter() != null);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        settle();
        assertEquals(0, ((ViewPager) a.findViewById(R.id.activity_wdcx_main_vp)).getCurrentItem());
        assertEquals("网点名称|青羊区服务网点", rows(list(a, ZjwdDetailFragment.class)).get(0));
    }

    @Test
    public void positionWithNoBranchNearFindsNone() {
        grantLocation();
        String old = System.getProperty("cxgjj.location");
        // Setting cxgjj.location moves the position to one with no branch nearby; the earlier
        // value is put back in finally for later tests.
        System.setProperty("cxgjj.location", "116.3975,39.9087");
        try {
            WdcxTabActivity a = start(WdcxTabActivity.class, new Intent("com.cx.gjj.app.WDCX"));
            waitFor(() -> "附近暂无网点".equals(ShadowToast.getTextOfLatestToast()));
            // When nothing is near, the list is never given an adapter.
            assertNull(list(a, ZjwdFragment.class).getAdapter());
        } finally {
            System.setProperty("cxgjj.location", old);
        }
    }

    @Test
    public void radiosUnderConstructionAndQueueScreensOpen() {
        grantLocation();
        WdcxTabActivity a = start(WdcxTabActivity.class, new Intent("com.cx.gjj.app.WDCX"));
        a.findViewById(R.id.activity_wdcx_radio_wdyy).performClick();
        assertEquals("正在建设中，敬请期待！", ShadowToast.getTextOfLatestToast());
        // The branch-by-area screen (started only by the unattached WdyyFragment) opens, empty as coded.
        WdcxdtActivity d = start(WdcxdtActivity.class, new Intent(a, WdcxdtActivity.class)
                .putExtra("websiteType", "1").putExtra("areid", "0001").putExtra("title", "青羊区服务网点"));
        assertTrue(screen(d).contains("网点查询"));
        assertNull(((ListView) d.findViewById(R.id.lv_content)).getAdapter());

        PdlhActivity p = start(PdlhActivity.class, new Intent(RuntimeEnvironment.getApplication(), PdlhActivity.class));
        assertTrue(screen(p).contains("排队取号"));
        // PdlhCompleteActivity accepts an empty QueueInfoBean and stays open.
        Intent done = new Intent(p, PdlhCompleteActivity.class).putExtra("bean", new QueueInfoBean());
        PdlhCompleteActivity c = start(PdlhCompleteActivity.class, done);
        assertTrue(screen(c).contains("排队取号"));
        assertFalse(c.isFinishing());
    }
}
