/*
 * Shows the results for one area or keyword query. The title, selectType and selectValue extras
 * are read from the launching intent and passed straight to getLpDetail. A JSON reply with recode
 * "000000" has its result array parsed by Gson into LpContentBean items. Those items replace
 * mList, and LOADDATA is posted. The handler then attaches a fresh adapter only when the list has
 * items. Row taps deliberately do nothing.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.LpcxContentAdapter;
import com.melriza.cxgjj.bean.LpContentBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 查询结果列表页面
 */
public class LpcxcontentActivity extends BaseActivity {

    public static final String TAG = LpcxcontentActivity.class.getSimpleName();

    /**
     * Set from the "title" extra: an area name, or 关键字： plus the keyword from HzlpcxActivity.
     */
    private String  stitle; //接收页面传过来的title
    private ListView lpcxListView;
    private LpcxContentAdapter lpcxAdapter;

    private String selectType; //selectType类型
    private String selectValue; //从上一页点击的或输入框的内容

    /**
     * Replaced, not appended, on each successful reply.
     */
    private List<LpContentBean> mList;

    /**
     * @return 布局
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_lpcx_content;
    }

    /**
     * 控件添加
     */
    @Override
    protected void findView() {
        lpcxListView = (ListView) findViewById(R.id.lv_lpcx_content);
    }

    /**
     * 初始化
     */
    @Override
    protected void initParams() {
        showBackwardView(true); //显示返回按钮
        showForwardView(false); //隐藏右侧按钮

        //获取上一页面传过来的title字符串
        Intent intent = getIntent();
        stitle = intent.getStringExtra("title");
        selectType = intent.getStringExtra("selectType");
        selectValue = intent.getStringExtra("selectValue");

        setTitle(stitle); //设置title

        //添加点击事件
        lpcxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //不需要点击跳转
            }
        });

        // The request is made once per activity start. Its arguments come from the intent: "3"
        // with an area id, or "1" with a keyword.
        httpRequest(selectType, selectValue);
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case LOADDATA: //将请求返回的数据显示在ListView上
                    // A null or empty result leaves the ListView without an adapter, so no rows
                    // are shown.
                    if (mList != null && mList.size() != 0) {
                        lpcxAdapter = new LpcxContentAdapter(LpcxcontentActivity.this, mList);
                        lpcxListView.setAdapter(lpcxAdapter);

                        lpcxAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    private void httpRequest(String selectType, String selectValue) {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getLpDetail(selectType, selectValue, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                dialogdismiss(); //隐藏对话框
                try {
                    //将返回的数据转成JSONObject
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("recode")) { //判断是否有该节点
                        String rcode = jsonObject.getString("recode"); //拿到返回码
                        String msg = null;
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg"); //拿到提示信息
                        }
                        // Other recode values show the server's msg; a missing msg leaves it null.
                        if ("000000".equals(rcode)) { //判断返回码
                            if (jsonObject.has("result")) {

                                // The TypeToken keeps the List<LpContentBean> element type for
                                // Gson despite erasure.
                                mList = gson.fromJson(jsonObject.getString("result"), new TypeToken<List<LpContentBean>>() {
                                }.getType()); //将JsonArray转成java的List集合

                                handler.sendEmptyMessage(LOADDATA); //弄到handler里对数据进行赋值展示出来
                            }

                        } else {
                            Toast.makeText(LpcxcontentActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(LpcxcontentActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LpcxcontentActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connect and timeout errors are reported to the user, matched by the
                // exception's text.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }


}
