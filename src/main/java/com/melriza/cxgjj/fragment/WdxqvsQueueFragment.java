/*
 * Shows queue entries from wdpdbean in a WdpdAdapter, driven by handler messages. Message 12
 * builds the adapter and registers this fragment to hear row updates. getUpdate stores the row
 * index a row reports, and message 3 uses it to copy curstate's wait number into that row and
 * redraw. setUserVisibleHint records in isShowed when the page is shown.
 */
package com.melriza.cxgjj.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.WdpdAdapter;
import com.melriza.cxgjj.bean.QueueCurStateBean;
import com.melriza.cxgjj.bean.WdpdBean;
import com.melriza.cxgjj.common.Base.BaseFragment;

/** 
 * 打号页面
 */

public class WdxqvsQueueFragment extends BaseFragment implements WdpdAdapter.OnUpdateListener{
	private static final String TAG = "WdxqvsQueueFragment";
	private WdpdAdapter mAdapter;
	private boolean isViewCreated;
	private boolean isShowed;

	private WdpdBean wdpdbean;
	private QueueCurStateBean curstate;

	private ListView mlistview;

	@Override
	protected int getLayout() {
		return R.layout.listview_common;
	}

	@Override
	protected void initParams() {
		View.inflate(getActivity(), R.layout.wdph_notice, null);
	}

	@Override
	protected void findView(View view) {
		mlistview = (ListView) view.findViewById(R.id.listview_common);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			// isShowed is only ever set to true here; hiding the page does not clear it.
			isShowed = isVisibleToUser;		
			if(wdpdbean==null || wdpdbean.getQueuelist().size()==0){

			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:		//更新状态			
				// Writes into the row last reported through getUpdate, so getUpdate must run
				// first; wdpdbean, curstate and mAdapter must already be set.
				wdpdbean.getQueuelist().get(updateposition).setWaitno(curstate.getWaitno());	
				mAdapter.notifyDataSetChanged();
				break;
			case 12: 	//查询综合		
				// Rebuilding drops the old adapter; the listener is registered before the list
				// gets the new one.
				mAdapter = new WdpdAdapter(getActivity(),wdpdbean.getQueuelist());
				setListener();
				mlistview.setAdapter(mAdapter);
				break;

			}
		};
	};

	private void setListener(){
		mAdapter.setOnUpdateListener(this);
	}

	private int updateposition;
	@Override
	public void getUpdate(int updateposition) {
		// Stores the index for the next message 3, and each report replaces the previous one.
		this.updateposition = updateposition;
	}

}
