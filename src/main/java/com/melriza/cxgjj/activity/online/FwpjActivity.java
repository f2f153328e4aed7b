/*
 * Shows service-evaluation records under three tabs: pending, already evaluated and all.
 * initParams builds ten sample beans, then splits them by their haspj flag into two lists and
 * shows the pending list first. The radio group listener swaps in a new FwpjAdapter for whichever
 * list is chosen. initParams dereferences fwpjlistView, so findView must already have run.
 */
package com.melriza.cxgjj.activity.online;

import android.support.annotation.IdRes;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.FwpjAdapter;
import com.melriza.cxgjj.bean.FwpjBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FwpjActivity extends BaseActivity {
    private static String TAG = FwpjActivity.class.getSimpleName();
    private RadioGroup radioGroup;
    private RadioButton dpj;
    private RadioButton ypj;
    private RadioButton allpj;
    private ListView fwpjlistView;
    private FwpjAdapter madapter;
    /**
     * alllist holds every record, while dpjlist and ypjlist are subsets of it produced by
     * getPjList. They share the same bean objects.
     */
    private List<FwpjBean> alllist;
    private List<FwpjBean> dpjlist;
    private List<FwpjBean> ypjlist;

    @Override
    protected int getLayout() {
        return R.layout.activity_fwpj_tab;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.fwpj);
        // initData must run before getPjList, because getPjList only partitions a non-null
        // alllist.
        alllist=initData();
        getPjList();
        // If dpjlist is null, madapter keeps its current value. On first entry that value is null,
        // so the list shows no rows.
        if(dpjlist!=null){
            madapter =new FwpjAdapter(this,dpjlist);
        }
        fwpjlistView.setAdapter(madapter);
    }

    @Override
    protected void findView() {
        radioGroup=(RadioGroup)findViewById(R.id.fwpj_rg);
        dpj=(RadioButton) findViewById(R.id.fwpj_rb_dpj);
        ypj=(RadioButton) findViewById(R.id.fwpj_rb_ypj);
        allpj=(RadioButton) findViewById(R.id.fwpj_rb_allpj);
        fwpjlistView=(ListView)findViewById(R.id.fwpj_list);
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // For each tab, a null source list leaves the previous adapter in place and sets it
            // again, so the rows shown do not change.
            switch (checkedId){
                case R.id.fwpj_rb_dpj:
                    if(dpjlist!=null){
                        madapter =new FwpjAdapter(FwpjActivity.this,dpjlist);
                    }
                    fwpjlistView.setAdapter(madapter);
                    break;
                case R.id.fwpj_rb_ypj:
                    if(ypjlist!=null){
                        madapter =new FwpjAdapter(FwpjActivity.this,ypjlist);
                    }
                    fwpjlistView.setAdapter(madapter);
                    break;
                case R.id.fwpj_rb_allpj:
                    if(alllist!=null){
                        madapter =new FwpjAdapter(FwpjActivity.this,alllist);
                    }
                    fwpjlistView.setAdapter(madapter);
                    break;
            }
        }
    };
    /**
     * Builds ten records. Even indexes (0, 2, 4, 6, 8) are unevaluated with an empty rating, and
     * odd indexes (1, 3, 5, 7, 9) are evaluated with a fixed rating text. Each derived list
     * therefore ends up with five entries. The time string is built by appending i to a fixed
     * prefix.
     */
    public List<FwpjBean> initData(){
        List<FwpjBean> list=new ArrayList<FwpjBean>();
        for(int i=0;i<10;i++) {
            FwpjBean bean = new FwpjBean();
            if (i%2 == 0) {
                bean.setChannel("来自渠道  " + "IOS");
                bean.setHaspj(false);
                bean.setFwpj("");
                bean.setTime("2017-09-1" + i + "  10:23");
            } else {
                bean.setChannel("来自渠道  " + "Android");
                bean.setHaspj(true);
                bean.setFwpj("比较满意");
                bean.setTime("2017-09-0" + i + "  10:23");

            }
            list.add(bean);
        }
        return list;
    }
    /**
     * Makes a single pass that keeps the order of alllist: haspj true goes to ypjlist, false goes
     * to dpjlist. When alllist is null, both lists keep their previous values.
     */
    public void getPjList(){
        if(alllist!=null) {
            dpjlist = new ArrayList<FwpjBean>();
            ypjlist = new ArrayList<FwpjBean>();
            for (FwpjBean bean : alllist) {
                if (bean.isHaspj()) {
                    ypjlist.add(bean);
                } else {
                    dpjlist.add(bean);
                }
            }
        }
    }
}
