/*
 * Shows one transaction in detail from values passed in the starting Intent. initParams adds five
 * HorizontalTitleValue rows to the container. Rows 0 and 1 always show the transaction date and
 * business type. For rows 2 to 4, the flag extra chooses the titles and extras: "1" gives the
 * withdrawal reason, principal and interest, and "2" gives the borrower, loan contract number and
 * repayment amount. findView must have set container before initParams runs.
 */
package com.melriza.cxgjj.activity.gjj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.GjjmxAdapter;
import com.melriza.cxgjj.bean.GjjmxBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.view.HorizontalTitleValue;

import java.util.List;

public class GjjMxDetailActivity extends BaseActivity {
    private static String TAG = GjjMxActivity.class.getSimpleName();
    private LinearLayout container;
    private List<GjjmxBean> mList;
    private List<GjjmxBean> mAllList;
    private GjjmxAdapter mAdapter;
    private String flag;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    mAdapter.refreshDatas(mAllList);
                    break;
            }
            return false;
        }
    });

    /**
     * 初始化数据
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.gjjmxcx);
        Intent intent = getIntent();
        // Without the extra, flag stays null and rows 2 to 4 get neither title nor value.
        if(intent.hasExtra("flag")){
            flag = intent.getStringExtra("flag");
        }
        // The loop index fixes the row order, and each pass adds exactly one row after its switch.
        // Five rows are always added, with blank ones when flag is neither "1" nor "2".
        for (int i = 0; i < 5; i++) {
            HorizontalTitleValue status = new HorizontalTitleValue(this);
            status.setValueTxColor(R.color.main_blue);
            switch (i) {
                case 0:
                    status.setTitle("交易日期");
                    status.setValue(intent.getStringExtra("date"));
                    break;
                case 1:
                    status.setTitle("业务类型");
                    status.setValue(intent.getStringExtra("ywlx"));
                    break;
                case 2:
                    // The null check is redundant with equals on the literal but keeps the same
                    // result: only an exact "1" or "2" selects a field set.
                    if (flag != null && "1".equals(flag)) {
                        status.setTitle("提取原因");
                        status.setValue(intent.getStringExtra("tqyy"));
                    }else if (flag != null && "2".equals(flag)) {
                        status.setTitle("借款人");
                        status.setValue(intent.getStringExtra("jkr"));
                    }
                    break;
                case 3:
                    if (flag != null && "1".equals(flag)) {
                        status.setTitle("提取本金");
                        status.setValue(intent.getStringExtra("tqbj"));
                    }else if (flag != null && "2".equals(flag)) {
                        status.setTitle("贷款合同号");
                        status.setValue(intent.getStringExtra("dkht"));
                    }
                    break;
                case 4:
                    if (flag != null && "1".equals(flag)) {
                        status.setTitle("提取利息");
                        status.setValue(intent.getStringExtra("tqlx"));
                    }else if (flag != null && "2".equals(flag)) {
                        status.setTitle("还贷金额");
                        status.setValue(intent.getStringExtra("hdje"));
                    }
                    break;
            }
            container.addView(status);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjmxdetail;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findView() {
        container = (LinearLayout) findViewById(R.id.activity_gjjmx_detail_layout);
    }

}
