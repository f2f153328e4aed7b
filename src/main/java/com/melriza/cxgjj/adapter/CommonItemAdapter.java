/*
 * Shows each ListBean as one item_wdly row, reusing convertView when the list supplies one.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * 列表：每行显示ListBean的标题与内容
 */
public class CommonItemAdapter extends MBaseAdapter<ListBean> {

    public CommonItemAdapter(Context context, List<ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wdly, null);
        }
        // Title goes into the view with the content id and info into the one with the time id.
        // Both are set on every call, so a reused row shows only the current bean.
        ListBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.item_wdly_content)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.item_wdly_time)).setText(bean.getInfo());
        return convertView;
    }
}
