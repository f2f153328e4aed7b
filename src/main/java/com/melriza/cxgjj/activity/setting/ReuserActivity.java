/*
 * Changes the registered phone number of the logged-in user after an SMS check. The get-code
 * button validates the phone and calls getSmsCode, which sends the account name, user id and
 * phone. The OK button validates phone and code and calls httpRequest to submit the change.
 * Replies are JSON parsed with Gson; success posts message 1 or 2 to the handler, and message 2
 * also closes the screen.
 */
package com.melriza.cxgjj.activity.setting;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import org.xutils.x;

/**
 * <p>Title:注册信息修改类</p>
 * 
 */
public class ReuserActivity extends BaseActivity implements View.OnClickListener{
	
	private SharedPreferences spn_user;
	public SharedPreferences.Editor editor_set;
	public static final String TAG = "ReuserActivity";
	private Button get_yzm,btn_ok;
	private EditTextLayout yzm,mobile;
	/**
	 * Set from the inputs by the check methods just before each request, and read from there by
	 * the request, so the values sent are those seen at validation.
	 */
	private String sphone,syzm;

	@Override
	protected void initParams() {
		showBackwardView(true);//显示后退按钮
		showForwardView(false);//不显示前进按钮
		setTitle(R.string.zcxxxg);
		//获取验证码
		get_yzm.setOnClickListener(this);
		//确定按钮点击事件
		btn_ok.setOnClickListener(this);
	}
	
	//校验参数
	private void checkParamsTogetCode() {
		sphone = mobile.getText().trim();
		// After the empty check, the number passes on length alone: any 11 characters after
		// trimming, digits or not, so "abcdefghijk" is accepted.
		if("".equals(sphone)){
				Toast.makeText(ReuserActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
		}else if(mobile.getText().trim().length() != 11){
				Toast.makeText(ReuserActivity.this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
		}else{
				//调用发送短信请求
			getSmsCode();
		}
	}

	//校验参数
	private void checkParamsTochangeInfo() {
		sphone = mobile.getText().trim();
		syzm   = yzm.getText().trim();
		if("".equals(sphone)){
				Toast.makeText(ReuserActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
		}else if(mobile.getText().trim().length() != 11){
				Toast.makeText(ReuserActivity.this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
		}else if("".equals(syzm)){
				Toast.makeText(ReuserActivity.this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
		}else{
				//调用重置请求
			httpRequest();
		}
	}
	
	@Override
	protected void findView() {
		yzm  	  	= (EditTextLayout) findViewById(R.id.activity_reuser_smsyzm);
		mobile 		= (EditTextLayout) findViewById(R.id.activity_reuser_sjh);
		get_yzm     = (Button) findViewById(R.id.activity_reuser_getsmsyzm);
		btn_ok		= (Button) findViewById(R.id.activity_reuser_btn_ok);
	}
	
	//重置网络请求
	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(this, "修改中...", false, false, null);
		api.getZcInfoModify(sphone, syzm, new NetCommonCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				dialogdismiss();
				JsonParser parser  = new JsonParser();
				// Gson's get returns null for a missing key, so a reply without recode or msg
				// fails with a NullPointerException at getAsString.
				JsonObject object = parser.parse(result).getAsJsonObject();
				String recode = object.get("recode").getAsString();
				String msg    = object.get("msg").getAsString();
				if("000000".equals(recode)){
					// Message 2 toasts and finishes the activity, so success leaves this screen.
					handler.sendEmptyMessage(2);
				}else{
						ToastUtils.showLong(ReuserActivity.this, msg);
				}
				super.onSuccess(result);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if(ex.toString().contains("ConnectException")){
					ToastUtils.showShort(x.app(), "请检查网络设置!");
				}else if(ex.toString().contains("SocketTimeoutException")){
					ToastUtils.showShort(x.app(), "请求服务器超时!");
				}
				super.onError(ex, isOnCallback);
			}
			
			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message message) {
			switch(message.what){
			case 1://短信验证码发送成功
				ToastUtils.showShort(ReuserActivity.this, "短信验证码发送成功！");
				break;
			case 2://注册信息修改成功
				ToastUtils.showShort(ReuserActivity.this, "注册信息修改成功！");
				finish();
				break;
			default:
					break;
			}
			// Returning false lets the Handler fall through to its own handleMessage, which is not
			// overridden here.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_reuser_btn_ok://确定按钮事件
				checkParamsTochangeInfo();   //调用检查参数方法
				break;
			case R.id.activity_reuser_getsmsyzm://获取短信验证码事件
				// As the last case it needs no break; other ids do nothing.
				checkParamsTogetCode();   //调用检查参数方法
		}
		
	}
	
	private void getSmsCode() {
		// Uses the HUD overload that takes cancelabletime from the base class instead of the two
		// false flags used elsewhere.
		mprogressHUD = ProgressHUD.show(this, "验证中...", cancelabletime, null);
		
		// BaseApp.USER must already be set, since its account name and user id go along with the
		// entered phone.
		api.getSmsYzm(BaseApp.USER.getAccname(), BaseApp.USER.getUserid(), sphone, new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					ToastUtils.showShort(x.app(), "请检查网络设置!");
				} else if (ex.toString().contains("SocketTimeoutException")) {
					ToastUtils.showShort(x.app(), "请求服务器超时!");
				}
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				dialogdismiss();
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(result).getAsJsonObject();
				String recode = object.get("recode").getAsString();
				String msg = object.get("msg").getAsString();
				if ("000000".equals(recode)) {
					// Message 1 only toasts; the user must still enter the code and press OK.
					handler.sendEmptyMessage(1);
				} else {
                    ToastUtils.showShort(ReuserActivity.this, msg);
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_reuser;
	}
	
	
}
