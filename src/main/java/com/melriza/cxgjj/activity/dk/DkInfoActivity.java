/*
 * Fetches the user's loan information as a list of name/info pairs and shows it on the shared
 * account layout. getLoanInfo shows the progress dialog, resets mList and requests the data; a
 * "000000" response with "result" is deserialized into mList and LOADDATA is posted. On LOADDATA
 * the handler takes the "curdaybal" entry out as the balance shown at the top, puts every other
 * entry into the ListView, and appends a footer whose button starts the loan detail screen by
 * action string.
 */
package com.melriza.cxgjj.activity.dk;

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

/**
 * 贷款信息查询
 *
 */
public class DkInfoActivity extends BaseActivity {
    private static String TAG = "DkInfoActivity";
    private TextView zhye;
    private TextView yetitle;
    private GjjzhAdapter mAdapter;
    private LinearLayout yelayout;
    private ListView listview;

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjzh;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dkxxcx);
        getLoanInfo();
    }

    @Override
    protected void findView() {
        yelayout = (LinearLayout) findViewById(R.id.activity_gjjzh_ye_layout);
        yetitle = (TextView) findViewById(R.id.activity_gjjzh_ye_title);
        zhye = (TextView) findViewById(R.id.activity_gjjzh_ye);
        listview = (ListView) findViewById(R.id.activity_gjjzh_lv);
    }

    /**
     * Raw entries from the last successful response; curList is the same list without the balance
     * entry.
     */
    private List<CommonBean> mList;
    private List<CommonBean> curList;

    /**
     * 获取贷款信息
     */
    public void getLoanInfo() {
        mprogressHUD = ProgressHUD.show(DkInfoActivity.this, "加载中...", false, false, null);
        // Starts empty each call. It is replaced only by a "000000" response that contains
        // "result", and only then is LOADDATA posted.
        mList = new ArrayList<CommonBean>();
        api.getLoanInfo(new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                JsonParser parser = new JsonParser();
                JsonObject root = parser.parse(result).getAsJsonObject();
                // recode and msg are both read with get(...).getAsString(), so the body must
                // contain both fields.
                String recode = root.get("recode").getAsString();
                String msg = root.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    if (root.has("result")) {
                        // gson comes from the base class; the TypeToken keeps the generic
                        // List<CommonBean> type, so each array element becomes a CommonBean.
                        mList = gson.fromJson(root.get("result"), new TypeToken<List<CommonBean>>() {
                        }.getType());
                        handler.sendEmptyMessage(LOADDATA);
                    }
                } else {
                    // A non-success code only shows msg; mList stays empty and the screen is left
                    // unchanged.
                    ToastUtils.showShort(DkInfoActivity.this,msg);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connect and timeout errors, matched by their toString text, produce a
                // toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });


    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:

                    break;

                case LOADDATA:
                    // An empty or missing result leaves the balance row hidden and the list
                    // without an adapter.
                    if (mList == null || mList.size() == 0){
                        return false;
                    }
                    yelayout.setVisibility(View.VISIBLE);
                    yetitle.setText(R.string.dkyeyuan);
                    curList = new ArrayList<>();
                    // Example: entries curdaybal, amount and term give the balance text from
                    // curdaybal and a two-row list; if several entries are named curdaybal, the
                    // last one sets the text.
                    for (CommonBean bean:mList){
                        if ("curdaybal".equals(bean.getName())){
                            zhye.setText(bean.getInfo());
                        }else {
                            curList.add(bean);
                        }
                    }
                    mAdapter = new GjjzhAdapter(DkInfoActivity.this, curList);
                    listview.setAdapter(mAdapter);
                    // The footer is added after setAdapter, so it sits below the loan entries.
                    addButton();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    private void addButton() {
        View view = View.inflate(DkInfoActivity.this, R.layout.layout_common_button, null);

        Button btn1 = (Button) view.findViewById(R.id.common_btn1);
        btn1.setText(R.string.grmxz);
        btn1.setOnClickListener(v -> {

            // The screen is found by intent action; if no activity declares this action,
            // startActivity throws ActivityNotFoundException.
            startActivity(new Intent("com.cx.gjj.app.DKMXCX"));


        });

        listview.addFooterView(view);
    }
}
