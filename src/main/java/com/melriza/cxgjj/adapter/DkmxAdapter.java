/*
 * Builds one list row for each inner list of ListBean items: a fresh container with one
 * HorizontalTitleValue per item, showing its title and info in list order.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.List;

public class DkmxAdapter extends MBaseAdapter<List<ListBean>> {
	public DkmxAdapter(Context c, List<List<ListBean>> lst) {
		super(c,lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each row starts empty; reusing it without clearing would
		// stack old items. An empty inner list gives an empty row.
		View contain = mLayoutInflater.inflate(R.layout.linearlayout_container, null);
		LinearLayout container = (LinearLayout) contain.findViewById(R.id.llayout_container);
		List<ListBean> bean = mDatas.get(position);
		for (ListBean b : bean) {
			HorizontalTitleValue view = new HorizontalTitleValue(mContext);
			view.setTitle(b.getTitle());
			view.setValue(b.getInfo());
			container.addView(view);
		}
		return contain;
	}
}
