/*
 * Drives the first step of early repayment. It loads the loan's repayment info, lists it in a base
 * block and a repayment block, and lets the user pick a repayment type and settlement mode.
 * onSuccess parses the reply and, on recode "000000", posts message 1 to handler, which builds the
 * rows and only then attaches the commit listener. On commit, the raw reply plus the chosen type
 * and mode go to DktqhkStep2Activity. A result code of 1 coming back closes this screen too.
 * oweprin, captured during parsing, decides whether the commit proceeds.
 */
package com.melriza.cxgjj.activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.TitleSpinnerAdapter;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款归还-提前还款
 */
public class DktqhkActivity extends BaseActivity {

    private static String TAG = "DktqhkActivity";
    private LinearLayout baseinfolayout;
    private LinearLayout hkinfolayout;
    private Spinner repaytype_sp;
    private Spinner settlemode_sp;
    /**
     * Spinner positions 0, 1 and 2 map to repaytype "1", "2" and "3" in this order.
     */
    private String[] hklxs = {"偿还应还未还", "提前全部还款", "提前部分还款"};
    /**
     * Position 0 maps to settlemode "1" and position 1 to "5". The same order picks the title
     * extra sent to step 2.
     */
    private String[] jsfss = {"公积金转账", "电子银行转账"};
    private Button commit;
    /**
     * Rebuilt by each parse. Every entry holds a "title" label and an "info" value for one
     * HorizontalTitleValue row.
     */
    private List<Map<String,String>> baseinfoMap;
    private List<Map<String,String>> hkinfoMap;
    /**
     * Raw reply text, forwarded unchanged to step 2 as the "json" extra. returnData is the same
     * text parsed.
     */
    private String jsonData;//服务器返回的json
    private JSONObject returnData;//服务器返回的json
    private String settlemode = "1";//默认第一种结算方式
    private String repaytype = "1";//默认第一种还款类型
    /**
     * Stays empty unless the reply has a top-level oweprin key.
     */
    private String oweprin = "";//应还未还本金

    @Override
    protected int getLayout() {
        return R.layout.activity_dktqhk;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.tqhk);
        repaytype_sp.setAdapter(new TitleSpinnerAdapter(this, hklxs,0));
        //还款类型
        repaytype_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i becomes i + 1, so the second item gives "2".
                repaytype = String.valueOf(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starting at position 0 keeps the UI in line with the default repaytype "1".
        repaytype_sp.setSelection(0);
        settlemode_sp.setAdapter(new TitleSpinnerAdapter(this, jsfss,1));
        //结算方式
        settlemode_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i == 0){
                    settlemode = "1";
                }else if(i == 1){
                    // A position outside 0 and 1 leaves the previous settlemode in place.
                    settlemode = "5";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        settlemode_sp.setSelection(0);
        // Called once per initParams. The spinners are already set, so their defaults hold even if
        // the reply never arrives.
        getTqhkInfo();
    }

    @Override
    protected void findView() {
        baseinfolayout = (LinearLayout) findViewById(R.id.activity_dktqhk_baseinfo_layout);
        hkinfolayout = (LinearLayout) findViewById(R.id.activity_dktqhk_hkinfo_layout);
        repaytype_sp = (Spinner) findViewById(R.id.activity_dktqhk_hklx);
        settlemode_sp = (Spinner) findViewById(R.id.activity_dktqhk_jsfs);
        commit = (Button) findViewById(R.id.activity_dktqhk_nextstep);
    }

    /**
     * Created at field initialisation on the main thread, so the callback runs there and may touch
     * views. Only what == 1 does any work. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    private Handler handler = new Handler(message -> {
        if (message.what == 1) {
            getMapDatas(returnData);
            addViews(baseinfoMap, baseinfolayout);
            addViews(hkinfoMap, hkinfolayout);
            // The listener is attached only after a successful reply, so until then the button
            // does nothing.
            commit.setOnClickListener(view -> {
                // Proceeds when oweprin is non-empty and either its value is not zero or the type
                // is not "1". "1200.00" and "0.50" pass. "0.00" is blocked only for type "1". An
                // empty oweprin always blocks.
                if(!"".equals(oweprin) && (Double.parseDouble(oweprin) != 0 || !"1".equals(repaytype))){
                	Intent intent = new Intent(this,DktqhkStep2Activity.class);
                    intent.putExtra("json",jsonData);
                    intent.putExtra("repaytype",repaytype);
                    intent.putExtra("settlemode",settlemode);
                    // "1" sends jsfss[0] as the title. Any other mode, which is "5" here, sends
                    // jsfss[1].
                    if("1".equals(settlemode)) {
                        intent.putExtra("title", jsfss[0]);
                    }else{
                        intent.putExtra("title", jsfss[1]);
                    }
                    // Request code 0 is not checked. onActivityResult reacts only to the result
                    // code.
                    startActivityForResult(intent,0);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }else{
                    ToastUtils.showShort(DktqhkActivity.this, "应还未还本金为零，请选择其他还款方式");
                }
            });
        }
        return false;
    });
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled step 2, keeps this screen open.
        if(resultCode == 1){
            finish();
        }
    }

    private void addViews(List<Map<String, String>> list, LinearLayout mLinearlayout) {
        if(list == null) return;
        if(list.size() == 0) return;
        // Rows are appended and never cleared, so each call adds to what the layout already holds.
        for(Map<String, String> map : list){
            HorizontalTitleValue hor = new HorizontalTitleValue(this);
            hor.setTitle(map.get("title"));
            hor.setValue(map.get("info"));
            mLinearlayout.addView(hor);
        }
    }

    /**
     * 解析返回数据
     */
    private void getMapDatas(JSONObject result) {
        // A null reply leaves both lists and oweprin unchanged.
        if(result == null)return;
        baseinfoMap = new ArrayList<>();
        hkinfoMap = new ArrayList<>();
        // Scans the top-level keys of the whole reply, so recode and msg are visited too. Keys
        // with no case leave their map unused. Row order follows the order of keys(), not the
        // order of the cases.
        for(Iterator<String> it = result.keys(); it.hasNext();){
            String code = it.next();//获取result下各对象的key值
            String value = "";
            // If the read fails, value stays "" and the row is still added.
            try {
                value = result.getString(code);//获取key对应的值
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String,String> map = new HashMap<>();
            switch (code){
                case "loancontrnum":
                    map.put("title", "贷款合同号");
                    map.put("info", value);
                    baseinfoMap.add(map);
                    break;
                case "accname":
                    map.put("title", "贷款人姓名");
                    map.put("info", value);
                    baseinfoMap.add(map);
                    break;
                case "loanamt":
                    map.put("title", "贷款金额");
                    map.put("info", value);
                    baseinfoMap.add(map);
                    break;
                case "loanbal":
                    map.put("title", "贷款余额");
                    map.put("info", value);
                    baseinfoMap.add(map);
                    break;
                case "oweprin":
                    map.put("title", "应还未还本金");
                    map.put("info", value);
                    hkinfoMap.add(map);
                    // Saved for the commit check. A repeated parse overwrites it with the latest
                    // value.
                    oweprin = value;
                    break;
                case "oweint":
                    map.put("title", "应还未还利息");
                    map.put("info", value);
                    hkinfoMap.add(map);
                    break;
                case "owepun":
                    map.put("title", "未还罚息");
                    map.put("info", value);
                    hkinfoMap.add(map);
                    break;
            }
        }
    }

    /**
     * 请求提前还款信息
     */
    public void getTqhkInfo() {
        // The dialog is dismissed in onSuccess or onError, and again in onFinished.
        mprogressHUD = ProgressHUD.show(DktqhkActivity.this, "加载中...", false, false, null);
        api.getTqhkInfo(new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if(ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                Log.i(TAG,result);
                // Stored before parsing, so step 2 gets the exact text even though only parsed
                // values are shown here.
                jsonData = result;
                try {
                    returnData = new JSONObject(result);
                    // Both "recode" and "msg" are required. If either is missing the failure toast
                    // is shown: no rows, and the button stays inactive.
                    String recode = returnData.getString("recode");
                    String msg = returnData.getString("msg");
                    if("000000".equals(recode)){
                        // Rows are built on the handler rather than directly in this callback. The
                        // parsed reply is read from returnData.
                        handler.sendEmptyMessage(1);
                    }else{
                        // A non-success recode shows the server's msg, and the button stays
                        // without a listener.
                        ToastUtils.showShort(DktqhkActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(DktqhkActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }
        });
    }
}
