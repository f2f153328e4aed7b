/*
 * Second step of an early loan repayment screen. It takes a JSON object of loan figures and the
 * repayment type and settlement codes from the intent, shows account and minimum-amount rows at
 * the top, and shows three repayment rows at the bottom whose values depend on the type. For
 * partial repayment the bottom rows are recomputed as the amount is typed. The user requests an
 * SMS code for a phone number, then commit checks the amount against the type's rule and sends the
 * request. On success the screen returns result 1 and closes. Fields parsed at start-up are read
 * later by the amount check, the recompute, the commit and the SMS request.
 */
package com.melriza.cxgjj.activity.dk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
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
 * Acts as the click listener for both the commit and the get-code buttons and tells them apart by
 * view id in onClick.
 */
public class DktqhkStep2Activity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "DktqhkStep2Activity";
    private LinearLayout uplayout, bottomlayout, getyzmlayout;
    private String jsondata, repaytype, settlemode;
    /**
     * Labels for repay types 1 to 3 in order, matching the codes handled in getBminfoDatas.
     */
    private String[] hklxs = new String[]{"偿还应还未还", "提前全部还款", "提前部分还款"};
    private String[] jsfss = new String[]{"公积金转账", "电子银行转账"};
    private EditTextLayout tqhkje, tel, yzm;
    private Button commit, getyzm;
    private List<Map<String, String>> upinfoMap;
    private List<Map<String, String>> bminfoMap;
    private JSONObject jsonobject;
    private JSONObject returnData;
    /**
     * Request fields, filled by checkParamsforCommit and getSmsCode just before the calls that
     * send them.
     */
    private String telno, repaytolamt, ahdrepayamt, bankaccnum, transfsum, cashsum, loancontrnum;
    /**
     * owepun through remainterm hold raw JSON text set by getBminfoDatas and are parsed to numbers
     * only when they are needed.
     */
    private String fundsource, checkcode, owepun, oweprin, oweint, newint, undueprin, remainterm;
    private String fullname;//借款人姓名
    private String zjhm;//借款人证件号码

    /**
     * Uses the views assigned in findView, so findView must have run before this method.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);

        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            setTitle(intent.getStringExtra("title"));
        }
        jsondata = intent.getStringExtra("json");
        settlemode = intent.getStringExtra("settlemode");
        repaytype = intent.getStringExtra("repaytype");

        // Besides building the top rows, this stores the parsed object in returnData, which the
        // commit and SMS steps later read for bankaccnum, loancontrnum and accname.
        getUpinfoMapDatas(jsondata);
        addViews(upinfoMap, uplayout);
        // Must run before any typing, because it fills newint and undueprin, which refreshBmViews
        // and isJeOk use.
        getBminfoDatas(jsondata, repaytype);
        addViews(bminfoMap, bottomlayout);

        getyzmlayout.setVisibility(View.VISIBLE);
        commit.setOnClickListener(this);
        getyzm.setOnClickListener(this);
        // Recomputes the bottom rows after every edit; only partial repayment (type 3) changes
        // them.
        tqhkje.addTextWacher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                refreshBmViews(amount);
            }
        });
    }

    @Override
    protected void findView() {
        uplayout = (LinearLayout) findViewById(R.id.activity_dktqhk_step2_baseinfo_layout);
        bottomlayout = (LinearLayout) findViewById(R.id.activity_dktqhk_step2_hkinfo_layout);
        getyzmlayout = (LinearLayout) findViewById(R.id.activity_dktqhk_step2_getyzm_layout);

        tqhkje = (EditTextLayout) findViewById(R.id.activity_dktqhk_step2_tqhkje);
        tel = (EditTextLayout) findViewById(R.id.activity_dktqhk_step2_tel);
        yzm = (EditTextLayout) findViewById(R.id.activity_dktqhk_step2_smsyzm);
        commit = (Button) findViewById(R.id.activity_dktqhk_step2_commit);
        getyzm = (Button) findViewById(R.id.activity_dktqhk_step2_getsmsyzn_btn);
    }

    /**
     * 按输入的还款金额刷新下方还款信息显示
     *
     * @param repaytolamt
     */
    private void refreshBmViews(String repaytolamt) {
        // When the field is emptied, the rows keep the last shown values and are not reset to
        // zero.
        if (repaytolamt == null || "".equals(repaytolamt)) {
            return;
        }
        // Example: undueprin 50000, newint 120 and amount 2000 give a principal of 1880.0 and a
        // remaining principal of 48120.0. The rows at index 0 and 1 are the first two added by
        // initBminfoDatas.
        if ("3".equals(repaytype)) {
            String oweprin = String.valueOf(add(repaytolamt) - add(newint));//其中归还本金
            String undueprin = String.valueOf(add(DktqhkStep2Activity.this.undueprin) - add(repaytolamt) + add(newint));//还款后剩余本金
            ((HorizontalTitleValue) bottomlayout.getChildAt(0)).setValue(oweprin);
            ((HorizontalTitleValue) bottomlayout.getChildAt(1)).setValue(undueprin);
        }
    }

    /**
     * Each map becomes one title/value row, and its tag records its position from 0. A null or
     * empty list adds nothing.
     */
    private void addViews(List<Map<String, String>> list, LinearLayout layout) {
        if (list == null || list.size() == 0) {
            return;
        }
        int index = 0;
        for (Map<String, String> map : list) {
            HorizontalTitleValue horizontalTitleValue = new HorizontalTitleValue(this);
            horizontalTitleValue.setTitle(map.get("title"));
            horizontalTitleValue.setValue(map.get("info"));
            horizontalTitleValue.setTag(index++);
            layout.addView(horizontalTitleValue);
        }
    }

    /**
     * 上层信息(显示“accnum 公积金个人账号；ahdrepaylowamt 本次最少还款金额”)
     *
     * @param json 解析的json
     */
    private void getUpinfoMapDatas(final String json) {
        if (json == null || "".equals(json)) {
            return;
        }
        try {
            returnData = new JSONObject(json);
            upinfoMap = new ArrayList<>();
            // Only accnum and ahdrepaylowamt produce rows, so their order follows the order keys()
            // returns, not the order of the switch cases.
            Iterator<String> keys = returnData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = "";
                // If getString fails, the value stays empty and the key is still matched below.
                try {
                    value = returnData.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                switch (key) {
                    case "accnum":
                        map.put("title", "公积金个人账号");
                        map.put("info", value);
                        upinfoMap.add(map);
                        break;
                    case "ahdrepaylowamt":
                        map.put("title", "本次最少还款金额");
                        map.put("info", value);
                        upinfoMap.add(map);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下层还款信息：oweprin 应还本金；owepun 应还罚息；oweint 应还利息
     *
     * @param json
     */
    private void getBminfoDatas(final String json, final String repaytype) {
        if (json == null || "".equals(json)) {
            return;
        }
        try {
            // This local object shadows the returnData field, which is set only in
            // getUpinfoMapDatas.
            JSONObject returnData = new JSONObject(json);
            bminfoMap = new ArrayList<>();
            // getString throws if any of these six keys is missing. The catch then ends the method
            // with bminfoMap still empty, so addViews adds no bottom rows.
            owepun = returnData.getString("owepun");
            oweprin = returnData.getString("oweprin");
            oweint = returnData.getString("oweint");
            newint = returnData.getString("newint");
            undueprin = returnData.getString("undueprin");
            remainterm = returnData.getString("remainterm");
            //1偿还应还未还；2提前全部还款；3提前部分还款
            switch (repaytype) {
                // Type 1 shows the overdue principal with the current undueprin and term as
                // after-values. Type 2 shows all of undueprin repaid, with zero principal and zero
                // terms left.
                case "1":
                    initBminfoDatas(oweprin, undueprin, remainterm);
                    break;
                case "2":
                    initBminfoDatas(undueprin, "0", "0");
                    break;
                case "3":
                    // No amount has been typed yet, so these start at 0 minus newint and at
                    // undueprin plus newint. For example, newint 120 and undueprin 50000 show
                    // -120.0 and 50120.0 until refreshBmViews updates them.
                    String oweprin = String.valueOf(add("") - add(newint));//其中归还本金
                    Double undueprin = add(DktqhkStep2Activity.this.undueprin) - add("") + add(newint);//还款后剩余本金
                    initBminfoDatas(oweprin, String.valueOf(undueprin), remainterm);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds three rows in this fixed order; refreshBmViews relies on principal being first and
     * remaining principal second.
     */
    private void initBminfoDatas(String oweprin, String undueprin, String remainterm) {
        Map<String, String> map = new HashMap<>();
        map.put("title", "其中归还本金");
        map.put("info", oweprin);
        bminfoMap.add(map);
        map = new HashMap<>();
        map.put("title", "还款后剩余本金");
        map.put("info", undueprin);
        bminfoMap.add(map);
        map = new HashMap<>();
        map.put("title", "还款后剩余还款期数");
        map.put("info", remainterm);
        bminfoMap.add(map);
    }

    /**
     * Parses a numeric string to a double, treating null, empty or a lone "." (an amount being
     * typed) as 0. Other non-numeric text makes Double.valueOf throw NumberFormatException.
     */
    private double add(String num) {
        if (num == null || "".equals(num) || ".".equals(num)) {
            return 0;
        }
        return Double.valueOf(num);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dktqhk_step2;
    }

    private void checkParamsforCommit() {

        // All request fields are read fresh from the inputs on each press.
        repaytolamt = tqhkje.getText();
        checkcode = yzm.getText();
        telno = tel.getText();
        // Settlemode 1 puts the whole amount in transfsum with fundsource 1, and settlemode 5 puts
        // it in cashsum with fundsource 2. Any other code leaves these fields as they were.
        if ("1".equals(settlemode)) {
            transfsum = repaytolamt;
            cashsum = "0";
            fundsource = "1";
        } else if ("5".equals(settlemode)) {
            transfsum = "0";
            cashsum = repaytolamt;
            fundsource = "2";
        }
        try {
            // ahdrepayamt carries the amount only for partial repayment; types 1 and 2 send 0.
            if ("3".equals(repaytype)) {
                ahdrepayamt = repaytolamt;
            } else {
                ahdrepayamt = "0";
            }
            bankaccnum = returnData.getString("bankaccnum");
            loancontrnum = returnData.getString("loancontrnum");
            fullname = returnData.getString("accname");
            zjhm = BaseApp.getInstance().getSurplusAccount();
        } catch (JSONException e) {
            // A missing key stops the commit here without any message to the user.
            e.printStackTrace();
            return;
        }
        // Checks run in order and stop at the first failure: empty amount, then empty phone, then
        // the type rule. isJeOk returns empty text when the amount passes.
        if ("".equals(repaytolamt)) {
            ToastUtils.showShort(this, "请输入提前还款金额");
        } else if ("".equals(telno)) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (!"".equals(isJeOk(repaytype))) {
            ToastUtils.showShort(this, isJeOk(repaytype));
        } else {
            commitTqhkInfo();
        }
    }

    /**
     * Shows a progress dialog and sends the fields gathered by checkParamsforCommit, so it relies
     * on that method having filled them.
     */
    public void commitTqhkInfo() {
        mprogressHUD = ProgressHUD.show(this, "提交中...",
                cancelabletime, null);

        api.commitTqhkInfo(ahdrepayamt, bankaccnum, transfsum, cashsum, settlemode,
                repaytype, repaytolamt, loancontrnum, fundsource, checkcode, telno, new NetCommonCallBack<String>() {
                    @Override
                    public void onFinished() {
                        dialogdismiss();
                        super.onFinished();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Errors are told apart by the exception text, and only connection and
                        // timeout failures get a toast here.
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, result);
                        dialogdismiss();
                        try {
                            JSONObject object = new JSONObject(result);
                            String recode = object.getString("recode");
                            String msg = object.getString("msg");
                            // Recode 000000 means success: the server message is shown, and
                            // message 1 closes the screen with result 1. Any other code only shows
                            // the message.
                            if ("000000".equals(recode)) {
                                ToastUtils.showShort(DktqhkStep2Activity.this, msg);
                                handler.sendEmptyMessage(1);
                            } else {
                                ToastUtils.showShort(DktqhkStep2Activity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(result);
                    }
                });
    }

    /**
     * Created as a field during construction, so its callback runs on the main thread. Returning
     * false lets the Handler's own handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(DktqhkStep2Activity.this, "短信验证码发送成功!");
                    break;
                case 1:
                    setResult(1);
                    finish();
                    break;
                case 11:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // Only the commit and get-code buttons register this listener in initParams.
        switch (v.getId()) {
            case R.id.activity_dktqhk_step2_commit:
                checkParamsforCommit();
                break;
            case R.id.activity_dktqhk_step2_getsmsyzn_btn:
                getSmsCode();
                break;
        }
    }

    /**
     * Returns an error message for the typed amount, or empty text if the amount fits the repay
     * type's rule. The owe* strings must already have been set by getBminfoDatas.
     */
    private String isJeOk(String repaytype) {
        String result = "";
        Double repayamount = add(repaytolamt);
        switch (repaytype) {
            // Example: oweprin 1000, oweint 50.25 and owepun 0 accept 1050.25 and reject 1050.26.
            case "1": //偿还应还未还
                // Type 1 accepts only the sum of oweprin, oweint and owepun, to the cent. Any other
                // amount is rejected.
                if (Math.abs(repayamount - (Double.valueOf(oweprin) + Double.valueOf(oweint) + Double.valueOf(owepun))) >= 0.005) {
                    result = "输入的还款金额不正确！";
                }
                break;

            case "2": //提前全部还款
                // Type 2 accepts only the sum of undueprin and newint, to the cent.
                if (Math.abs(repayamount - (Double.valueOf(undueprin) + Double.valueOf(newint))) >= 0.005) {
                    result = "输入的还款金额不正确！";
                }
                break;

            case "3": //提前部分还款
                // The type 3 range runs from newint up to undueprin plus newint; with undueprin
                // 50000 and newint 120, that is 120 to 50120.
                Double top = Double.valueOf(undueprin) + Double.valueOf(newint);
                Double bottom = Double.valueOf(newint);
                if (repayamount > top || repayamount < bottom) {
                    result = "输入的还款金额不正确！";
                }
                // This check runs after the range check, so its message replaces the range message
                // when both fail. For example, 2500 fails here and 2000 passes.
                if (repayamount < 1000 || repayamount % 1000 != 0) {
                    result = "金额必须大于1000，且必须是1000的整数倍！";
                }
                break;
        }
        return result;
    }

    /**
     * 获取短信验证码
     * 请求参数：telno,fullname,zjhm
     */
    private void getSmsCode() {
        // The phone, name and id number are read on each press. A JSON error leaves fullname as it
        // was, and the request is still sent.
        telno = tel.getText();
        try {
            fullname = returnData.getString("accname");
            zjhm = BaseApp.getInstance().getSurplusAccount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("".equals(telno)) {
            ToastUtils.showShort(this, "请输入手机号");
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "验证中...",
                cancelabletime, null);

        api.getSmsYzm(fullname, zjhm, telno, new NetCommonCallBack<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();

                // Parsed with Gson here instead of org.json. Recode 000000 posts message 0, which
                // shows the code-sent toast through the handler.
                JsonObject jsonobject = new JsonParser().parse(result).getAsJsonObject();
                String recode = jsonobject.get("recode").getAsString();
                String msg = jsonobject.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(0);
                } else {
                    ToastUtils.showShort(DktqhkStep2Activity.this, msg);
                }
            }
        });
    }
}
