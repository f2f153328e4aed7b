/*
 * Menu screen that lists four entries in a shared list layout. findView configures the title bar
 * and hooks up the ListView click listener, then initParams builds the entries and hands them to
 * CommonTitleItemAdapter. The listener looks entries up by position in the same list field and
 * launches an Intent only when the entry has a non-empty action.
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

import java.util.ArrayList;
import java.util.List;

public class ZxyyActivity extends BaseActivity {
    private static String TAG = ZxyyActivity.class.getSimpleName();

    private ListView listView;
    private List<FunctionBean> list;

    @Override
    protected void initParams() {
        list = initData();
        listView.setAdapter(new CommonTitleItemAdapter(this, list));
    }

    @Override
    protected void findView() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.zxyy);
        listView = (ListView) findViewById(R.id.listview_common);
        listView.setOnItemClickListener(listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    // 初始化基础功能数据
    private List<FunctionBean> initData() {
        List<FunctionBean> list = new ArrayList<>();
        // A zero in this array marks a slot that gets category "4" and no name instead of a titled
        // entry. Here position 2 is that slot, placed between the first two named items and the
        // last one.
        int[] titles = {R.string.tqyy, R.string.dkyy, 0, R.string.wdyy};
        for (int i = 0; i < titles.length; i++) {
            FunctionBean fuc = new FunctionBean();
            if (titles[i] == 0) {
                fuc.setCategory("4");
            } else {
                fuc.setCategory("1");
                fuc.setFucName(getResources().getString(titles[i]));
            }
            fuc.setAction("");
            list.add(fuc);
        }
        return list;
    }

    // listview的item监听事件
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            String route = list.get(position).getAction();
            // Empty actions, which initData sets on all four entries, make a tap do nothing.
            if (!"".equals(route)) {
                Intent intent = new Intent(route);
                startActivity(intent);
            }

        }
    };

}
