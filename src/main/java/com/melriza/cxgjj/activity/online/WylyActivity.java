/*
 * Form for leaving a message, with name, phone number, message type, subject and content fields.
 * findView binds these fields and routes the submit button to checkParamAndCommit. That method
 * trims the subject and content and stops at the first empty field, showing a toast for it.
 */
package com.melriza.cxgjj.activity.online;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要留言
 *
 */
public class WylyActivity extends BaseActivity {
	private static String TAG = "WylyActivity";

	private HorizontalTitleValue xm, sjhm;
	private TitleSpinnerLayout lylx;
	private EditText lyzt, lynr;
	private Button tj;
	private String slylx, slyzt, slynr;
	
	@Override
	protected int getLayout() {
		return R.layout.activity_zxly_edit;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.zxly);
	}

	@Override
	protected void findView() {
		xm = (HorizontalTitleValue) findViewById(R.id.zxly_edit_name);
		sjhm = (HorizontalTitleValue) findViewById(R.id.zxly_edit_sjhm);
		lylx = (TitleSpinnerLayout) findViewById(R.id.zxly_edit_lylx);
		lyzt = (EditText) findViewById(R.id.zxly_edit_lyzt);
		lynr = (EditText) findViewById(R.id.zxly_edit_lynr);
		tj = (Button) findViewById(R.id.zxly_edt_tj);
		
		tj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkParamAndCommit();
			}
		});
		
	}
	
	/**
	 * Checks run in a fixed order: type, then subject, then content, and only the first failure
	 * shows a toast. "".equals is false for null, so only an empty string, not a null one,
	 * triggers the type message.
	 */
	private void checkParamAndCommit(){
		slyzt = lyzt.getText().toString().trim();
		slynr = lynr.getText().toString().trim();
		if ("".equals(slylx)) {
			ToastUtils.showShort(WylyActivity.this, "请选择业务类型！");
			return;
		} else if ("".equals(slyzt)) {
			ToastUtils.showShort(WylyActivity.this, "请填写留言主题！");
			return;
		} else if ("".equals(slynr)) {
			ToastUtils.showShort(WylyActivity.this, "请填写留言内容！");
			return;
		}
		
	}
	
    /**
     * Builds five ListBean entries, title0/info0 through title4/info4, in a raw List.
     */
    public List initData() {
        List listData = new ArrayList();
        for (int i = 0; i <5; i++) {
            ListBean bean = new ListBean();
            bean.setTitle("title" + i);
            bean.setInfo("info" + i);
            listData.add(bean);
        }
		return listData;
	}

}
