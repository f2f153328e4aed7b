/*
 * Draws each approval step as a new HorizontalTitleValue with its title and date, coloring the
 * value by comparing the step number with the current step given to the constructor.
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

/**
 * 贷款进度：已办理的环节（序号不大于当前环节）蓝色，未办理的灰色
 */
public class DkjdAdapter extends MBaseAdapter<CommonBean> {
	/**
	 * Current step number as a decimal string, parsed again on every getView.
	 */
	private String apprflagID;

	public DkjdAdapter(Context c, List<CommonBean> lst, String apprflagID) {
		super(c, lst);
		this.apprflagID = apprflagID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonBean bean = mDatas.get(position);
		HorizontalTitleValue view = new HorizontalTitleValue(mContext);
		view.setTitle(bean.getTitle());
		view.setValue(bean.getInfo());
		// Both name and apprflagID must parse as integers, or a NumberFormatException is thrown.
		// With apprflagID "3", steps 1 to 3 get main_blue and step 4 gets main_gray.
		view.setValueTxColor(Integer.parseInt(bean.getName()) <= Integer.parseInt(apprflagID) ? R.color.main_blue : R.color.main_gray);
		return view;
	}
}
