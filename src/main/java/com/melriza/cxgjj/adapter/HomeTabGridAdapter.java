/*
 * Fills grid cells of the item_hometab_grid layout from maps that carry an "icon" and a "title"
 * entry. Cells are recycled through a ViewHolder stored in the view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;
import java.util.Map;

public class HomeTabGridAdapter extends MBaseAdapter<Map<String,Object>> {
	public HomeTabGridAdapter(Context c,List<Map<String,Object>> lst){
    	super(c,lst);
    }
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeTabGridAdapter.ViewHolder holder = null;
		if(convertView == null) {
			holder = new HomeTabGridAdapter.ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_hometab_grid, null);
			holder.title = (TextView)convertView.findViewById(R.id.item_hometab_gv_title);
			holder.image = (ImageView)convertView.findViewById(R.id.item_hometab_gv_img);
			convertView.setTag(holder);
		} else {
			holder = (HomeTabGridAdapter.ViewHolder)convertView.getTag();
		}
		Map<String,Object> map = mDatas.get(position);
		// Both values are cast to Integer. "icon" is used as a drawable resource id and "title" as
		// a string resource id through setText(int). A missing key gives null, which fails on
		// unboxing, and a value of another type fails the cast.
		holder.image.setImageResource((Integer) map.get("icon"));
		holder.title.setText((Integer) map.get("title"));
		return convertView;
	}

    public class ViewHolder {  
        ImageView image;  
        TextView title;
    }  
}
