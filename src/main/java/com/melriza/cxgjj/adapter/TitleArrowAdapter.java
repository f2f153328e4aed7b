/*
 * Shows each string of the list as the title of an item_title_arrow row, recycling rows through a
 * ViewHolder in the view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class TitleArrowAdapter extends MBaseAdapter<String> {
    public TitleArrowAdapter(Context c, List<String> lst) {
        super(c,lst);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // without adding it to the parent; the adapter view adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.item_title_arrow, parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mDatas.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
    }
}
