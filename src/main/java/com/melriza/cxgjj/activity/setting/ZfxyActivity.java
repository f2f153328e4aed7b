/*
 * Downloads the payment agreement for the current account and shows it as plain text. initParams
 * starts the request with the account taken from the BaseApp instance. On a success code the JSON
 * result array is parsed into ZfxyBean items. The first item's HTML content is reduced to text
 * with line breaks and put in the TextView. Failures show a toast, and the handler ignores every
 * message it gets.
 */
package com.melriza.cxgjj.activity.setting;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ZfxyBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * description：支付协议
 */


public class ZfxyActivity extends BaseActivity {

    private TextView textview;

    /**
     * Holds the parsed result array and is replaced on each successful load.
     */
    private List<ZfxyBean> mList;

    /**
     * The switch has no cases, so messages 2 and 3 posted from onSuccess have no effect.
     */
    private Handler handler = new Handler(msg -> {

        switch (msg.what) {

        }
        return false;
    });


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        // Uses the same title string as the bank card binding screen.
        setTitle(R.string.yhkbd);


        // The request starts every time initParams runs; there is no cached copy.
        getZfxy();
    }

    @Override
    protected void findView() {
        textview = (TextView) findViewById(R.id.zfxy);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zfxy;
    }


    private void getZfxy() {
        mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
        api.getZfxy(BaseApp.getInstance().getSurplusAccount(), new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                } else if (ex.toString().contains("SocketTimeoutException")) {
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
                Log.i("支付协议", result);
                dialogdismiss();
                JsonParser p = new JsonParser();
                JsonObject o = p.parse(result).getAsJsonObject();
                String recode = o.get("recode").getAsString();
                String msg = o.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    // The result member is deserialized with the inherited gson into a list of
                    // ZfxyBean.
                    mList = gson.fromJson(o.get("result"),
                            new TypeToken<ArrayList<ZfxyBean>>() {
                            }.getType());
                    for (int i = 0; i < mList.size(); i++) {
                        Log.i("协议", mList.get(i).getCentername());
                    }
                    // Only the first entry is displayed; an empty result list makes get(0) throw.
                    String content = mList.get(0).getContent();
                    // Order matters: paragraph and break tags become line breaks before the
                    // catch-all strips the remaining tags. For example, <p
                    // style="a">A<br/>B&nbsp;C</p> becomes \r\nA\r\nB C. A bare <p> has no space,
                    // so it is not matched here and the catch-all removes it without adding a line
                    // break.
                    content = content.replaceAll("<p .*?>", "\r\n");// 处理代码换行
                    content = content.replaceAll("<br\\s*/?>", "\r\n");// 处理代码换行
                    content = content.replaceAll("\\<.*?>", "");// 去掉其它的<>之间的东西
                    // Only &nbsp; is decoded; any other entity stays in the text as written.
                    content = content.replaceAll("&nbsp;", " ");

                    textview.setText(content);
                    handler.sendEmptyMessage(2);
                } else {
                    ToastUtils.showLong(ZfxyActivity.this, msg);
                    handler.sendEmptyMessage(3);
                }
                super.onSuccess(result);
            }
        });
    }
}
