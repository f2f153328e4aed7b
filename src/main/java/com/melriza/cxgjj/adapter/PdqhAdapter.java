/*
 * Binds maps to rows of item_pdqh, showing the "wdname", "persons" and "distance" entries in three
 * TextViews. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;
import java.util.Map;

public class PdqhAdapter extends MBaseAdapter<Map> {
	public PdqhAdapter(Context c, List<Map> lst) {
		super(c,lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_pdqh,null);

			holder.wd_yw=(TextView)convertView.findViewById(R.id.item_pdqh_wdname_ywlx);
			holder.persons=(TextView)convertView.findViewById(R.id.item_pdqh_persons);
			holder.distance=(TextView)convertView.findViewById(R.id.item_pdqh_distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = mDatas.get(position);
		// Each value is cast to CharSequence, so the maps must hold strings or other CharSequence
		// values under these keys. Any other type throws ClassCastException.
		holder.wd_yw.setText((CharSequence) map.get("wdname"));
		holder.persons.setText((CharSequence) map.get("persons"));
		holder.distance.setText((CharSequence) map.get("distance"));

		return convertView;
	}

	class ViewHolder {
		TextView wd_yw;
		TextView persons;
		TextView distance;
	}
}
