/*
 * Shows each WdcxBean's area name as the title of an item_title_arrow row, recycling rows through
 * a ViewHolder in the view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.WdcxBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class WdcxAdapter extends MBaseAdapter<WdcxBean> {
	public WdcxAdapter(Context c, List<WdcxBean> lst) {
		super(c, lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot false lets the row take its layout params from the list without being
			// added to it, since the list adds rows itself.
			convertView = mLayoutInflater.inflate(R.layout.item_title_arrow, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WdcxBean bean = mDatas.get(position);
		holder.title.setText(bean.getAreaName());
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
	}
}
