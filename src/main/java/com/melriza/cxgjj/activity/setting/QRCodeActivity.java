/*
 * Shows a downloadable QR code for the Android or iOS client, chosen with two radio buttons.
 * getQrcodeurl sends common query "5401" with TO_QRCODE, reads each platform's image URL from the
 * JSON reply into imgurl_android and imgurl_ios, and posts LOADDATA. The handler then shows the
 * Android image through Glide. Switching buttons later loads the stored URL for that platform. A
 * progress HUD covers the request and is dismissed from the handler and from the callbacks.
 */
package com.melriza.cxgjj.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * <p>Title:二维码下载类</p>
 * 
 */
public class QRCodeActivity extends BaseActivity {

    private static final String TAG = "QRCodeActivity";
    private RadioGroup rg_ewm;
    private RadioButton android,ios;
    private ImageView iv_ewm;
    private String imgurl_android,imgurl_ios;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("客户端二维码");
        // rg_ewm is assigned only in findView, so findView must have run before initParams reaches
        // this line.
        rg_ewm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before the query succeeds, both URL fields are still null, so an early switch
                // hands null to Glide.
                switch (checkedId){
                    case R.id.android:
                        Glide.with(QRCodeActivity.this).load(imgurl_android).into(iv_ewm);
                        break;
                    case R.id.ios:
                        Glide.with(QRCodeActivity.this).load(imgurl_ios).into(iv_ewm);
                        break;
                }
                // Queued on every switch, even with no request pending; message 3 only calls
                // dialogdismiss, one second later.
                handler.sendEmptyMessageDelayed(3,1000);
            }
        });
        getQrcodeurl();
    }

    @Override
    protected void findView() {
        rg_ewm = (RadioGroup) findViewById(R.id.rg_ewm);
        android = (RadioButton) findViewById(R.id.android);
        ios = (RadioButton) findViewById(R.id.ios);
        iv_ewm = (ImageView) findViewById(R.id.iv_erweima);
    }

    /**
     * Message 3 only dismisses the dialog. LOADDATA also shows the Android code, whichever
     * button is checked. Returning false lets Handler's own handleMessage run as well, but it is
     * not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 3:
                    dialogdismiss();
                    break;
                case LOADDATA:
                    dialogdismiss();
                    Glide.with(QRCodeActivity.this).load(imgurl_android).into(iv_ewm);
                    break;
            }

            return false;
        }
    });

    private void getQrcodeurl() {
        // A new HUD is opened only when none exists or the current one is hidden, so repeated
        // calls don't stack dialogs.
        if (mprogressHUD == null || !mprogressHUD.isShowing()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        }
        api.getCommonQuerry("5401", TO_QRCODE, new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String recode = object.getString("recode");
                    String msg = "";
                    if (object.has("msg")) {
                        msg = object.getString("msg");
                    }
                    // Only recode "000000" updates the URLs and posts LOADDATA; any other code
                    // leaves the image unchanged and shows nothing.
                    if (recode.equals("000000")) {
                        // Each platform block and its twodimensional key are optional; when one is
                        // missing, that URL keeps its earlier value, null on the first load.
                        if (object.has("resultIOS")) {
                            JSONObject ios = object.getJSONObject("resultIOS");
                            if (ios.has("twodimensional")) {
                                imgurl_ios = ios.getString("twodimensional");
                            }
                        }
                        if (object.has("resultAndroid")) {
                            JSONObject android = object.getJSONObject("resultAndroid");
                            if (android.has("twodimensional")) {
                                imgurl_android = android.getString("twodimensional");
                            }
                        }
                        // Posted only after both fields are read, so the handler's Glide load
                        // always sees the new Android URL.
                        handler.sendEmptyMessage(LOADDATA);
                    }
                } catch (JSONException e) {
                    // A reply without recode, or with a non-object platform block, ends here: no
                    // LOADDATA is sent and the image stays as it was.
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are sorted by the exception's string form; only connection and timeout
                // failures get a toast, and others pass to the base callback silently.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_erweima;
    }
}
