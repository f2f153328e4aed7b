/*
 * Appointment confirmation screen. initParams reads the title and the business, branch, date and
 * time extras (keys yyyw, yywd, yyrq, yysj) and shows them in the four rows bound by findView, so
 * findView must run first. The commit button opens a ProgressHUD whose button listener shows a
 * success toast and dismisses it.
 */
package com.melriza.cxgjj.activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.ProgressHUD;

/**
 * 预约确认
 *
 */
public class YyqrActivity extends BaseActivity {
	public static final String TAG = "YyqrActivity";

	private HorizontalTitleValue yyyw,yywd, yydate,yytime;
	private String title, yw,wd, date, time;
	private Button commit;
	
	@Override
	protected int getLayout() {
		return R.layout.activity_yyqr;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		// getStringExtra returns null for an absent key, and that null is passed as it is to
		// setTitle and setValue.
		Intent intent = getIntent();
		title=intent.getStringExtra("title");
		setTitle(title);
		
		yw=intent.getStringExtra("yyyw");
		wd=intent.getStringExtra("yywd");
		date=intent.getStringExtra("yyrq");
		time=intent.getStringExtra("yysj");
		
		yyyw.setValue(yw);
		yywd.setValue(wd);
		yydate.setValue(date);
		yytime.setValue(time);
		
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mprogressHUD = ProgressHUD.show(YyqrActivity.this ,
			     	     		R.string.fwpj_success, 0,"","",listener);
			}
		});
	}

	@Override
	protected void findView() {
		yyyw = (HorizontalTitleValue) findViewById(R.id.yyqr_busstype);
		yywd = (HorizontalTitleValue) findViewById(R.id.yyqr_wd);
		yydate = (HorizontalTitleValue) findViewById(R.id.yyqr_date);
		yytime = (HorizontalTitleValue) findViewById(R.id.yyqr_time);
		commit = (Button) findViewById(R.id.yyqr_btn_yycommit);
		
	}
	/**
	 * Dismisses the HUD stored in mprogressHUD by the commit click, so it relies on that click
	 * having run first.
	 */
	public View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ToastUtils.showShort(YyqrActivity.this, "预约确认成功囖~~~~");
			mprogressHUD.dismiss();

		}
	};

	private void httpRequest(String url) {

	}

}
