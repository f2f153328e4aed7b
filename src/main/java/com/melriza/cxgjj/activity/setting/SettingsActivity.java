/*
 * Builds a settings screen of two tappable rows in the layout's container: the first shows the
 * app's cache size and clears it on tap, and the second opens YjfkActivity. The cache field holds
 * the size text. It is read when the rows are built and again right after each clear. The handler
 * copies it into the first row 1.5 seconds after a clear starts, when it also closes the progress
 * dialog.
 */
package com.melriza.cxgjj.activity.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.DataCleanManager;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.List;

public class SettingsActivity extends BaseActivity {
    private static String TAG = SettingsActivity.class.getSimpleName();
    private LinearLayout container;
    private List<ListBean> list;
    /**
     * Size text of the cache as last read; it keeps its old value when a read throws, and
     * clearCache compares it with "0KB" to decide whether anything needs clearing.
     */
    String cache="0KB";

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.set);
        addView();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout;
    }

    @Override
    protected void findView() {
        container=(LinearLayout)findViewById(R.id.activity_layout_container);
    }
    /**
     * Needs container already bound by findView; the loop index becomes each row's view id, so the
     * cache row gets id 0 and is the first child added.
     */
    private void addView(){
        for(int i=0;i<2;i++){
            HorizontalTitleValue htv=new HorizontalTitleValue(this);
            htv.setId(i);
            if(i==0){
                htv.setTitle("清除缓存");
                try {
                    cache=DataCleanManager.getTotalCacheSize(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                htv.setValue(cache);
                htv.setOnClickListener(view -> clearCache());
            }else{
                htv.setTitle("意见反馈");
                htv.setValue("");
                htv.setInfoImage(R.mipmap.arrow_dark);
                htv.setOnClickListener(view -> {
                    Intent intent=new Intent(SettingsActivity.this,YjfkActivity.class);
                    startActivity(intent);
                });
            }
            container.addView(htv);
        }
    }
    private void clearCache(){
        // Decided from the size read when the rows were built or after the last clear, not from a
        // fresh read.
        if("0KB".equals(cache)){
            ToastUtils.showLong(SettingsActivity.this,"很干净，无须清理哦！");
        }else {
            mprogressHUD = ProgressHUD.show(SettingsActivity.this, "缓存清理中，请稍后...", false, false, null);
            //清除缓存文件
            DataCleanManager.cleanInternalCache(SettingsActivity.this);
            try {
                cache=DataCleanManager.getTotalCacheSize(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The delay keeps the progress dialog up for 1.5 seconds; message 1 is the only code
            // the handler acts on.
            handler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                dialogdismiss();
                ToastUtils.showLong(SettingsActivity.this, "清理成功！");
                HorizontalTitleValue htv=(HorizontalTitleValue)container.getChildAt(0);
                htv.setValue(cache);
            }
            return false;
        }
    });
}
