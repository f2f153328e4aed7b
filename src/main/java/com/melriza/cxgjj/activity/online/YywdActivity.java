/*
 * Branch picker. It follows the same pattern as the time-slot screen: the title comes from the
 * "title" extra, or from R.string.tqyy when that is missing or empty. It shows one section of five
 * rows built by initData. Clicking any row opens YysjActivity and passes stitle on, so the
 * following screens keep the same title.
 */
package com.melriza.cxgjj.activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约网点选择
 *
 */
public class YywdActivity extends BaseActivity {
	private static String TAG = "YywdActivity";

	private LinearLayout container;
	private List<ListBean> list;
	/**
	 * Overwritten in initParams, and it may become null when no title extra is given. That null is
	 * then forwarded on click, where YysjActivity falls back to its own default title.
	 */
	private String stitle = "提取预约";

	@Override
	protected int getLayout() {
		return R.layout.activity_layout;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		Intent intent = getIntent();
		stitle = intent.getStringExtra("title");
		if (stitle == null || "".equals(stitle)) {
			setTitle(R.string.tqyy);
		} else {
			setTitle(stitle);
		}
		list = initData();
		addViews("请选择网点", list);
	}

	@Override
	protected void findView() {
		container = (LinearLayout) findViewById(R.id.activity_layout_container);
	}

	/**
	 * 初始化数据
	 */
	public List initData() {
		List listData = new ArrayList();
		for (int i = 0; i < 5; i++) {
			ListBean bean = new ListBean();
			bean.setTitle("title" + i);
			bean.setInfo("info" + i);
			listData.add(bean);
		}
		return listData;
	}

	/**
	 * The list parameter hides the field of the same name, so the rows come from the argument.
	 * Each value is set to empty, so a row shows only its title and arrow.
	 */
	public void addViews(String title, List<ListBean> list) {
		// 添加container
		View mLinearLayoutContainer = View.inflate(this,
				R.layout.linearlayout_container, null);
		// 添加listLayout
		LinearLayout mLinearLayoutList = (LinearLayout) mLinearLayoutContainer
				.findViewById(R.id.llayout_container);
		TextView ttv = (TextView) mLinearLayoutContainer
				.findViewById(R.id.linearlayout_container_title);
		ttv.setVisibility(View.VISIBLE);
		ttv.setText(title);
		for (ListBean bean : list) {
			HorizontalTitleValue mTitleValue = new HorizontalTitleValue(this);
			mTitleValue.setTitle(bean.getTitle());
			mTitleValue.setValue("");
			mTitleValue.setInfoImage(R.mipmap.arrow_dark);
	        mTitleValue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YywdActivity.this, YysjActivity.class);
					intent.putExtra("title", stitle);
					startActivity(intent);
				}
			});
			// HorizontalTitleValue添加到listLayout中
			mLinearLayoutList.addView(mTitleValue);
		}
		// listLayout添加到容器中
		container.addView(mLinearLayoutContainer);
	}

}
