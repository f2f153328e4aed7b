/*
 * Shows a two-page pager of branch fragments, with the ZjwdDetailFragment detail on page 0 and the
 * ZjwdFragment list on page 1. initParams builds the page list, reusing fragments the manager
 * restored, and opens page 1. It uses mPager, so findView must have run before it. When the list
 * fragment calls onJumpto with a Bundle, the detail fragment gets the bundle and the pager moves
 * to page 0. The first radio button returns the pager to page 1, and the other two only show a
 * toast.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.fragment.WdyyFragment;
import com.melriza.cxgjj.fragment.ZjwdDetailFragment;
import com.melriza.cxgjj.fragment.ZjwdFragment;
import com.melriza.cxgjj.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class WdcxTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ZjwdFragment.OnJumpListener {

	public static final String TAG = "WdcxTabActivity";
	public static final int TAB_ZJWD = 0;
	public static final int TAB_WDYY = 1;
	public static final int TAB_WDPH = 2;

	private RadioGroup radioGroup;
	private NoScrollViewPager mPager;

	private RadioButton rb_zjwd;
	private RadioButton rb_wdyy;
	private RadioButton rb_wdph;
	public boolean isStart = false;

	private List<Fragment> fragment_list;
	private MyPagerAdapter mPagerAdapter;

	public static final int LOGIN_OK = 1;
	/**
	 * Evaluates to 2, one above LOGIN_OK.
	 */
	public static final int LOGIN_CANCEL = LOGIN_OK + 1;

	@Override
	protected int getLayout() {
		return R.layout.activity_wdcx_tab;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.wdcx);
		ZjwdDetailFragment mWdDetailFragment = new ZjwdDetailFragment();
		ZjwdFragment mZjwdFragment = new ZjwdFragment();
		// After a recreation the pager shows the fragments the manager restored, so those are kept.
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof ZjwdDetailFragment) {
				mWdDetailFragment = (ZjwdDetailFragment) f;
			} else if (f instanceof ZjwdFragment) {
				mZjwdFragment = (ZjwdFragment) f;
			}
		}
		// The listener goes on whichever instance ends up in the list, so a restored list fragment
		// still sends its jumps to onJumpto.
		mZjwdFragment.setOnJumpListener(this);
		fragment_list = new ArrayList<Fragment>();
		// The order matters: onJumpto casts index 0 to ZjwdDetailFragment, and index 1 must be the
		// list that initParams and onCheckedChanged open.
		fragment_list.add(mWdDetailFragment);
		fragment_list.add(mZjwdFragment);
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(1);
	}

	@Override
	protected void findView() {
		mPager = (NoScrollViewPager) findViewById(R.id.activity_wdcx_main_vp);
		radioGroup = (RadioGroup) findViewById(R.id.activity_wdcx_radiogroup);
		rb_zjwd = (RadioButton) findViewById(R.id.activity_wdcx_radio_zjwd);
		rb_wdyy = (RadioButton) findViewById(R.id.activity_wdcx_radio_wdyy);
		rb_wdph = (RadioButton) findViewById(R.id.activity_wdcx_radio_wdph);
		radioGroup.setOnCheckedChangeListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("Recycle")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		// Each lookup is null until a fragment has been added under that tag. The wdyy fragment is
		// looked up under the "wdcx" tag.
		ZjwdFragment mZjwdFragment = (ZjwdFragment) fm.findFragmentByTag("zjwd");
		WdyyFragment mWdyyFragment = (WdyyFragment) fm.findFragmentByTag("wdcx");

		FragmentTransaction ft = fm.beginTransaction();
		// Detaches whichever tagged fragments exist before the chosen case attaches or adds its
		// own.
		if (mZjwdFragment != null) {
			ft.detach(mZjwdFragment);
		}
		if (mWdyyFragment != null) {
			ft.detach(mWdyyFragment);
		}

		switch (checkedId) {
		case R.id.activity_wdcx_radio_zjwd:
			// The first selection creates the list fragment and adds it under the "zjwd" tag.
			// Later selections find it by that tag and reattach it.
			if (mZjwdFragment == null) {
				mZjwdFragment = new ZjwdFragment();
				ft.add(R.id.activity_wdcx_main_vp, mZjwdFragment, "zjwd");
			} else {
				ft.attach(mZjwdFragment);
			}
			// the nearby-branch list is page 1 of the pager
			mPager.setCurrentItem(1);
			break;
		case R.id.activity_wdcx_radio_wdyy:
			// This button and the next only show a short toast and leave the current page as it
			// was.
			ToastUtils.showShort(this, "正在建设中，敬请期待！");
			break;
		case R.id.activity_wdcx_radio_wdph:
			ToastUtils.showShort(this, "正在建设中，敬请期待！");
			break;
		default:
			break;
		}

	}

	@Override
	public void onJumpto(Bundle params) {
		((ZjwdDetailFragment) fragment_list.get(0)).setParams(params);
		mPager.setCurrentItem(0);
	}

	/**
	 * Returns the same instances held in fragment_list, so the page at each index stays the object
	 * kept in initParams.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragment_list.get(position);
		}

		@Override
		public int getCount() {
			// Returns 2 once initParams has run, so getItem receives positions 0 and 1.
			return fragment_list.size();
		}

	}

}
