/*
 * Binds each FwpjBean to a row of the item_wdly layout, showing its time and its getFwpj text.
 * Rows are recycled through a ViewHolder kept in the view's tag, so the two TextView lookups run
 * only when a row is first inflated.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.FwpjBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class FwpjAdapter extends MBaseAdapter<FwpjBean> {
	public FwpjAdapter(Context c, List<FwpjBean> lst) {
		super(c,lst);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be reused, so a new one is inflated and its holder
		// stored in the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_wdly, null);
			holder = new ViewHolder();

			holder.content = (TextView) convertView.findViewById(R.id.item_wdly_content);
			holder.time = (TextView) convertView.findViewById(R.id.item_wdly_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FwpjBean bean = mDatas.get(position);
		holder.time.setText(bean.getTime());
		holder.content.setText(bean.getFwpj());
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		TextView content;
	}
}
