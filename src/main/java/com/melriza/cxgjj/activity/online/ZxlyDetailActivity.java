/*
 * Detail screen that shows a back button, hides the forward button, sets its title from a string
 * resource and supplies its layout to BaseActivity. findView binds text views for a message with
 * its sender and time, the same three fields for a reply, and an image view.
 */
package com.melriza.cxgjj.activity.online;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.LyDetailBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

public class ZxlyDetailActivity extends BaseActivity {
    private static String TAG = ZxlyDetailActivity.class.getSimpleName();

    /**
     * lynr, lyr and lytime are bound to the message ids, while hflynr, hflyr and hflytime are
     * bound to the hf ids of the reply.
     */
    private TextView hflyr, hflytime, hflynr, lynr, lyr, lytime;
    private ImageView lyimg;
    private LinearLayout kfhf_layout, lynr_layout;
    private LyDetailBean bean;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.wdly);
    }

    @Override
    protected void findView() {
        lynr = (TextView) findViewById(R.id.zxly_detail_lynr);
        lyr = (TextView) findViewById(R.id.zxly_detail_lyr);
        lytime = (TextView) findViewById(R.id.zxly_detail_lysj);

        hflynr = (TextView) findViewById(R.id.zxly_detail_hf_content);
        hflyr = (TextView) findViewById(R.id.zxly_detail_hf_lyr);
        hflytime = (TextView) findViewById(R.id.zxly_detail_hf_lysj);
        lyimg = (ImageView) findViewById(R.id.zxly_detail_img);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_zxly_detail;
    }
}
