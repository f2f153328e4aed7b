/*
 * Menu screen that lists two named entries in a shared list layout and routes taps by each entry's
 * action string. findView sets up the title bar, finds the ListView and attaches the click
 * listener. initParams then builds the entries and wraps them in CommonTitleItemAdapter. The
 * listener reads from the same list field the adapter was built on, so a tapped position maps
 * directly to its entry.
 */
package com.melriza.cxgjj.activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.CommonTitleItemAdapter;
import com.melriza.cxgjj.bean.FunctionBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ZxpdActivity extends BaseActivity {
    private static String TAG = ZxpdActivity.class.getSimpleName();

    private ListView listView;
    private List<FunctionBean> list;

    @Override
    protected void initParams() {
        // This depends on findView having run already, because listView is only assigned there.
        list = initData();
        listView.setAdapter(new CommonTitleItemAdapter(this, list));
    }

    @Override
    protected void findView() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxpd);
        listView = (ListView) findViewById(R.id.listview_common);
        listView.setOnItemClickListener(listener);
        listView.setOnItemClickListener(listener);

    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    // 初始化基础功能数据
    private List<FunctionBean> initData() {
        List<FunctionBean> list = new ArrayList<>();
        int[] titles = {R.string.pdqh, R.string.wdph};
        for (int i = 0; i < titles.length; i++) {
            FunctionBean fuc = new FunctionBean();
            fuc.setCategory("1");
            // Every entry gets an empty action, which the click listener treats as having no
            // route.
            fuc.setAction("");
            fuc.setFucName(getResources().getString(titles[i]));
            list.add(fuc);
        }
        return list;
    }

    // listview的item监听事件
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            String route = list.get(position).getAction();
            // With the actions that initData sets, each tap lands in the toast branch. A non-empty
            // action would be used as an Intent action string to start another screen.
            if (!"".equals(route)) {
                Intent intent = new Intent(route);
                startActivity(intent);
            } else {
                ToastUtils.showShort(ZxpdActivity.this, "空空如也----------");
            }

        }
    };
}
