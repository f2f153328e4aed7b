/*
 * Shows the installed version from BaseApp and an update row. The row's text is fixed, and tapping
 * it only shows a toast.
 */
package com.melriza.cxgjj.activity.setting;

import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.common.Util.UpdateManager;
import com.melriza.cxgjj.view.HorizontalTitleValue;

public class VersionInfoActivity extends BaseActivity {
    private static String TAG = VersionInfoActivity.class.getSimpleName();
    private TextView versioncode;
    private HorizontalTitleValue update;
    private UpdateManager updateManager;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.bbxx);
        updateManager=new UpdateManager(this);
        // The version text comes from the BaseApp singleton and is set once; findView must already
        // have bound versioncode and update.
        versioncode.setText(BaseApp.getInstance().getCurrenVersion());
        // The row always reads as up to date, since this text is a constant and not the result of
        // any check.
        update.setValue("当前已是最新版本！");
        update.setOnClickListener(view -> {
            ToastUtils.showShort(VersionInfoActivity.this,"检查更新!");
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_version;
    }

    @Override
    protected void findView() {
        versioncode=(TextView)findViewById(R.id.about_version);
        update=(HorizontalTitleValue)findViewById(R.id.about_version_info);
    }
}
