/*
 * Supplies spinner views for an array of strings, using layout_spinner both for the closed spinner
 * and for its drop-down list. The same array is passed to ArrayAdapter, which supplies the item
 * count, and is also kept here for the text lookups. style sets how the closed view looks: 0
 * stretches the text to full width, and any other value gives an orange background with white
 * text.
 */
package com.melriza.cxgjj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;

public class TitleSpinnerAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private String[] mStringArray;
	private int style = 0;

	public TitleSpinnerAdapter(Context context, String[] stringArray, int style) {
		super(context, android.R.layout.simple_spinner_item, stringArray);
		mContext = context;
		mStringArray = stringArray;
		this.style = style;
	}

	/**
	 * The drop-down item text is centered and its background removed. View.setBackground needs API
	 * level 16, which this lint suppression covers.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.layout_spinner, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.layout_spinner_tv);
		textView.setText(mStringArray[position]);
		textView.setGravity(Gravity.CENTER);
		textView.setBackground(null);// 设置背景
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.layout_spinner, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.layout_spinner_tv);
		if (style == 0) {
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			textView.setBackgroundResource(R.drawable.shape_common_bg_orange);
			textView.setTextColor(mContext.getResources().getColor(R.color.mainWhite));
		}
		textView.setText(mStringArray[position]);
		// The text is right-aligned and vertically centered in both styles.
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		return convertView;
	}
}
