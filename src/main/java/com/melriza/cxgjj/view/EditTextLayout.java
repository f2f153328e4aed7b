/*
 * Compound row that inflates a title and an EditText into itself. XML attributes set the title,
 * hint and input type; callers then read and write only the EditText.
 */
package com.melriza.cxgjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;

/**
 * 一行输入：左边标题，右边输入框
 */
public class EditTextLayout extends LinearLayout {

    private TextView title;
    private EditText edit;

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views to this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_edit_text_layout, this, true);
        title = (TextView) findViewById(R.id.etl_title);
        edit = (EditText) findViewById(R.id.etl_edit);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout);
        title.setText(a.getString(R.styleable.EditTextLayout_title));
        edit.setHint(a.getString(R.styleable.EditTextLayout_android_hint));
        // Without android:inputType in XML, plain text input is used.
        edit.setInputType(a.getInt(R.styleable.EditTextLayout_android_inputType, InputType.TYPE_CLASS_TEXT));
        // A TypedArray is a shared resource and must be recycled after reading.
        a.recycle();
    }

    public String getText() {
        return edit.getText().toString();
    }

    public void setInfo(String text) {
        edit.setText(text);
    }

    public void setEditEnable(boolean enable) {
        edit.setEnabled(enable);
    }

    /**
     * Watchers accumulate; each call adds another one.
     */
    public void addTextWacher(TextWatcher watcher) {
        edit.addTextChangedListener(watcher);
    }
}
