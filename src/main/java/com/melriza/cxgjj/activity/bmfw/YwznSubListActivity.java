/*
 * Shows one level of a tree of guide entries that arrives as a single flat list in the intent,
 * keeping only entries whose pid matches the id extra. initParams reads the extras and posts
 * LOADDATA; the handler filters allList into curList on that message, then posts 3, which binds
 * curList to the ListView and attaches the click listener. A click on an entry with null or empty
 * content opens this same activity one level deeper with the whole flat list again, while an entry
 * with content opens the detail page with its id, title and the shared allContent.
 */
package com.melriza.cxgjj.activity.bmfw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.YwzxAdapter;
import com.melriza.cxgjj.bean.YwznTypeBean;
import com.melriza.cxgjj.common.Base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务指南子列表
 *
 */
public class YwznSubListActivity extends BaseActivity {

	public static final String TAG = "YwznSubListActivity";
	private ListView mListView;
	/**
	 * Full flat list from the "beanList" extra; it stays null when the extra is absent, and then
	 * nothing is shown.
	 */
	private List<YwznTypeBean> allList = null;
	/**
	 * Children of the current id, rebuilt by initData; it stays null if allList is null or empty,
	 * so message 3 binds nothing.
	 */
	private List<YwznTypeBean> curList = null;
	private YwzxAdapter mAdapter;
	private String title = "业务指南";
	private String id;
	private String allContent="";

	@Override
	protected int getLayout() {
		return R.layout.activity_ywzxsublist;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		Intent intent = getIntent();
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}
		if (intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
		if (intent.hasExtra("beanList")) {
			allList = (List<YwznTypeBean>) intent.getSerializableExtra("beanList");
		}
		if (intent.hasExtra("allContent")) {
			allContent = intent.getStringExtra("allContent");
		}
		setTitle(title);
		// Filtering runs on LOADDATA, which then posts 3 to bind the list.
		handler.sendEmptyMessage(LOADDATA);
		
	}

	@Override
	protected void findView() {
		mListView = (ListView) findViewById(R.id.lv_ywzxsub_list);
	}

	// 从全部条目中筛选出父ID为当前id的子条目
	private void initData() {
		if (allList == null || allList.size() == 0){
			return;
		}
		curList = new ArrayList<YwznTypeBean>();
		for (YwznTypeBean bean : allList) {
			// The test is id.equals(pid) and allList order is kept; for example pids "5", "7", "5"
			// with id "5" give a two-item curList.
			if (id.equals(bean.getPid())) {
				curList.add(bean);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case LOADDATA:
				initData();
				handler.sendEmptyMessage(3);
				break;

			case 3:
				// An empty result leaves the list with no adapter and no click listener.
				if (curList == null || curList.size() == 0) {

				} else {
					mAdapter = new YwzxAdapter(YwznSubListActivity.this, curList);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					mListView.setOnItemClickListener(listener);
				}
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
		if (curList == null || curList.get(position).getContent() == null
				|| "".equals(curList.get(position).getContent())) {
			Intent intent = new Intent(this, YwznSubListActivity.class);
			intent.putExtra("id", curList.get(position).getId());
			intent.putExtra("title", curList.get(position).getTitle());
			intent.putExtra("allContent", allContent);
			// The unfiltered list is forwarded so the next level can filter it again by the
			// clicked child's id.
			intent.putExtra("beanList", (Serializable) allList);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, YwznDetailActivity.class);
			intent.putExtra("id", curList.get(position).getId());
			intent.putExtra("title", curList.get(position).getTitle());
			intent.putExtra("allContent", allContent);
			startActivity(intent);
		}
	};

}
