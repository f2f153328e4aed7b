/*
 * Entry menu for online consultation and complaints/suggestions. findView installs the item
 * listener, and initParams then fills the ListView with two FunctionBean items, each holding a
 * name, an icon and an intent action string. On a click, an item that needs login while
 * BaseApp.ISLOGIN is false opens the login action instead. Otherwise the item's own action starts
 * when it is non-empty.
 */
package com.melriza.cxgjj.activity.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.CommonTitleItemAdapter;
import com.melriza.cxgjj.bean.FunctionBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询与投诉建议入口
 *
 */
public class ZxhdActivity extends BaseActivity {
	private static String TAG = "ZxhdActivity";

	private ListView listView;
	private List<FunctionBean> list;

	@Override
	protected int getLayout() {
		return R.layout.listview_common;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.zxhd);
		list = initData();
		listView.setAdapter(new CommonTitleItemAdapter(this, list));
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.listview_common);
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Reads the clicked item from list by position. For example, tapping the second item while
	 * logged out starts com.cx.gjj.app.LOGIN, and tapping it while logged in starts
	 * com.cx.gjj.app.TSJY. An empty action string starts nothing on either branch.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String action = list.get(position).getAction();
			if (list.get(position).getNeedLogin()) {
				if (BaseApp.ISLOGIN) {
					if (!"".equals(action)) {
						Intent intent = new Intent(action);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setAction("com.cx.gjj.app.LOGIN");
					startActivity(intent);
				}
			} else {
				if (!"".equals(action)) {
					Intent intent = new Intent(action);
					startActivity(intent);
				}
			}

		}

	};

	/**
	 * 初始化数据
	 */
	private List<FunctionBean> initData() {
		List<FunctionBean> listData = new ArrayList<FunctionBean>();
		int[] funName = { R.string.zxzx,R.string.tsjy };
		int[] funIcon = { R.mipmap.icon_zxzx,R.mipmap.icon_tsjy };
		String[] funAction = {"com.cx.gjj.app.ZXKF","com.cx.gjj.app.TSJY"};
		for (int i = 0; i < funName.length; i++) {
			FunctionBean bean = new FunctionBean();
			bean.setCategory("1");
			bean.setAction(funAction[i]);
			bean.setImgRes(funIcon[i]);
			bean.setFucName(getResources().getString(funName[i]));
			bean.setNeedLogin(true);
			listData.add(bean);
		}
		return listData;
	}
}
