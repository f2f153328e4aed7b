/*
 * Lets the user bind a bank card in two server steps: request an SMS code, then submit the
 * binding. findView looks up the views and attaches one click listener to the get-code, agreement
 * and next buttons. initParams fills the bank spinner and keeps sbanccode and agree in step with
 * the spinner and checkbox. Each button validates the form fields before calling the api. A
 * successful binding is posted to the handler, which shows a toast and closes the screen; other
 * results only show the server's message.
 */
package com.melriza.cxgjj.activity.setting;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.adapter.TitleSpinnerAdapter;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.x;

/**
 * 名称：银行卡绑定
 */

public class YhkBindActivity extends BaseActivity {

    private static String TAG = "YhkBindActivity";


    private Spinner yhmc;                 //银行名称
    private EditTextLayout tel;              //手机号
    private EditTextLayout zjhm;             //证件号码
    private EditTextLayout name;             //姓名
    private EditTextLayout yhkh;             //银行卡号
    private EditTextLayout yzm;              //短信验证码
    private Button getyzm;                   //获取验证码的按钮
    private CheckBox ifagree;                //同意支付协议
    private TextView proto;                  //支付协议
    private Button donext;                   //下一步

    private TextView tvZfxy; // 跳转 支付协议

    /**
     * Set only by the spinner listener from bankcodes at the selected position, so it stays null
     * until a selection event arrives; it is sent as is on commit.
     */
    private String sbanccode;                //银行名称编码
    private String sname;                    //姓名
    private String scardno;                  //证件号码
    private String stel;                     //手机号
    private String syzm;                    //短信验证码

    private String sbankaccnum;             //银行卡号
    /**
     * Mirrors the checkbox through the listener set in initParams; checkParamsToCommit refuses to
     * submit while it is false.
     */
    private boolean agree = false;          //是否同意支付划款协议

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.yhkbd);
        // The adapter shows banks while the listener reads bankcodes at the same position, so the
        // two arrays must keep the same order and length, nine entries each.
        yhmc.setAdapter(new TitleSpinnerAdapter(this, banks, 0));
        yhmc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // For example, position 5 shows 云南省富滇银行 from banks and stores 0007 from bankcodes.
                sbanccode = bankcodes[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This link opens ZfxyActivity, which loads the agreement from the server; the proto view
        // instead goes through the shared listener to NewsDetailsActivity.
        tvZfxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(YhkBindActivity.this, ZfxyActivity.class);
                startActivity(intent);
            }
        });
        // Selects the first bank; the listener above is what turns that selection into sbanccode,
        // here 0001.
        yhmc.setSelection(0);

        ifagree.setOnCheckedChangeListener((buttonView, isChecked) -> agree = isChecked);
    }

    /**
     * initParams dereferences the views assigned here, so this lookup has to have run before it.
     */
    @Override
    protected void findView() {
        yhmc = (Spinner) findViewById(R.id.yhkbd_yhmc);
        yhkh = (EditTextLayout) findViewById(R.id.yhkbd_yhkh);
        zjhm = (EditTextLayout) findViewById(R.id.yhkbd_zjhm);
        name = (EditTextLayout) findViewById(R.id.yhkbd_xm);
        tel = (EditTextLayout) findViewById(R.id.yhkbd_sjh);
        yzm = (EditTextLayout) findViewById(R.id.yhkbd_yzm);
        getyzm = (Button) findViewById(R.id.yhkbind_getyzm);
        ifagree = (CheckBox) findViewById(R.id.yhkbd_proto_agree);
        proto = (TextView) findViewById(R.id.yhkbd_proto);
        donext = (Button) findViewById(R.id.yhkbd_next);
        // One listener serves all three views and picks its action by view id.
        donext.setOnClickListener(listener);
        getyzm.setOnClickListener(listener);
        proto.setOnClickListener(listener);
        tvZfxy = (TextView) findViewById(R.id.textview_zfxy);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_yhkbd;
    }

    /**
     * Display names shown by the spinner, in the same order as bankcodes.
     */
    private String[] banks = new String[]{"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "交通银行", "云南省富滇银行", "云南省农村信用社", "中国邮政储蓄银行", "曲靖市商业银行"};
    private String[] bankcodes = new String[]{"0001", "0002", "0003", "0004", "0005", "0007", "0016", "0008", "0017"};

    /**
     * Ids other than the three wired in findView do nothing; the agreement case opens the article
     * screen with a fixed title and titleId.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.yhkbind_getyzm:
                checkParamsToGetYzm();
                break;
            case R.id.yhkbd_proto:
                Intent intent = new Intent(this, NewsDetailsActivity.class);
                intent.putExtra("title", "支付协议");
                intent.putExtra("titleId", "8411");
                startActivity(intent);

                break;
            case R.id.yhkbd_next:
                checkParamsToCommit();
                break;
        }
    };

    //获取验证码前判断输入是否合格
    public void checkParamsToGetYzm() {
        // Values are read untrimmed, so a field of only spaces passes; the first empty field,
        // checked in the order name, ID number, phone, shows a toast and stops the request.
        stel = tel.getText();
        sname = name.getText();
        scardno = zjhm.getText();
        if ("".equals(sname)) {
            ToastUtils.showShort(YhkBindActivity.this, "请输入姓名！");
        } else if ("".equals(scardno)) {
            ToastUtils.showShort(YhkBindActivity.this, "请输入证件号码！");
        } else if ("".equals(stel)) {
            ToastUtils.showShort(YhkBindActivity.this, "请输入手机号！");
        } else {
            getSmsCode();
        }
    }

    //点击下一步主要判断输入是否合格
    public void checkParamsToCommit() {

        // Card number, name and ID number are trimmed; phone and SMS code are taken as typed and
        // not checked here. Only card number, name, ID number and the agreement can block the
        // submission.
        sbankaccnum = yhkh.getText().trim();
        sname = name.getText().trim();
        scardno = zjhm.getText().trim();
        syzm = yzm.getText();
        stel = tel.getText();
        if ("".equals(sbankaccnum)) {
            ToastUtils.showShort(YhkBindActivity.this, "请输入银行卡号！");
        } else if ("".equals(sname)) {
            ToastUtils.showShort(YhkBindActivity.this, "请输入姓名！");
        } else if ("".equals(scardno)) {
            ToastUtils.showShort(YhkBindActivity.this, "请输入证件号码！");
        } else if (!agree) {
            ToastUtils.showShort(YhkBindActivity.this, "请阅读支付协议并确认！");
        } else {
            doBindCommit();
        }
    }

    //数据提交
    private void doBindCommit() {
        // The HUD is kept in the inherited mprogressHUD so that dialogdismiss can close it from
        // any callback.
        mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
        // Sends the values collected by checkParamsToCommit plus the bank code chosen in the
        // spinner.
        api.doYhkBind(scardno, stel, syzm, sbanccode, sbankaccnum,
                new NetCommonCallBack<String>() {

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        dialogdismiss();
                        // Errors are told apart by the exception's text; any other failure only
                        // closes the dialog, with no message.
                        if (arg0.toString().contains("ConnectException")) {
                            ToastUtils.showShort(x.app(), "请检查网络设置!");
                        } else if (arg0.toString().contains("SocketTimeoutException")) {
                            ToastUtils.showShort(x.app(), "请求服务器超时!");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Dismissal is repeated here as well as in onError and onSuccess, so the
                        // dialog closes whichever path ends the request.
                        dialogdismiss();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialogdismiss();
                        JsonParser parser = new JsonParser();
                        // Gson's get returns null for a missing member, so a response without
                        // recode or msg throws here; 000000 is treated as success.
                        JsonObject object = parser.parse(result).getAsJsonObject();
                        String recode = object.get("recode").getAsString();
                        String msg = object.get("msg").getAsString();
                        if ("000000".equals(recode)) {
                            // Success is routed through the handler, which shows the toast and
                            // finishes the activity.
                            handler.sendEmptyMessage(2);
                        } else {
                            ToastUtils.showLong(YhkBindActivity.this, msg);
                            // Message 3 has no case in the handler and is ignored.
                            handler.sendEmptyMessage(3);
                        }
                        super.onSuccess(result);
                    }
                });
    }

    /**
     * Built with the constructing thread's looper, so messages run on that thread; returning false
     * lets Handler.handleMessage run too, which does nothing by default.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 2:
                ToastUtils.showShort(YhkBindActivity.this, "绑定成功!");
                finish();
                break;
            default:
                break;
        }
        return false;
    });


    /**
     * 获取短信验证码
     */
    public void getSmsCode() {
        // On success this only toasts; the code itself is not kept, and the user types it into yzm
        // for the commit step.
        mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
        api.getSmsYzm(sname, scardno, stel, new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialogdismiss();
                if (arg0.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (arg0.toString().contains("SocketTimeoutException")) {
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dialogdismiss();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(result).getAsJsonObject();
                String recode = object.get("recode").getAsString();
                String msg = object.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    ToastUtils.showShort(YhkBindActivity.this, "短信验证码发送成功！");
                } else {
                    ToastUtils.showLong(YhkBindActivity.this, msg);
                    handler.sendEmptyMessage(3);
                }
                super.onSuccess(result);
            }
        });
    }
}
