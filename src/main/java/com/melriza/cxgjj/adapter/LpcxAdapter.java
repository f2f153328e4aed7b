/*
 * Lists areas by name, one item_title_arrow row each. A ViewHolder kept in the row tag avoids
 * repeating findViewById.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.LpcxlistBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * 合作楼盘查询的区域列表，每行显示区域名称
 */
public class LpcxAdapter extends MBaseAdapter<LpcxlistBean> {
	public LpcxAdapter(Context c, List<LpcxlistBean> lst) {
		super(c, lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row gets a ViewHolder; a recycled row must already carry the one
		// set here, and only its text is changed.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_title_arrow, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only areaName is shown; areaId stays in the bean at this position.
		holder.title.setText(mDatas.get(position).getAreaName());
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
	}
}
