/*
 * Queries loan approval progress through the shared query call with the fixed "5445" argument and
 * TO_LOAN_JDCX, and lists the steps. getJdinfo shows the progress dialog unless one is visible,
 * parses the body into dkjdBean and posts LOADDATA on the success code. The handler then builds a
 * DkjdAdapter from the result list and approval flag and sets it on the ListView. Other codes show
 * the server message, and connect or timeout errors show a toast.
 */
package com.melriza.cxgjj.activity.dk;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.DkjdBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.x;

/**
 * 贷款进度查询
 *
 */
public class DkjdActivity extends BaseActivity {

    private static String TAG = "DkjdActivity";
    /**
     * Set on every successful response before its code is checked, so it can also hold a
     * non-success response; the handler reads it only after LOADDATA.
     */
    private DkjdBean dkjdBean;
    private ListView jdlist;
    private com.melriza.cxgjj.adapter.DkjdAdapter madapter;

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dkjdcx);
        getJdinfo();
    }

    @Override
    protected void findView() {
        jdlist = (ListView) findViewById(R.id.listview_common);
    }

    /**
     * 贷款进度
     */
    private void getJdinfo() {
        // A dialog that is already showing is reused, so repeated loads do not stack dialogs.
        if (mprogressHUD == null || !mprogressHUD.isShowing()) {
            mprogressHUD = ProgressHUD.show(DkjdActivity.this, "加载中...", false, false, null);
        }

        api.getCommonQuerry("5445", TO_LOAN_JDCX, new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                // The dialog is dismissed here as well as in onSuccess and onError, which covers
                // every exit of the request.
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // The whole response is parsed before recode is checked; only "000000" posts
                // LOADDATA, and any other code shows the server msg.
                dkjdBean = DkjdBean.objectFromData(result);
                String recode = dkjdBean.getRecode();
                String msg = dkjdBean.getMsg();
                if ("000000".equals(recode)) {
                    handler.sendEmptyMessage(LOADDATA);
                } else {
                    ToastUtils.showShort(DkjdActivity.this,msg);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error type is recognised from its toString text; other failures only close
                // the dialog.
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
                // Message 2 is accepted and ignored.
                case 2:
                    break;

                case LOADDATA:
                    // A new adapter is built on every LOADDATA from the parsed result and the
                    // bean's getApprflagID value.
                    madapter = new com.melriza.cxgjj.adapter.DkjdAdapter(DkjdActivity.this, dkjdBean.getResult(), dkjdBean.getApprflagID());
                    jdlist.setAdapter(madapter);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

}
