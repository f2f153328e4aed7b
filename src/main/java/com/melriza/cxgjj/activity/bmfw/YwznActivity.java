/*
 * Fetches a list of YwznTypeBean items with api.getBszn("44"), presents them as type buttons over
 * a list, and opens a detail or sub-list screen for a tapped item. The success callback stores the
 * raw body in allContent and the beans in mAllList, then posts LOADDATA. On that message the
 * handler picks the beans whose pid is "treeDemo_2" as types and, while the group is empty, builds
 * one RadioButton per type. Checking a button rebuilds curList from the beans whose pid equals
 * that type's id and posts message 3, which binds curList to a new YwzxAdapter. The click handlers
 * read curList by position and pass allContent on.
 */
package com.melriza.cxgjj.activity.bmfw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.YwzxAdapter;
import com.melriza.cxgjj.bean.YwznTypeBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YwznActivity extends BaseActivity {

	private static String TAG = YwznActivity.class.getSimpleName();
	private ListView mListView;
	private YwzxAdapter mAdapter;
	/**
	 * mAllList stays null until a successful response with data arrives. typeslist holds the
	 * button types in response order, and curList holds the beans under the checked button.
	 */
	private List<YwznTypeBean> mAllList = null;
	private List<YwznTypeBean> typeslist;
	private List<YwznTypeBean> curList;
	private RadioGroup rg_ywzx;
	private String allContent;

	// item点击事件监听器
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Non-empty content opens the detail screen with id, title and allContent. Any other
			// item, including one with null or empty content, opens the sub-list screen, which
			// also gets mAllList.
			if(curList != null && curList.get(position).getContent()!=null && !"".equals(curList.get(position).getContent())) {
				Intent intent = new Intent(YwznActivity.this,YwznDetailActivity.class);
				intent.putExtra("id",curList.get(position).getId());
				intent.putExtra("title",curList.get(position).getTitle());
				intent.putExtra("allContent",allContent);
				startActivity(intent);
			} else {
				Intent intent = new Intent(YwznActivity.this,YwznSubListActivity.class);
				intent.putExtra("id",curList.get(position).getId());
				intent.putExtra("title",curList.get(position).getTitle());
				intent.putExtra("allContent",allContent);
				intent.putExtra("beanList",(Serializable)mAllList);
				startActivity(intent);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOADDATA:// 办事指南查询
				initData();
				// Buttons are built only once; a repeated LOADDATA still refreshes typeslist but
				// adds no duplicates.
				if(rg_ywzx.getChildCount()==0)
					buildTypeGroup();
				break;
			case 3:
				// Each message 3 builds a new adapter over the current curList and installs
				// listener, which takes over from the initParams lambda.
				mAdapter = new YwzxAdapter(YwznActivity.this, curList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mListView.setOnItemClickListener(listener);
				break;
			}
		};
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_ywzx;
	}

	@Override
	protected void findView() {
		rg_ywzx = (RadioGroup) findViewById(R.id.rg_ywzx);
		mListView = (ListView)findViewById(R.id.lv_ywzx_list);
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.bszn);
		// Handles taps until message 3 installs listener; both route by the item's content in the
		// same way.
		mListView.setOnItemClickListener((parent, view, position, id) -> {
			if(curList != null && curList.get(position).getContent()!=null && !"".equals(curList.get(position).getContent())) {
				Intent intent = new Intent(YwznActivity.this,YwznDetailActivity.class);
				intent.putExtra("id",curList.get(position).getId());
				intent.putExtra("title",curList.get(position).getTitle());
				intent.putExtra("allContent",allContent);
				startActivity(intent);
			} else {
				Intent intent = new Intent(YwznActivity.this,YwznSubListActivity.class);
				intent.putExtra("id",curList.get(position).getId());
				intent.putExtra("title",curList.get(position).getTitle());
				intent.putExtra("allContent",allContent);
				intent.putExtra("beanList",(Serializable)mAllList);
				startActivity(intent);
			}
		});
		httpRequest();
	}

	/**
	 * 构建类型分组按钮
	 */
	private void buildTypeGroup(){
		// The group is shown only once a button is added. An empty typeslist leaves it with no
		// children, so a later LOADDATA would run buildTypeGroup again.
		if(typeslist != null && typeslist.size() !=0) {
			for (int i=0;i<typeslist.size();i++) {
				YwznTypeBean bean = typeslist.get(i);
				RadioButton radioButton = new RadioButton(this);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
				params.setMargins(10, 10, 10, 10);
				params.weight = 1;
				radioButton.setLayoutParams(params);
				// 动态生成的id
				radioButton.setId(i);
				// Index ids 0..n-1 let the check listener compare checkId with i and index
				// typeslist by checkId; the type's id is kept as the tag.
				radioButton.setTag(bean.getId());
				radioButton.setText(bean.getTitle());
				radioButton.setTextSize(16);
				radioButton.setButtonDrawable(android.R.color.transparent);
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setPadding(10, 10, 10, 10);
				// setBackground needs API 16; below it the button keeps its default background.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					radioButton.setBackground(getResources().getDrawable(R.drawable.selector_radio));
				}
			
				rg_ywzx.setVisibility(View.VISIBLE);
				rg_ywzx.addView(radioButton);
			}
		}
		// Fires for check(0) below and for each tap; only the first typeslist.size() children are
		// visited.
		rg_ywzx.setOnCheckedChangeListener((radioGroup, checkId) -> {
            // 无分类数据时不处理
            if (typeslist == null)
                return;
            //更新文本内容，以符合选中项
            int num = typeslist.size();
            for (int i = 0;i<num;i++) {
                RadioButton rb = (RadioButton)rg_ywzx.getChildAt(i);
                // For example, with types [A, B] and checkId 0, curList collects the beans whose
                // pid equals A's id. Button 0 turns blue and button 1 gray, and message 3 shows
                // curList.
                if (checkId == i) {
                    rb.setTextColor(getResources().getColor(R.color.main_blue));
                    curList = new ArrayList<>();
                    for(YwznTypeBean bean : mAllList) {
                        // Children of the checked type are the items whose pid equals its id;
                        // an item without a pid, such as the tree's root, is no child.
                        if(typeslist.get(checkId).getId().equals(bean.getPid())) {
                            curList.add(bean);
                        }
                    }
                    handler.sendEmptyMessage(3);
                } else {
                    rb.setTextColor(getResources().getColor(R.color.main_gray));
                }

            }
        });
		// Checking id 0 runs the listener at once, so the first type's list appears. With no
		// buttons the listener still runs with 0 and changes nothing.
		rg_ywzx.check(0);
	}

	/**
	 * Keeps the previous typeslist when mAllList is null or empty. Otherwise it replaces typeslist
	 * with the beans whose pid is the literal "treeDemo_2".
	 */
	private void initData() {
		if(mAllList != null && mAllList.size() !=0) {
			typeslist = new ArrayList<>();
			for(YwznTypeBean bean : mAllList) {
				if("treeDemo_2".equals(bean.getPid())) {
					typeslist.add(bean);
				}
			}
		}
	}

	/**
	 * 办事指南结构信息
	 */
	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(YwznActivity.this, "获取中...", false, false, null);
		// dialogdismiss is called on success, error and finish alike.
		api.getBszn("44", new NetCommonCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "-----------result----->"+result);
				dialogdismiss();
				// allContent takes the body before any check, so it is set even for an error
				// returnCode.
				allContent = result;
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("returnCode")) {
						String fhm = json.getString("returnCode");
						String fms = null;
						if (json.has("message"))
							fms = json.getString("message");
						// Success codes are "0", "0.0" and "000000". Other codes toast message,
						// which is null when missing, and success without data posts nothing.
						if ("0".equals(fhm) || "0.0".equals(fhm)
								|| "000000".equals(fhm)) {
							if (json.has("data")) {
								mAllList = gson.fromJson(
										json.getString("data"),
										new TypeToken<List<YwznTypeBean>>() {
										}.getType());
								handler.sendEmptyMessage(LOADDATA);
							}
						} else {
							Toast.makeText(YwznActivity.this, fms, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(YwznActivity.this, "网络请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Only JSONException is caught; the trace is printed and the failure toast
					// shown.
					e.printStackTrace();
					Toast.makeText(YwznActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);

			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
				dialogdismiss();
				super.onError(ex, arg1);
			}


			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}

		});

	}


}
