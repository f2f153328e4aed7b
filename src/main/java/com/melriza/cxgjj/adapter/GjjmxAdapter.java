/*
 * Shows each GjjmxBean as a row of labelled values and builds an Intent for GjjMxDetailActivity
 * from the same data. getView walks the bean's ListBean entries and picks each one by a substring
 * of its title, filling the row's HorizontalTitleValue lines and copying details into the Intent
 * as extras. An entry whose title holds "下一级" decides whether the date/amount line shows an arrow
 * and opens the detail screen on click, with a flag of "1" or "2".
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.gjj.GjjMxDetailActivity;
import com.melriza.cxgjj.bean.GjjmxBean;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.List;

/**
 * @描述: 公积金明细
 */
public class GjjmxAdapter extends MBaseAdapter<GjjmxBean> {
	public GjjmxAdapter(Context c, List<GjjmxBean> lst) {
		super(c, lst);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_gjjmx, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GjjmxBean bean = mDatas.get(position);
		if (bean != null) {
			// One Intent is made per bound row and the click listeners capture it. Extras added
			// later in the loop are therefore still in it when a click fires, whatever order the
			// entries come in.
			final Intent intent = new Intent(mContext, GjjMxDetailActivity.class);
			// A reused row drops the click of the row it showed before.
			holder.date_je.setOnClickListener(null);
			// Titles are matched with contains, not equals, so one entry can set more than one
			// field if its title holds several of the keys.
			for (ListBean b : bean.getList()) {
				if (b.getTitle().contains("下一级")){
					if ("0".equals(b.getInfo())){  //不需要下一级时 info 为"0"
						// With info "0" the arrow image is cleared, and the line keeps no click
						// listener because the listener was reset above.
						holder.date_je.setInfoImage(0);
					}
					else if ("1".equals(b.getInfo())){
						holder.date_je.setInfoImage(R.mipmap.arrow_dark);
						holder.date_je.setOnClickListener(new View.OnClickListener() {  //需要下一级，点击后跳转”GjjMxDetailActivity“
							@Override
							public void onClick(View v) {
								intent.putExtra("flag", "1");
								mContext.startActivity(intent);
							}
						});
					}
					else if ("2".equals(b.getInfo())){
						holder.date_je.setInfoImage(R.mipmap.arrow_dark);
						holder.date_je.setOnClickListener(new View.OnClickListener() {  //需要下一级，点击后跳转”GjjMxDetailActivity“
							@Override
							public void onClick(View v) {
								intent.putExtra("flag", "2");
								mContext.startActivity(intent);
							}
						});
					}
				}
				// The date becomes the title of the date/amount line and is also sent as the
				// "date" extra.
				if (b.getTitle().contains("日期")) {
					holder.date_je.setTitle(b.getInfo());
					intent.putExtra("date", b.getInfo());
				}
				if (b.getTitle().contains("发生")) {
					holder.date_je.setValue(b.getInfo());
				}
				if (b.getTitle().contains("类型")) {
					holder.ywlx.setValue(b.getInfo());
					intent.putExtra("ywlx", b.getInfo());
				}
				if (b.getTitle().contains("摘要")) {
					holder.ywzy.setValue(b.getInfo());
				}
				if (b.getTitle().contains("账户余额")) {
					holder.zhye.setValue(b.getInfo());
				}
				// The free line is blanked on every pass of the loop, so it is always empty for a
				// bound row.
				holder.free.setValue("");
				// The keys from here on only add extras for the detail screen and show nothing in
				// the row.
				if (b.getTitle().contains("还款金额")) {
					intent.putExtra("hdje", b.getInfo());
				}
				if (b.getTitle().contains("贷款合同")) {
					intent.putExtra("dkht", b.getInfo());
				}
				if (b.getTitle().contains("借款人")) {
					intent.putExtra("jkr", b.getInfo());
				}
				if (b.getTitle().contains("提取利息")) {
					intent.putExtra("tqlx", b.getInfo());
				}
				if (b.getTitle().contains("提取本金")) {
					intent.putExtra("tqbj", b.getInfo());
				}
				if (b.getTitle().contains("提取原因")) {
					intent.putExtra("tqyy", b.getInfo());
				}

			}
		}

		return convertView;
	}

	class ViewHolder {
		HorizontalTitleValue date_je;
		HorizontalTitleValue ywlx;
		HorizontalTitleValue ywzy;
		HorizontalTitleValue zhye;
		HorizontalTitleValue free;

		public ViewHolder(View view) {

			date_je = (HorizontalTitleValue) view.findViewById(R.id.item_gjjmx_date_je);
			ywlx = (HorizontalTitleValue) view.findViewById(R.id.item_gjjmx_ywlx);
			ywzy = (HorizontalTitleValue) view.findViewById(R.id.item_gjjmx_ywzy);
			zhye = (HorizontalTitleValue) view.findViewById(R.id.item_gjjmx_zhye);
			free = (HorizontalTitleValue) view.findViewById(R.id.item_gjjmx_free);

		}
	}

}
