/*
 * Robolectric tests that launch the main activity, click every entry of the home grid, the lists
 * on pager tabs 2 and 3 and the mine list, and compare the short class names of the started
 * activities with expected lists, first logged out and then after loginAs. The opened helper
 * switches the view pager to a tab, finds that tab's fragment by its pager tag, clicks each
 * adapter row and calls next once per click. The next helper reads the next started intent from
 * the shadow activity and resolves it either from its explicit component or through the package
 * manager. The main field is set by launch, which must run before opened or next.
 */
package com.melriza.cxgjj.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The tabs' menus open the screens the manifest declares for their actions; login gates them. */
public class NavigationTest extends AppTest {

    /**
     * Shared by the helpers and the tests; it stays null until launch assigns it.
     */
    private MainActivity main;

    private MainActivity launch() {
        // Starts the activity with a MAIN/LAUNCHER intent, the same intent a launcher icon sends.
        main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return main;
    }

    /** Clicks each row of the tab's list and names the activity each started intent resolves to. */
    private List<String> opened(int tab, int listId) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(tab, false);
        // The page fragment is looked up only after settle, so the tab's fragment and its view
        // exist when findFragmentByTag runs.
        settle();
        // The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
        // its pages. If the page is not found, page is null and getView throws.
        Fragment page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + tab);
        AdapterView<?> list = page.getView().findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The click passes a null view and uses the row index as both position and id. Each
            // row adds exactly one entry, so the result has as many entries as the adapter has
            // rows.
            list.performItemClick(null, i, i);
            out.add(next());
        }
        return out;
    }

    private String next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A click that started nothing is recorded as "-", which keeps each entry at the same
        // index as its row.
        if (intent == null) {
            return "-";
        }
        // Explicit intents name their class directly. Action-only intents are matched through the
        // package manager to the activity the manifest declares for that action.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : main.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // Keeps only the simple name, so "com.melriza.cxgjj.activity.LoginActivity" becomes
        // "LoginActivity". A name without a dot gives -1 + 1 = 0 and is kept whole.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void menusOpenTheirScreensAndAskForLoginFirst() {
        launch();
        // While logged out, grid row 0 starts nothing and row 4 goes to LoginActivity.
        assertEquals("[-, YwznActivity, ZcfgActivity, CjwtActivity, LoginActivity, WdcxTabActivity, HzlpcxActivity, DkssActivity]",
                opened(0, R.id.fragment_home_gv).toString());
        assertEquals("[LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity]",
                opened(2, R.id.listview_common).toString());
        // Row 5 of tab 3 leads to LoginActivity while logged out; after login the last assertion
        // expects ZxhdActivity in that slot.
        assertEquals("[YwznActivity, DkssActivity, HzlpcxActivity, WdcxTabActivity, CjwtActivity, LoginActivity]",
                opened(3, R.id.listview_common).toString());
        // Mine-list rows 1 and 5 start nothing.
        assertEquals("[MsgCenterActivity, -, SettingsActivity, QRCodeActivity, VersionInfoActivity, -, ShakeActivity]",
                opened(4, R.id.fragment_mine_lv).toString());

        // After login, the same tab 2 list opens eight different screens instead of LoginActivity
        // each time.
        loginAs("u1001");
        assertEquals("[GjjInfoActivity, GjjMxActivity, DkInfoActivity, DkmxActivity, DkjdActivity, DktqhkActivity, TqywblActivity, YhkBindActivity]",
                opened(2, R.id.listview_common).toString());
        assertEquals("ZxhdActivity", opened(3, R.id.listview_common).get(5));
    }

    @Test
    public void mineHeaderLogsInAndShowsTheUser() {
        launch();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(4);
        settle();
        TextView userid = main.findViewById(R.id.fragment_mine_userid);
        // When logged out, the header shows the loginorregister string and a tap leads to login.
        assertEquals(main.getString(R.string.loginorregister), userid.getText().toString());
        main.findViewById(R.id.fragment_mine_grxx_layout).performClick();
        assertEquals("LoginActivity", next());

        loginAs("u1001");
        settle();
        // The header view fetched before login is reused, so the screen updates that same TextView
        // with the user id.
        assertEquals("u1001", userid.getText().toString());
        main.findViewById(R.id.fragment_mine_grxx_layout).performClick();
        assertEquals("GrxxxgActivity", next());
    }

    @Test
    public void homeTileAsksForLoginThenOpensWithdrawal() {
        launch();
        main.findViewById(R.id.fragment_home_tqywbl).performClick();
        // The withdrawal tile uses startActivityForResult, so its intent is read from the result
        // queue and its package prefix is removed by replace.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("LoginActivity", main.getPackageManager().resolveActivity(login.intent, 0).activityInfo.name
                .replace("com.melriza.cxgjj.activity.", ""));
        // The test feeds back result code 7 with the extra login=true, and the activity then
        // starts TqywblActivity.
        shadowOf(main).receiveResult(login.intent, 7, new Intent().putExtra("login", true));
        assertEquals("TqywblActivity", next());
    }
}
