/*
 * Fragment listing six fixed service entries and starting each entry's activity by its implicit
 * intent action when tapped. findView binds the ListView and its click listener, and initParams
 * then builds the FunctionBean list from three parallel arrays and hands it to
 * CommonTitleItemAdapter; initParams dereferences listView, so findView must run first.
 */
package com.melriza.cxgjj.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.CommonTitleItemAdapter;
import com.melriza.cxgjj.bean.FunctionBean;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务
 *
 */
public class BmfwFragment extends BaseFragment {

    private ListView listView;
    private List<FunctionBean> flist;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes flist directly, which matches the rows because the adapter was
            // built from the same list.
            String action = flist.get(position).getAction();

            if (flist.get(position).getNeedLogin()) {//需要登陆

                // When not logged in, the login screen opens instead and the chosen entry is not
                // remembered, so the user must tap it again afterwards.
                if (BaseApp.ISLOGIN) {
                    // An empty action makes the tap do nothing.
                    if (!"".equals(action)) {
                        Intent intent = new Intent(action);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.cx.gjj.app.LOGIN");
                    startActivity(intent);
                }

            } else {    //不需要登陆
                if (!"".equals(action)) {
                    Intent intent = new Intent(action);
                    startActivity(intent);
                }
            }
        }
    };


    /**
     * titleId, iconId and actions are read by the same index in initData, so they must keep the
     * same length and order.
     */
    private int[] titleId = {
            R.string.bszn,
            R.string.dkss,
            R.string.hzlpcx,
            R.string.wdcx,
            R.string.cjwt,
            R.string.zxhd,
    };

    private int[] iconId = {
            R.mipmap.icon_bmfw_bszn,
            R.mipmap.icon_bmfw_dkss,
            R.mipmap.icon_bmfw_hzlpcx,
            R.mipmap.icon_bmfw_wdcx,
            R.mipmap.icon_bmfw_cjwt,
            R.mipmap.icon_bmfw_zxhd,
    };

    private String[] actions = {
            "com.cx.gjj.app.BSZN",
            "com.cx.gjj.app.DKSS",
            "com.cx.gjj.app.HZLPCX",
            "com.cx.gjj.app.WDCX",
            "com.cx.gjj.app.CJWT",
            "com.cx.gjj.app.ZXHD"
    };

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        flist = initData();
        listView.setAdapter(new CommonTitleItemAdapter(getContext(), flist));
    }

    @Override
    protected void findView(View V) {
        listView = V.findViewById(R.id.listview_common);
        listView.setOnItemClickListener(itemClickListener);
    }

    private List<FunctionBean> initData() {
        List<FunctionBean> list = new ArrayList<FunctionBean>();
        for (int i = 0; i < titleId.length; i++) {
            FunctionBean bean = new FunctionBean();
            bean.setCategory("1");
            bean.setFucName(getResources().getString(titleId[i]));
            bean.setImgRes(iconId[i]);
            bean.setAction(actions[i]);
            // Only the sixth entry, index 5 with the ZXHD action, needs login; reordering the
            // arrays changes which entry is gated.
            if (i == 5) {
                bean.setNeedLogin(true);
            } else {
                bean.setNeedLogin(false);
            }
            list.add(bean);
        }
        return list;
    }
}
