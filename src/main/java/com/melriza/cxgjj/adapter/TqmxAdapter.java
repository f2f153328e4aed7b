/*
 * Shows each group of ListBean entries as one row of linearlayout_container, adding one
 * HorizontalTitleValue line per entry to the row's container. The ViewHolder in the view tag keeps
 * the container, title and margin views of a recycled row.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.List;

public class TqmxAdapter extends MBaseAdapter<List<ListBean>> {
    public TqmxAdapter(Context c, List<List<ListBean>> lst) {
        super(c,lst);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.linearlayout_container, null);
            holder = new ViewHolder();
            holder.contain=(LinearLayout)convertView.findViewById(R.id.llayout_container);
            holder.title=(TextView)convertView.findViewById(R.id.linearlayout_container_title);
            holder.margin=(TextView)convertView.findViewById(R.id.linearlayout_container_margin);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }
        List<ListBean> list = mDatas.get(position);
        // The margin view is made visible for every row; the title view is not set here.
        holder.margin.setVisibility(View.VISIBLE);
        // A reused row drops the lines of the group it showed before.
        holder.contain.removeAllViews();
        // Lines are built anew on every bind. For example, a group of three entries adds three
        // lines, and an empty group leaves the container empty.
        for(ListBean bean : list){
            HorizontalTitleValue view = new HorizontalTitleValue(mContext);
            view.setTitle(bean.getTitle());
            view.setValue(bean.getInfo());
            holder.contain.addView(view);
        }

        return convertView;
    }

    static  class ViewHolder{
        TextView title;
        LinearLayout contain;
        TextView margin;
    }
}
