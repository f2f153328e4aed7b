/*
 * Time-slot picker. initParams sets the title from the "title" extra, or from R.string.tqyy when
 * that extra is missing or empty. It then builds one date entry and seven time entries and passes
 * each list to addViews, which appends one titled section to container. Clicking a row shows its
 * title as a toast and opens YyqrActivity with fixed extras.
 */
package com.melriza.cxgjj.activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时间段列表
 *
 */
public class YysjActivity extends BaseActivity {
	private static String TAG = "YysjActivity";

	private LinearLayout container;
	private List<ListBean> date;
	private List<ListBean> time;
	/**
	 * initParams overwrites this with getStringExtra, which can give null, and the following
	 * null-or-empty check falls back to R.string.tqyy.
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
		date = initData(1);
		time = initData(7);
		addViews("请选择日期", date);
		addViews("请选择时间段", time);

	}

	@Override
	protected void findView() {
		container = (LinearLayout) findViewById(R.id.activity_layout_container);
	}

	/**
	 * 初始化数据
	 */
	public List initData(int count) {
		List listData = new ArrayList();
		for (int i = 0; i < count; i++) {
			ListBean bean = new ListBean();
			bean.setTitle("title" + i);
			bean.setInfo("info" + i);
			listData.add(bean);
		}
		return listData;
	}

	/**
	 * Inflates one linearlayout_container, sets its title, fills it with one HorizontalTitleValue
	 * per bean and appends it to container. Sections therefore appear in call order: dates first,
	 * then time slots. bean is final so that each click listener keeps its own row.
	 */
	public void addViews(String title, final List<ListBean> listData) {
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
		for (final ListBean bean : listData) {
			HorizontalTitleValue mTitleValue = new HorizontalTitleValue(this);
			mTitleValue.setTitle(bean.getTitle());
			mTitleValue.setValue("可预约*人");
			mTitleValue.setInfoImage(R.mipmap.arrow_dark);
			mTitleValue.setValueTxColor(R.color.main_blue);
			mTitleValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.showShort(YysjActivity.this, bean.getTitle());
					// The same extras are sent whatever row is clicked, and their keys must match
					// the getStringExtra keys read in YyqrActivity.initParams.
					Intent intent = new Intent(YysjActivity.this, YyqrActivity.class);
					intent.putExtra("title", "提取预约");
					intent.putExtra("yyyw", "公积金提取业务");
					intent.putExtra("yywd", "天堂营业部");
					intent.putExtra("yyrq", "2月29日");
					intent.putExtra("yysj", "22:00");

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
