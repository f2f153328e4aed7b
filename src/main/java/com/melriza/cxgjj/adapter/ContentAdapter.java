/*
 * Binds a list of CommonBean items to rows that show a title and an info text, one bean per row.
 * Rows come from item_title_info2 and keep their two TextViews in a ViewHolder stored as the view
 * tag, so recycled rows skip the view lookups.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * 账户详情
 */

public class ContentAdapter extends MBaseAdapter<CommonBean> {
    public ContentAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached. Otherwise the holder set here is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_title_info2, null);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.item_ti2_title);
            viewHolder.info = (TextView) convertView.findViewById(R.id.item_ti2_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommonBean bean=mDatas.get(position);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.info.setText(bean.getInfo());
        return convertView;
    }
    class ViewHolder{
        TextView title;
        TextView info;
    }

}
