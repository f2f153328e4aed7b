/*
 * Lists queue entries from wdpdbean through a WdpdAdapter and updates them through handler.
 * Message 12 builds the adapter over wdpdbean's queue list and registers this fragment as its
 * update listener. Message 3 copies curstate's wait number into the row at updateposition and
 * redraws.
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
 * 我的排队：等待排队
 */

public class WdphFragment extends BaseFragment implements WdpdAdapter.OnUpdateListener{
	private static final String TAG = "WdphFragment";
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:		//更新状态			
				// Needs wdpdbean, curstate and an adapter from a prior message 12, and
				// updateposition must be a valid row index.
				wdpdbean.getQueuelist().get(updateposition).setWaitno(curstate.getWaitno());	
				mAdapter.notifyDataSetChanged();
				break;
			case 12: 	//查询综合		
				// The listener is set before the adapter goes on the list, so rows can report
				// updates from the start.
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
	public void getUpdate(int position) {
	}



}
