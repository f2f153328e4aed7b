/*
 * Title-value row inflated into itself, with an optional trailing image. XML attributes set the
 * first title and value, and the setters change them later.
 */
package com.melriza.cxgjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;

/**
 * 一行：左边标题，右边内容，最右可带图标（如箭头）
 */
public class HorizontalTitleValue extends LinearLayout {

    private TextView title, value;
    private ImageView info;

    public HorizontalTitleValue(Context context) {
        // Rows created in code pass null attrs, so both styled values read as null and the texts
        // start empty.
        this(context, null);
    }

    public HorizontalTitleValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated children inside this layout before the lookups
        // below.
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_title_value, this, true);
        title = (TextView) findViewById(R.id.htv_title);
        value = (TextView) findViewById(R.id.htv_value);
        info = (ImageView) findViewById(R.id.htv_info);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTitleValue);
        setTitle(a.getString(R.styleable.HorizontalTitleValue_title));
        setValue(a.getString(R.styleable.HorizontalTitleValue_htv_value));
        a.recycle();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setValue(String text) {
        value.setText(text);
    }

    public String getValue() {
        return value.getText().toString();
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setValueTxColor(int colorRes) {
        // Takes a color resource id, not a color value, and resolves it against this view's
        // context.
        value.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * @param imgRes 图片资源id，0为不显示
     */
    public void setInfoImage(int imgRes) {
        // 0 hides the image with GONE, so it takes no space; any other id shows that image.
        if (imgRes == 0) {
            info.setVisibility(View.GONE);
        } else {
            info.setImageResource(imgRes);
            info.setVisibility(View.VISIBLE);
        }
    }
}
