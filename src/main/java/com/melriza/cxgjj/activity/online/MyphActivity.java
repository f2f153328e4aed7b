/*
 * Shows the user's queue tickets in a single list with a notice footer. The ListView is found in
 * findView and filled in initParams, so findView must run first.
 */
package com.melriza.cxgjj.activity.online;

import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.WdpdAdapter;
import com.melriza.cxgjj.bean.QueueDetailBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.AddNoticeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyphActivity extends BaseActivity {
    private static String TAG = MyphActivity.class.getSimpleName();
    private WdpdAdapter wdpdAdapter;
    private ListView listView;
    private List<QueueDetailBean> list;
    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle(R.string.wdph);
        // Builds five sample entries with i from 0 to 4. All share one status text and one ticket
        // number, while the wait count, job name, job id, result and site code each end in i. For
        // example, i = 2 gives a wait text of 2 followed by 人.
        list=initQueueData();
        listView.setAdapter(new WdpdAdapter(this,list));
        // The footer is added after the adapter is set and appears below the five rows.
        addNotice();
    }

    @Override
    protected void findView() {
        listView=(ListView)findViewById(R.id.listview_common);
    }
    public List<QueueDetailBean>initQueueData(){
        List<QueueDetailBean> list=new ArrayList<QueueDetailBean>();
        for(int i=0;i<5;i++) {
            QueueDetailBean bean = new QueueDetailBean();
            bean.setStatus("排队中");
            bean.setTicketNo("A007");
            bean.setWaitno(i + "人");
            bean.setGettickettime("2017-09-1" + i);
            bean.setJobid("id" + i);
            bean.setJobname("综合业务" + i);
            bean.setResult("result" + i);
            bean.setWebsitecode("9999-" + i);
            list.add(bean);
        }
        return list;
    }
    public void addNotice() {
        // AddNoticeUtils builds the footer view from the notice string and icon resources passed
        // to it.
        listView.addFooterView(AddNoticeUtils.addNotice(this, R.string.notice_wdph, R.mipmap.icon_wxts));
    }
}
