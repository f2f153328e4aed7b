/*
 * Shows the user's WeChat and SMS channel bindings and lets the WeChat one be unbound. getQdInfo
 * fetches the binding list, parses datalist into QdInfoBean objects and posts LOADDATA, so
 * refreshUI fills the rows. The unbind button calls doWxUnbind; on success the handler runs
 * getQdInfo again, so the screen is redrawn from fresh server data. Each request opens a progress
 * HUD, and both callbacks dismiss it on finishing.
 */
package com.melriza.cxgjj.activity.setting;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.QdInfoBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * <p>Title:渠道绑定类</p>
 * 
 */
public class QdBindActivity extends BaseActivity {

	private static  String TAG = "QdBindActivity";
	/**
	 * Status, number and date rows for the WeChat channel and the SMS channel; only the WeChat
	 * side has an unbind button.
	 */
	private HorizontalTitleValue wx_state,wx_hm,wx_date,dx_state,dx_hm,dx_date;
	private Button unbind;
	/**
	 * Replaced by an empty list at the start of every query and by the parsed list on success;
	 * refreshUI is its only reader.
	 */
	private List<QdInfoBean> mList;
	
	/**
	 * Message 3 arrives after a successful unbind and reloads the binding info, so the screen
	 * shows the server state instead of being edited locally. LOADDATA arrives after a
	 * successful query and redraws.
	 */
	private Handler handler = new Handler(message -> {
        switch (message.what) {
            case 3:     // 解绑成功
                getQdInfo();
                break;
            case LOADDATA:    // 查询成功
                refreshUI();
                break;
        }
        return false;
    });


	@Override
	protected int getLayout() {
		return R.layout.activity_qdbind;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.qdjb);
		getQdInfo();
	}

	@Override
	protected void findView() {
		wx_state = (HorizontalTitleValue)findViewById(R.id.qdbind_wx_state);
		wx_hm = (HorizontalTitleValue)findViewById(R.id.qdbind_wx_hm);
		wx_date = (HorizontalTitleValue)findViewById(R.id.qdbind_wx_bdrq);
		unbind = (Button)findViewById(R.id.qdbind_wx_unbind);
		
		dx_state = (HorizontalTitleValue)findViewById(R.id.qdbind_dx_state);
		dx_hm = (HorizontalTitleValue)findViewById(R.id.qdbind_dx_sjh);
		dx_date = (HorizontalTitleValue)findViewById(R.id.qdbind_dx_bdrq);
		unbind.setOnClickListener(listener);
	}
	
	
	/**
	 * Only the unbind button is registered with this listener, so the default branch is never
	 * reached from findView's wiring.
	 */
	private View.OnClickListener listener = (v) -> {
		switch (v.getId()) {
		case R.id.qdbind_wx_unbind:
			doWxUnbind();
			break;

		default:
			break;
		}
	};
	
	private void refreshUI() {
		// A null or empty list leaves every row as it was.
		if(mList != null && mList.size()!=0){
			// Each bean updates only its own channel's rows; if two beans share a channel, the
			// later one wins, and beans of other channels are skipped.
			for (QdInfoBean bean : mList) {
				if("20".equals(bean.getChannel())){//微信
					if("1".equals(bean.getBindStatus())){
						wx_state.setValue("已绑定");
						// Keeps the first 16 characters of the bind time; a shorter string throws
						// StringIndexOutOfBoundsException.
						wx_date.setValue(bean.getBindTime().substring(0, 16));
						wx_hm.setValue(bean.getNickname());
						unbind.setVisibility(View.VISIBLE);
					} else{
						wx_state.setValue("未绑定");
						wx_date.setVisibility(View.GONE);
						wx_hm.setVisibility(View.GONE);
						unbind.setVisibility(View.GONE);
					}
				}
				// A bound SMS channel gets no unbind button, because unbind is tied to the WeChat
				// branch.
				if("70".equals(bean.getChannel())){//短信渠道
					if("1".equals(bean.getBindStatus())){
						dx_date.setValue(bean.getBindTime().substring(0, 16));
						dx_hm.setValue(bean.getNickname());
						dx_state.setValue("已绑定");
					}else{
						dx_state.setValue("未绑定");
						dx_date.setVisibility(View.GONE);
						dx_hm.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	private void getQdInfo() {
		mList = new ArrayList<QdInfoBean>();
		// A new HUD is opened on each call, including the reload that follows an unbind.
		mprogressHUD = ProgressHUD.show(this, "处理中...", false, false, null);
		api.getQdBindInfo(new NetCommonCallBack<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					ToastUtils.showShort(x.app(), "请检查网络设置!");
				} else if (ex.toString().contains("SocketTimeoutException")) {
					ToastUtils.showShort(x.app(), "请求服务器超时!");
				}
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				dialogdismiss();
				try {
					JSONObject jobj = new JSONObject(result);
					String recode = jobj.getString("recode");
					// getString throws when msg is absent, even on success, so such a reply skips
					// the list update and lands in the catch.
					String msg = jobj.getString("msg");
					if ("000000".equals(recode)) {
						// datalist is passed on as a string, and QdInfoBean does the array
						// parsing.
						mList = QdInfoBean.arrayQdInfoBeanFromData(jobj.getString("datalist"));
						handler.sendEmptyMessage(LOADDATA);
					} else {
						ToastUtils.showLong(QdBindActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(result);
			}
		});
	}
	
	private void doWxUnbind() {
		mprogressHUD = ProgressHUD.show(this, "处理中...", false, false, null);
		api.getUnbindWechat(new NetCommonCallBack<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					ToastUtils.showShort(x.app(), "请检查网络设置!");
				} else if (ex.toString().contains("SocketTimeoutException")) {
					ToastUtils.showShort(x.app(), "请求服务器超时!");
				}
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, result);
				dialogdismiss();
				try {
					JSONObject jobj = new JSONObject(result);
					String recode = jobj.getString("recode");
					String msg = jobj.getString("msg");
					if ("000000".equals(recode)) {
						// Sends message 3 rather than LOADDATA, so a new query runs before
						// anything is redrawn.
						handler.sendEmptyMessage(3);
					} else {
						ToastUtils.showLong(QdBindActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(result);
			}
		});
	}
}
