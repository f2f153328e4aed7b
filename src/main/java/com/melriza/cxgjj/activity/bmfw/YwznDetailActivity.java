package com.melriza.cxgjj.activity.bmfw;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MainActivity;
import com.melriza.cxgjj.common.Base.BaseWebActivity;
import com.melriza.cxgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 业务指南详情
 *
 */
public class YwznDetailActivity extends BaseWebActivity{
	public static final String TAG = "YwznDetailActivity";
	//listView中某条标题的ID
	private String id;
	private String allContent="";
	private String title = "";

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}
		if (intent.hasExtra("allContent")) {
			allContent = intent.getStringExtra("allContent");
		}
		back.setOnClickListener((v)->{
			finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		});
		home.setOnClickListener((v)->{
			startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		});
		setTitle(title);
		// Dismissed by dialogdismiss when message 6 arrives.
		mprogressHUD = ProgressHUD.show(this,"加载中...",cancelabletime,null);
	}

	@Override
	protected void onForward(View v) {

	}

	@Override
	protected String setUrl() {
		return BaseApi + "newsDetail1.jsp?centerId=00087800";
	}

	@Override
	protected void setHandler() {
		handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 6:
					dialogdismiss();
					// Both arguments go through toJsLiteral, so each reaches the page as exactly
					// one literal.
					webView.loadUrl("javascript:setQueryList("+toJsLiteral(allContent)+","+toJsLiteral(id)+")");
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Turns a value into a JavaScript literal for a javascript: URL. Text that is one whole JSON
	 * number, object, array, boolean or null goes in as is, so "12" gives 12; a number only when it
	 * reads back the same, so "0012" stays text. Any other text, such as "12 abc", is JSON-quoted,
	 * so quotes or backslashes in it cannot break the call.
	 */
	private static String toJsLiteral(String value) {
		// A null value becomes the JS literal null, not the string "null".
		if (value == null) {
			return "null";
		}
		try {
			JSONTokener tokener = new JSONTokener(value);
			Object parsed = tokener.nextValue();
			if (!(parsed instanceof String) && tokener.nextClean() == 0
					&& !(parsed instanceof Number && !parsed.toString().equals(value))) {
				return parsed.toString();
			}
		} catch (JSONException e) {
			// not a JSON value, passed on as a string
		}
		return JSONObject.quote(value);
	}
}
