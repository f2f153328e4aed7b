/*
 * Builds a row in code: a padded title TextView from the title attribute, followed by a Spinner.
 */
package com.melriza.cxgjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.cxgjj.R;

/**
 * 标题加下拉选择框的一行
 */
public class TitleSpinnerLayout extends LinearLayout {

    public TitleSpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView title = new TextView(context);
        // These padding values are raw pixels, not dp.
        title.setPadding(24, 24, 24, 24);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleSpinnerLayout);
        title.setText(a.getString(R.styleable.TitleSpinnerLayout_title));
        a.recycle();
        addView(title);
        // Width 0 with weight 1 gives the Spinner all the width left after the title.
        addView(new Spinner(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
