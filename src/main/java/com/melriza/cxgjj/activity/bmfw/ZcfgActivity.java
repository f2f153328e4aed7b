/*
 * Loads the policy and regulation groups with one request (start "0", count "100") and shows them
 * in a grouped list. getzcfgList shows the progress dialog unless one is already visible. On a
 * "000000" response that carries "result", it parses the whole body into zcfgBean and posts the
 * message number it was given, and the handler then builds the adapter (LOADDATA) or refreshes it
 * (3). The activity is the adapter's click listener: a child click opens the news detail for that
 * item's seqno, and a title click opens the full list for that group's item id.
 */
package com.melriza.cxgjj.activity.bmfw;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.activity.ZcfgListActivity;
import com.melriza.cxgjj.adapter.ZcfgAdapter;
import com.melriza.cxgjj.bean.ZcfgBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 政策法规
 *
 */
public class ZcfgActivity extends BaseActivity implements ZcfgAdapter.OnChildClickListener{
    private ListView listView;
    private ZcfgAdapter zcfgAdapter;
    /**
     * Parsed response shared by the handler and both click callbacks; it is null until the first
     * successful load.
     */
    private ZcfgBean zcfgBean;

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.zcfg);
        // LOADDATA builds the adapter on first load; message 3 only refreshes an existing one.
        getzcfgList(LOADDATA);
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listview_common);
    }

    /**
     * 获取政策法规列表，成功后发送消息 index
     */
    private void getzcfgList(final int index) {
        // A dialog that is already showing is reused, so a load started while another is running
        // does not stack a second dialog.
        if (mprogressHUD == null || !mprogressHUD.isShowing()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        }

        api.getZcfgList("0", "100", new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                // dialogdismiss is also called in onSuccess and onError, so the dialog closes on
                // every exit of the request.
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                JSONObject obj = null;
                String recode = null;
                String msg = null;
                try {
                    obj = new JSONObject(result);
                    // A body without "recode" is handled like a parse failure: a generic failure
                    // toast and no message posted.
                    if (obj.has("recode")) {
                        recode = obj.getString("recode");
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            if (obj.has("result")) {
                                zcfgBean = ZcfgBean.objectFromData(result);
                                handler.sendEmptyMessage(index);
                            }
                        } else if ("280001".equals(recode)) {
                            Toast.makeText(ZcfgActivity.this,"暂时没有新的信息",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ZcfgActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ZcfgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ZcfgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();

                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The exception is matched by its toString text, so only connect and timeout
                // errors show a toast; other errors just close the dialog.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });

    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADDATA:
                    if (zcfgBean != null) {
                        zcfgAdapter = new ZcfgAdapter(ZcfgActivity.this, zcfgBean.getResult());
                        // The listener is set before the adapter is attached, so the first clicks
                        // already reach this activity.
                        setZcfgListClickListener();
                        listView.setAdapter(zcfgAdapter);
                    }
                    break;

                case 3:
                    // Message 3 requires LOADDATA to have built the adapter first.
                    zcfgAdapter.refreshDatas(zcfgBean.getResult());
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    private void setZcfgListClickListener() {
        if (zcfgAdapter != null) {
            zcfgAdapter.setListener(this);
        }
    }

    @Override
    public void onChildClick(int groupPosition, int position) {
       if (zcfgBean != null){
           Intent intent = new Intent(ZcfgActivity.this, NewsDetailsActivity.class);
           // The title comes from the group, while titleId is the seqno of the clicked child
           // inside that group's news list, turned into a string.
           intent.putExtra("title",zcfgBean.getResult().get(groupPosition).getItemVal());
           intent.putExtra("titleId",String.valueOf(zcfgBean.getResult().get(groupPosition)
                   .getNews().getNewsList().get(position).getSeqno()));
           startActivity(intent);
           overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
       }
    }

    @Override
    public void onTitleClick(int position) {
        Intent intent = new Intent(ZcfgActivity.this, ZcfgListActivity.class);
        intent.putExtra("title",zcfgBean.getResult().get(position).getItemVal());
        // classification carries the group's item id to the list screen.
        intent.putExtra("classification",zcfgBean.getResult().get(position).getItemId());
        startActivity(intent);
    }
}
