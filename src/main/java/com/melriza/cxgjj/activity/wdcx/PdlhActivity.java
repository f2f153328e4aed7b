/*
 * Screen for taking a queue number at a service point. It inflates listview_common and shows the
 * back and forward buttons and the R.string.pdqh title. Its handler, on message 1, opens
 * PdlhCompleteActivity with queueinfobean under the extra key "bean". getStringDateShort is a
 * static helper that formats today's date.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.QueueInfoBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约拿号Activity  网点排队
 */
public class PdlhActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "PdqhActivity";
    private TextView tips;//温馨提示
    private TextView centername;//城市中心
    private TextView date;//日期
    private TextView ywlx; //业务类型


    private Button commit;//确认

    private String websitecode;
    private String websitename;
    private String curdate;
    private String tip;
    private String jobid; //业务类型id
    private String jobname; //业务类型名称
    /**
     * Passed whole to PdlhCompleteActivity under "bean", so QueueInfoBean must stay Serializable
     * or Parcelable for putExtra.
     */
    private QueueInfoBean queueinfobean;//预约信息的bean


    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.pdqh);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    class MyturnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * A new SimpleDateFormat is created per call, because the class is not thread-safe. The result
     * uses the device's default time zone, with a four-digit year, two-digit month and two-digit
     * day joined by hyphens.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStringDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 opens the completion page; other message codes are ignored.
                case 1:
                    Intent intent=new Intent(PdlhActivity.this, PdlhCompleteActivity.class);
                    intent.putExtra("bean", queueinfobean);
                    startActivity(intent);
                    break;
            }
        }
    };
}
