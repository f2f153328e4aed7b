/*
 * Binds each LpContentBean to a row of up to three title/info pairs: the first two come from the
 * bean's list and the third from its content. Rows are recycled through a ViewHolder held in the
 * view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.LpContentBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class LpcxContentAdapter extends MBaseAdapter<LpContentBean> {
	public LpcxContentAdapter(Context c, List<LpContentBean> lst) {
		super(c, lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_lpcx_content, null);
			holder.title1 = (TextView) convertView.findViewById(R.id.item_lpcx_content_title1);
			holder.title2 = (TextView) convertView.findViewById(R.id.item_lpcx_content_title2);
			holder.title3 = (TextView) convertView.findViewById(R.id.item_lpcx_content_title3);
			holder.info1 = (TextView) convertView.findViewById(R.id.item_lpcx_content_info1);
			holder.info2 = (TextView) convertView.findViewById(R.id.item_lpcx_content_info2);
			holder.info3 = (TextView) convertView.findViewById(R.id.item_lpcx_content_info3);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.item_lpcx_content_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The six texts are blanked before filling. A reused row that fails the size checks then
		// shows nothing, not the previous item's text.
		LpContentBean bean = mDatas.get(position);
		// Both lists must be non-null. Rows are filled only when content has at least one entry
		// and list has at least two. Otherwise the row is left blank.
		holder.title1.setText("");
		holder.info1.setText("");
		holder.title2.setText("");
		holder.info2.setText("");
		holder.title3.setText("");
		holder.info3.setText("");
		// content is checked first, so when content is empty the size of list is never read.
		if (bean.getContent().size() != 0) {
			if (bean.getList().size() > 1) {
				// Example: a list of three entries and a content of two show list[0], list[1] and
				// content[0]; list[2] and content[1] are not shown.
				holder.title1.setText(bean.getList().get(0).getTitle());
				holder.info1.setText(bean.getList().get(0).getInfo());
				holder.title2.setText(bean.getList().get(1).getTitle());
				holder.info2.setText(bean.getList().get(1).getInfo());
				holder.title3.setText(bean.getContent().get(0).getTitle());
				holder.info3.setText(bean.getContent().get(0).getInfo());
			}
		}

		return convertView;
	}

	public class ViewHolder {
		TextView title1;
		TextView title2;
		TextView title3;
		TextView info1;
		TextView info2;
		TextView info3;
		LinearLayout layout;
	}
}
