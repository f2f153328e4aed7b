/*
 * Shows the title of each YwznTypeBean in an item_ywzx row, inflating a row only when no
 * convertView is given.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.YwznTypeBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * 办事指南/常见问题列表：每行显示条目标题
 */
public class YwzxAdapter extends MBaseAdapter<YwznTypeBean> {
    public YwzxAdapter(Context context, List<YwznTypeBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_ywzx, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_ywzx_title)).setText(mDatas.get(position).getTitle());
        // No holder is kept, so findViewById runs on every bind; the text is overwritten each
        // time, so recycled rows stay current.
        return convertView;
    }
}
