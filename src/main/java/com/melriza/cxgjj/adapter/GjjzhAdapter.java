/*
 * Shows each CommonBean as one HorizontalTitleValue with the bean's title and info, passing the
 * main_blue color resource id for the value text.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.List;

public class GjjzhAdapter extends MBaseAdapter<CommonBean> {
	public GjjzhAdapter(Context c, List<CommonBean> lst) {
		super(c,lst);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonBean bean = mDatas.get(position);
		// convertView is ignored, so every call builds a new view.
		HorizontalTitleValue view = new HorizontalTitleValue(mContext);
		view.setTitle(bean.getTitle());
		view.setValueTxColor(R.color.main_blue);
		view.setValue(bean.getInfo());
		return view;
	}

}
