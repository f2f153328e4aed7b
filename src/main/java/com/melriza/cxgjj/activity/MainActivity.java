/*
 * Builds the five-page main screen: a ViewPager over a fixed list of fragments, with a RadioGroup
 * of tabs kept in step with it. Page and tab indices must match. Selecting page i checks the
 * group's child i, and checking a tab moves the pager to that tab's child index. So the group's
 * children must be RadioButtons in the same order as the fragment list. HomeFragment can also
 * switch pages through its listener, which passes a page index straight to the pager.
 */
package com.melriza.cxgjj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.fragment.BmfwFragment;
import com.melriza.cxgjj.fragment.HomeFragment;
import com.melriza.cxgjj.fragment.MineFragment;
import com.melriza.cxgjj.fragment.NewsFragment;
import com.melriza.cxgjj.fragment.YwdtFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、资讯、业务大厅、便民服务、我的，五个标签页
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioGroup tabs;
    /**
     * Filled once in initParams; the adapter reads it by position, so list order is page order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
    }

    @Override
    protected void initParams() {
        showBackwardView(false);
        showForwardView(false);
        setTitle(R.string.app_name);

        HomeFragment homeFragment = new HomeFragment();
        // The index from HomeFragment is used as a page index as is; for example, 1 selects the
        // NewsFragment page.
        homeFragment.setOnChangeToNewsListener(index -> viewPager.setCurrentItem(index));
        fragments.add(homeFragment);
        fragments.add(new NewsFragment());
        fragments.add(new YwdtFragment());
        fragments.add(new BmfwFragment());
        fragments.add(new MineFragment());

        // FragmentPagerAdapter asks getItem for a page's fragment when it needs one; all five
        // fragments already exist at this point.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Pager to tabs: a swipe checks the matching RadioButton, which fires the checked listener
        // below, and that sets the same page again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabs.getChildAt(position)).setChecked(true);
            }
        });
        // Tabs to pager: checkedId is a view id, so it is turned into the child's position. For
        // example, checking the third button moves the pager to page 2.
        tabs.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId))));
    }
}
