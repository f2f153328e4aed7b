/*
 * Shows the withdrawal-business screen. Its button opens WyftqActivity with the tipstxt text as
 * the "tips" extra and a slide-in-from-right transition. On message 1, the handler splits tipstxt
 * at semicolons and shows the first part, with its semicolon restored, in one notice view and the
 * second part in the other.
 */
package com.melriza.cxgjj.activity.gjj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetApi;

public class TqywblActivity extends BaseActivity {
    private static String TAG = TqywblActivity.class.getSimpleName();
    private Button tq;
    private NetApi netApi;
    /**
     * Static, so the text is shared by every instance of this screen and outlives each one.
     */
    private static String tipstxt = "";
    private TextView tips_notice_1;
    private TextView tips_notice_2;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // split drops the separator, which is why the first part gets its ";" back; for
                // "a;b" the views show "a;" and "b".
                String[] tips = tipstxt.split(";");
                tips_notice_1.setText(tips[0] + ";");
                tips_notice_2.setText(tips[1]);
            }
            return false;
        }
    });

    /**
     * The NetApi is created with the activity object, before findView or initParams run.
     */
    public TqywblActivity() {
        netApi = new NetApi();
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.tqywbl);
        tq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"tipstxt==="+tipstxt);
                Intent intent = new Intent(TqywblActivity.this, WyftqActivity.class);
                intent.putExtra("tips", tipstxt);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tqywbl;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findView() {
        tips_notice_1 = (TextView) findViewById(R.id.tips_notice_1);
        tips_notice_2 = (TextView) findViewById(R.id.tips_notice_2);
        tq = (Button) findViewById(R.id.wyftq_btn);
    }

}
