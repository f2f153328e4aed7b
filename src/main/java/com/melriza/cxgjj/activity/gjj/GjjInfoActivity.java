/*
 * Shows the account summary. getGjjInfo is started from initParams and asks api.getAccInfo for a
 * list of name/info entries. A reply whose recode is "000000" is parsed into mList, and message 1
 * is posted to the handler. The handler puts the entry named "balance" into the balance text and
 * gives every other entry to a GjjzhAdapter for the list. It then appends a footer button that
 * starts the activity registered for a fixed intent action. The handler uses views set in
 * findView, so findView must have run before a reply is handled.
 */
package com.melriza.cxgjj.activity.gjj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.GjjzhAdapter;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GjjInfoActivity extends BaseActivity {

    private static String TAG = GjjInfoActivity.class.getSimpleName();
    private TextView zhye;
    private ListView listview;
    private List<CommonBean> mList;
    private List<CommonBean> curList;
    private GjjzhAdapter mAdapter;
    private LinearLayout yelayout;
    private TextView yetitle;


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty or missing result leaves the views as they are and adds no footer.
                    if (mList != null && mList.size() != 0) {
                        yelayout.setVisibility(View.VISIBLE);
                        curList = new ArrayList<>();
                        // For example, entries named balance, a and b put the first into the
                        // balance text and give a two-row list from a and b.
                        for (CommonBean mbean : mList) {
                            if ("balance".equals(mbean.getName())) {
                                zhye.setText(mbean.getInfo());
                            } else {
                                curList.add(mbean);
                            }
                        }
                        mAdapter = new GjjzhAdapter(GjjInfoActivity.this, curList);
                        listview.setAdapter(mAdapter);
                        // Each call inflates and adds one more footer view below the account rows.
                        addButton();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 初始化数据
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.gjjzhcx);
        getGjjInfo();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findView() {
        yelayout = (LinearLayout) findViewById(R.id.activity_gjjzh_ye_layout);
        zhye = (TextView) findViewById(R.id.activity_gjjzh_ye);
        listview = (ListView) findViewById(R.id.activity_gjjzh_lv);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjzh;
    }

    public void getGjjInfo() {
        // A HUD that is already showing is reused, so only one is on screen; dialogdismiss in
        // onFinished or onError closes it.
        if (mprogressHUD == null || !mprogressHUD.isShowing()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        }
        mList = new ArrayList<CommonBean>();
        api.getAccInfo(new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                JsonObject job = new JsonParser().parse(result).getAsJsonObject();
                String recode = job.get("recode").getAsString();
                String msg = job.get("msg").getAsString();
                // Only recode "000000" counts as success. A success reply without a result key
                // changes nothing and shows no toast, and any other code shows the server's msg.
                if ("000000".equals(recode)) {
                    if (job.has("result")) {
                        mList = gson.fromJson(job.get("result"), new TypeToken<List<CommonBean>>() {
                        }.getType());
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    ToastUtils.showShort(GjjInfoActivity.this, msg);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The exception is matched by its text, so only connection and timeout failures
                // get a toast; other errors just close the HUD.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void addButton() {
        // Inflated without a parent so it can be attached to the list as a footer.
        View buttons = View.inflate(this, R.layout.layout_common_button, null);
        Button btn1 = (Button) buttons.findViewById(R.id.common_btn1);
        btn1.setText(R.string.grmxz);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.cx.gjj.app.GJJMXCX");
                startActivity(intent);
            }
        });
        listview.addFooterView(buttons);
    }

}
