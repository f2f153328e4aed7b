/*
 * Lets the user turn two message channels, APP and WeChat, on or off with a checkbox each, and
 * toasts on every change. A tap on either row and a direct tap on its box both end in the same
 * check-change listener, which stores the new state in appok or wxok. The layout comes from
 * getLayout, and findView wires the listeners.
 */
package com.melriza.cxgjj.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;

/**
 * <p>Title:公积金消息推送渠道设置类</p>
 * 
 */
public class MsgChannelSetActivity extends BaseActivity {
	
	
	private static String TAG = "LoginActivity";
	private RelativeLayout app_rlayout,wx_rlayout;
	private CheckBox app,wx;
	private String name;
	/**
	 * Both start false and are written only by the check-change listener, so they follow the boxes
	 * only from the first change after findView attaches it.
	 */
	boolean wxok = false, appok = false;
	private String psd, yzmcode;
	private boolean saveinfo;

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.xxtsqdsz);

	}

	@Override
	protected void findView() {
		app_rlayout=(RelativeLayout) findViewById(R.id.msg_channel_set_rlayout_app);
		wx_rlayout=(RelativeLayout) findViewById(R.id.msg_channel_set_rlayout_wx);
		
		app = (CheckBox) findViewById(R.id.msg_channel_set_cb_app);
		wx = (CheckBox) findViewById(R.id.msg_channel_set_cb_wx);
		
		// A row tap goes through clickListener, which flips the box; that change then reaches the
		// check-change listener, so both paths store the state and toast the same way.
		app_rlayout.setOnClickListener(clickListener);
		wx_rlayout.setOnClickListener(clickListener);
		
		app.setOnCheckedChangeListener(listener);
		wx.setOnCheckedChangeListener(listener);
	}
	
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
			// Events are sorted by view id, so any view other than the two boxes is ignored.
			switch (buttonView.getId()) {
			case R.id.msg_channel_set_cb_app:
				appok = ischecked;
				if(ischecked){
					ToastUtils.showShort(MsgChannelSetActivity.this, "APP渠道开通");
				}else{
					ToastUtils.showShort(MsgChannelSetActivity.this, "APP渠道关闭");
				}
				break;
			case R.id.msg_channel_set_cb_wx:
				wxok = ischecked;
				if(ischecked){
					ToastUtils.showShort(MsgChannelSetActivity.this, "微信渠道开通");
				}else{
					ToastUtils.showShort(MsgChannelSetActivity.this, "微信渠道关闭");
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.msg_channel_set_rlayout_app:
				// setChecked fires onCheckedChanged, so the row handler needs no state update or
				// toast of its own.
				app.setChecked(!app.isChecked());
				break;
			case R.id.msg_channel_set_rlayout_wx:
				wx.setChecked(!wx.isChecked());
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_msg_channel_set;
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			default:
				break;
			}
		}
	};

	
	
}
