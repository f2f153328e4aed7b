package com.melriza.cxgjj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.wdcx.MapActivity;
import com.melriza.cxgjj.adapter.ContentAdapter;
import com.melriza.cxgjj.bean.CommonBean;
import com.melriza.cxgjj.bean.ResultBean;
import com.melriza.cxgjj.common.Base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ZjwdDetailFragment extends BaseFragment {
    public static final String TAG = "ZjwdDetailFragment";
    private ListView infoListView;
    private ContentAdapter mAdapter;
    private List<CommonBean> mList;
    private boolean isShowed;
    private boolean isViewCreated;
    private Bundle bundle;
    private ResultBean resultBean;

    /**
     * The rows are built when the message is delivered, not inside setParams, so findView must
     * have set infoListView by then.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                mAdapter = new ContentAdapter(getActivity(), mList);
                infoListView.setAdapter(mAdapter);

                // The adapter is built from mList, so a row position maps straight into mList.
                infoListView.setOnItemClickListener((parent, view, position, id) -> {
                    CommonBean bean = mList.get(position);
                        if(bean.getInfo().indexOf("://")>=0){
                            String infos[] = bean.getInfo().split("://");
                            if ("tel".equals(infos[0])) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + infos[1]));
                                startActivity(intent);
                            } else if ("map".equals(infos[0])) {
                                Intent intent = new Intent(getActivity(), MapActivity.class);
                                intent.putExtra("x", resultBean.getMap().getX());
                                intent.putExtra("y", resultBean.getMap().getY());
                                intent.putExtra("img", resultBean.getMap().getImg());
                                intent.putExtra("info", infos[1]);
                                // The map title is the info text of the first entry of the bean's
                                // list, so that list must not be empty.
                                intent.putExtra("title", resultBean.getList().get(0).getInfo());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        }
                });
            }
            return true;
        }
    });


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a true hint is recorded, so isShowed stays true once the page has been seen.
        if (isVisibleToUser) isShowed = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setParams(Bundle bundle) {
        this.bundle = bundle;
        resultBean = (ResultBean) bundle.getSerializable("bean");
        if (resultBean != null) {
            // List entries are shown before content entries. A bundle without a "bean" leaves
            // mList unset and posts nothing.
            mList = new ArrayList<>();
            mList.addAll(resultBean.getList());
            mList.addAll(resultBean.getContent());
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initParams() {
        isViewCreated = true;
    }

    @Override
    protected void findView(View view) {
        infoListView = (ListView) view.findViewById(R.id.listview_common);
    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }


}
