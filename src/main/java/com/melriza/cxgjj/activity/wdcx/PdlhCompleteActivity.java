/*
 * Completion screen of the queue-number flow. PdlhActivity starts it with a QueueInfoBean under
 * the extra key "bean". It inflates listview_common, shows the back and forward buttons and sets
 * the R.string.pdqh title.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.widget.Button;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.QueueInfoBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

public class PdlhCompleteActivity extends BaseActivity {

	private final String TAG=PdlhCompleteActivity.class.getSimpleName();
	
	
	private TextView personnums;//剩余人数
	private TextView date;//日期
	private TextView ywlx; //业务窗口
	private TextView centername;//城市中心
	private TextView num;//滚动号码
	private Button complete;
	private TextView state;
	private TextView tips;//温馨提示
	private Button update;
	private QueueInfoBean bean;
	
	@Override
	protected int getLayout() {
		return R.layout.listview_common;
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.pdqh);
	}
}
