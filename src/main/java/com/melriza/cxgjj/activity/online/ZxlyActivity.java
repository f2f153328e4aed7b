/*
 * Lists the user's messages fetched from the server. initParams shows a loading HUD and calls
 * api.getBszn with "41". On success the callback parses the JSON and, for a success code, decodes
 * "data" into mAllList with Gson, then posts LOADDATA so the handler rebuilds the adapter. Item
 * clicks are received but do nothing.
 */
package com.melriza.cxgjj.activity.online;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.CommonItemAdapter;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的留言
 *
 */
public class ZxlyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private static String TAG = "ZxlyActivity";
	private ListView listView;
	private CommonItemAdapter mAdapter;
	private List<ListBean> mAllList;

	@Override
	protected int getLayout() {
		return R.layout.listview_common;
	}


	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.wdly);
		httpRequest();
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.listview_common);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	/**
	 * LOADDATA rebuilds the adapter from mAllList on the UI thread; other what values are
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADDATA:
				mAdapter = new CommonItemAdapter(ZxlyActivity.this, mAllList);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * The HUD opened here is closed by dialogdismiss in onSuccess, onError and onFinished, so it
	 * closes whether or not the request succeeds.
	 */
	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(this, "加载中...", false,
				false, null);
		api.getBszn("41", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				dialogdismiss();
				try {
					JSONObject object = new JSONObject(result);
					// A response without returnCode gets the generic failure toast. Codes "0",
					// "0.0" and "000000" count as success; any other code shows the server's
					// message, which is null when that key is absent. For example,
					// {"returnCode":"000000","data":[...]} fills the list, while
					// {"returnCode":"1","message":"x"} shows the toast x.
					if (object.has("returnCode")) {
						String returnCode = object.getString("returnCode");
						String message = null;
						if (object.has("message")) {
							message = object.getString("message");
						}
						if ("0".equals(returnCode) || "0.0".equals(returnCode)
								|| "000000".equals(returnCode)) {
							// A success code with no data key leaves the list unchanged and shows
							// nothing more.
							if (object.has("data")) {
								Gson gson = new Gson();
								mAllList = gson.fromJson(object.getJSONArray("data").toString(), new TypeToken<List<ListBean>>() {}.getType());
								handler.sendEmptyMessage(LOADDATA);
							}
	
						} else {
							Toast.makeText(ZxlyActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ZxlyActivity.this, "网络请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					// A body that is not valid JSON is logged and shown as a failed request.
					ThrowableExtension.printStackTrace(e1);
					Toast.makeText(ZxlyActivity.this, "网络请求失败！",
							Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				super.onError(ex, isOnCallback);
			}
			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});

	}

}
