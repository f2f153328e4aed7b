/*
 * Tips screen that shows a title and body passed in by the caller under the intent extras "title"
 * and "content", with a back button and a fixed tips heading.
 */
package com.melriza.cxgjj.activity.setting;

import android.content.Intent;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;

/**
 * 小提示Activity
 */
public class GjjStipsActivity extends BaseActivity {

    private static String TAG = GjjStipsActivity.class.getSimpleName();

    private TextView title, content;
    private String stitle, scontent;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.smalltips);

        // This relies on findView having assigned title and content first. If a caller omits an
        // extra, getStringExtra returns null for that field.
        Intent intent = this.getIntent();
        stitle = intent.getStringExtra("title");
        scontent = intent.getStringExtra("content");
        title.setText(stitle);
        content.setText(scontent);
    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.activity_stips_title);
        content = (TextView) findViewById(R.id.activity_stips_content);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_stips;
    }
}
