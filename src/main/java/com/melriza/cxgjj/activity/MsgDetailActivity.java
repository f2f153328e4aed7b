/*
 * Shows a message's title, time and content in three text views. When the user goes back, it
 * reports result code 100 to the caller, but only once the handler has received message 1.
 */
package com.melriza.cxgjj.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;

/**
 * 消息详情页面
 */
public class MsgDetailActivity extends BaseActivity {

    private TextView title, time, content;
    private String msgtype;
    /**
     * Set only by handler message 1; it decides whether onBackPressed sets result 100.
     */
    private boolean success = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    success = true;
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("消息详情");
        getIntent();
    }

    private void changeIfRead(String eventid) {
    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.msg_detail_title);
        time = (TextView) findViewById(R.id.msg_detail_time);
        content = (TextView) findViewById(R.id.msg_detail_content);
    }

    @Override
    public void onForward(View v) {
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        if (success) setResult(100);
        super.onBackPressed();
    }
}
