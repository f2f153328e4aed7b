/*
 * Fetches and lists a repayment plan that the server computes from four string extras of the
 * launching Intent. initParams reads the extras and calls httpRequest at once. A successful
 * response is parsed into mList, one inner list per plan row, and message 2 makes handler install
 * the adapter. Failures only show a toast and leave the list empty.
 */
package com.melriza.cxgjj.activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.DksshkjhAdapter;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DksshkjhActivity extends BaseActivity {
    private ListView mListView;
    private List<List<CommonBean>> mList;
    private DksshkjhAdapter mAdapter;
    /**
     * Passed to the request unchanged; a missing extra arrives as null.
     */
    private String surplusLoanAmount, loanDuration, surplusLoanInterestRate, repaymentType;
    public static final String TAG = "DksshkjhActivity";

    @Override
    protected int getLayout() {
        return R.layout.activity_dkss_result_hkjh;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        Intent intent = getIntent();
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        setTitle("还款计划");
        httpRequest();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.dkss_result_hkjh_list);
    }

    /**
     * One request per activity start, with no retry.
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getDkssHkjh(surplusLoanAmount, loanDuration, surplusLoanInterestRate, repaymentType, new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // A body without recode is treated like a network failure.
                    if (json.has("recode")) {
                        String recode = json.getString("recode");
                        String msg = null;
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            mList = new ArrayList<>();
                            if (json.has("result")) {
                                // result is a JSON array of arrays; each inner array becomes one
                                // plan row for the adapter.
                                mList = gson.fromJson(json.getString("result"), new TypeToken<List<List<CommonBean>>>() {
                                }.getType());
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            Toast.makeText(DksshkjhActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DksshkjhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DksshkjhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Handles only message 2, and builds the adapter on the thread that created the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // An empty or null plan leaves the list without an adapter, so nothing is
                    // shown.
                    if (null != mList && mList.size() != 0) {
                        mAdapter = new DksshkjhAdapter(DksshkjhActivity.this, mList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    });
}
