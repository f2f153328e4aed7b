/*
 * Each position holds one period's list of CommonBean. getView inflates a fresh container and adds
 * one HorizontalTitleValue per bean, so a period with 5 beans yields 5 title/value lines.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.List;

/**
 * 还款计划：每期一组标题与内容
 */
public class DksshkjhAdapter extends MBaseAdapter<List<CommonBean>> {
	public DksshkjhAdapter(Context c, List<List<CommonBean>> lst) {
		super(c, lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds the rows anew; an empty period list gives
		// an empty container.
		View contain = mLayoutInflater.inflate(R.layout.linearlayout_container, null);
		LinearLayout container = (LinearLayout) contain.findViewById(R.id.llayout_container);
		for (CommonBean b : mDatas.get(position)) {
			HorizontalTitleValue view = new HorizontalTitleValue(mContext);
			view.setTitle(b.getTitle());
			view.setValue(b.getInfo());
			container.addView(view);
		}
		return contain;
	}
}
