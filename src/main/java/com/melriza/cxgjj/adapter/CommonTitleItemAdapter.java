/*
 * Adapter for function menus. For each position, the item's category decides whether the row is a
 * blank separator or an icon-and-name row.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.FunctionBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * 功能菜单：图标、名称和箭头；category为"4"的项是空白分隔
 */
public class CommonTitleItemAdapter extends MBaseAdapter<FunctionBean> {

    public CommonTitleItemAdapter(Context context, List<FunctionBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionBean bean = mDatas.get(position);
        // Category is compared as the string "4"; such items use no other field.
        if ("4".equals(bean.getCategory())) {
            return mLayoutInflater.inflate(R.layout.item_common_separator, parent, false);
        }
        // A fresh view is inflated on every call and convertView is never reused, so a separator
        // view is never handed back for a title row.
        View view = mLayoutInflater.inflate(R.layout.item_common_title, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.item_common_title_icon);
        TextView name = (TextView) view.findViewById(R.id.item_common_title_name);
        // An imgRes of 0 means no icon, and the layout's own image stays as it is.
        if (bean.getImgRes() != 0) {
            icon.setImageResource(bean.getImgRes());
        }
        name.setText(bean.getFucName());
        return view;
    }
}
