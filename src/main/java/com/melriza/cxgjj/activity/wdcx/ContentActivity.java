/*
 * Shows the details of one service point, passed in as a ResultBean, as a single list of
 * CommonBean rows. The bean's name entries come first, followed by its content entries. Tapping a
 * row whose name is "tel" opens the dialer with the text after "://". Tapping a row named
 * "address" opens MapActivity with the bean's map data and the address text. The title is the
 * first name entry's info. Rows with any other name ignore taps.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.ContentAdapter;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.bean.ResultBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点查询结果页
 */
public class ContentActivity extends BaseActivity {


    public static final String TAG = ContentActivity.class.getSimpleName();
    private ListView mListView;
    private List<CommonBean> mList;
    private ContentAdapter mAdapter;
    private Bundle bundle;
    private ResultBean resultBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_content;
    }

    /**
     * 控件添加
     */
    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_content);
    }

    /**
     * 初始化
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("网点查询");

        mList = new ArrayList<>();

        // Precondition: the caller puts a Bundle under the extra key "bundle" that holds the
        // ResultBean under "bean". If "bean" is absent, no adapter is set and the list stays
        // empty.
        bundle = getIntent().getBundleExtra("bundle");

        resultBean = (ResultBean) bundle.getSerializable("bean");

        if(resultBean != null) {
            // getList rows are added before getContent rows, so list positions follow that order.
            // The map title below also relies on getList().get(0).
            mList.addAll(resultBean.getList());  // 名称
            mList.addAll(resultBean.getContent());   // 电话 // 地址

            mAdapter = new ContentAdapter(this, mList);
            mListView.setAdapter(mAdapter);
        }

        //ListView条目的点击事件
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            //首先拿到点击条目的名字
            String name = mList.get(position).getName();
            //首先拿到点击条目的拿打电话或者跳转到地图上的信息
            String info = mList.get(position).getInfo();
            int indexOf = info.indexOf("://");
            if ("tel".equals(name)) {
                if (indexOf >= 0) {
                    //电话是 tel://号码 这种格式，所以按 :// 分割
                    String[] ss = info.split("://");
                    //打电话  隐式意图 ，不需要给移动权限
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    //路径 为点击的phone的值
                    intent.setData(Uri.parse("tel:" + ss[1]));
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(intent);
                }
            } else if ("address".equals(name)) {
                //后面绑一个物理网点的地图
                //在指定的控制中呈现出某个网点的位置
                if (indexOf >= 0) {
                    String[] ss = info.split("://");
                    Intent intent = new Intent(ContentActivity.this, MapActivity.class);
                    // MapActivity reads x, y, img, info and title back under these same keys, so
                    // renaming one side breaks the other.
                    intent.putExtra("x", resultBean.getMap().getX());
                    intent.putExtra("y", resultBean.getMap().getY());
                    intent.putExtra("img", resultBean.getMap().getImg());
                    intent.putExtra("info", ss[1]);
                    intent.putExtra("title", resultBean.getList().get(0).getInfo());
                    startActivity(intent);
                    // Slide-in-from-right transition, used the same way by the other pages of this
                    // flow.
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    /**
     * On message 3 the list is redrawn from mList. mAdapter exists only if a ResultBean was
     * received.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 3:
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    };
}
