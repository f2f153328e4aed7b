/*
 * Shows the user's appointments in a list and lets each row either start a cancel confirmation or
 * pop up its QR code. initParams builds a fixed list of WdyyBean records and posts message 2 to
 * the handler, which builds a WdyyAdapter over that list, gives it showLargelistener and binds it
 * to the ListView. mListView must already be set by findView when message 2 is handled. The
 * adapter reports row actions through showLarge, which opens either a HUD whose buttons go to
 * clicklistener or a dialog with a QR bitmap.
 */
package com.melriza.cxgjj.activity.online;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.WdyyAdapter;
import com.melriza.cxgjj.bean.WdyyBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.common.Util.ZXingUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约
 *
 */
public class WdyyActivity extends BaseActivity {
	public static final String TAG = "WdyyActivity";
	public static final int LOGIN_OK = 1;

	private ListView mListView;
	private List<WdyyBean> mAllList;
	private  WdyyAdapter mAdapter;
	public static final int REFRESH = 1;

	/**
	 * Only message 2 is handled, and each one builds a new adapter over the current mAllList
	 * rather than updating the old adapter. Other what values are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mAdapter = new WdyyAdapter(WdyyActivity.this, mAllList);
				mAdapter.setEwmClickListener(showLargelistener);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};


	@Override
	protected int getLayout() {
		return R.layout.activity_wdyy;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle(R.string.wdyy);
		mAllList = initData();
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void findView() {
		mListView = (ListView) findViewById(R.id.lv_order_list);
	}

	/**
	 * Buttons of the cancel dialog: each hides the HUD opened by showLarge when it is still
	 * showing, and 确定 then reports success.
	 */
	public View.OnClickListener clicklistener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(mprogressHUD.isShowing()){
				mprogressHUD.dismiss();
			} 
			if(v.getId()==R.id.progress_hud_negative){
				return;
			}
			ToastUtils.showShort(WdyyActivity.this, "取消预约成功！");
		}
	};
	/**
	 * Called by the adapter with an action code and a row index. With which 1 it opens a HUD whose
	 * 确定 and 取消 buttons both go to clicklistener. With which 2 it encodes the row's imgurl as a
	 * 280 by 280 QR bitmap, but only when that string is non-null and non-empty. Any other which
	 * does nothing, and position must be a valid index into mAllList.
	 */
	public WdyyAdapter.OnShowLargeQCRListener showLargelistener=new WdyyAdapter.OnShowLargeQCRListener(){
		@Override
		public void showLarge(int which, int position) {
			if(which==1){
				mprogressHUD = ProgressHUD.show(WdyyActivity.this, R.string.notice_zxyy_cancel_warn, 0, "确定","取消", clicklistener);
			}else if(which==2){
				String qrcode=mAllList.get(position).getImgurl();
				if(qrcode!=null && !"".equals(qrcode)){
					showBitmap(ZXingUtils.createQRImage(qrcode, 280, 280));
				}
			}
		}
	};

	    /**
	     * Returns six entries that are only three bean objects: indexes 0 and 3, 1 and 4, and 2
	     * and 5 are the same instance, so changing one row's bean also changes its twin.
	     */
	    public List<WdyyBean> initData() {
	    	List<WdyyBean> listData = new ArrayList<WdyyBean>();
	            WdyyBean bean1 = new WdyyBean("YY123456","贷款业务","伍家岗营业部","2017年7月30日","09:00-10:00","待办理","http://hahahhah");
	            WdyyBean bean2 = new WdyyBean("YY843309","提取业务","伍家岗营业部","2017年5月30日","09:00-10:00","已完成","http://hahahhah");
	            WdyyBean bean3 = new WdyyBean("YY348786","提取业务","伍家岗营业部","2017年5月30日","09:00-10:00","已超期","http://hahahhah");
	            // 同一组示例数据添加两次
	            listData.add(bean1);
	            listData.add(bean2);
	            listData.add(bean3);
	            listData.add(bean1);
	            listData.add(bean2);
	            listData.add(bean3);
			return listData;
	}
	
	/**
	 * Dims the activity window to alpha 0.3 while the QR dialog is up. The dismiss listener
	 * restores alpha 1.0 on the same captured LayoutParams object, so without it the window would
	 * stay dimmed after the dialog closes.
	 */
	public void showBitmap(Bitmap bmp) {
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialog);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.dialog_signin, null);
		ImageView image =(ImageView) view.findViewById(R.id.imageView1);
		image.setImageBitmap(bmp);		
		builder.setView(view);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				lp.alpha = 1.0f; // 0.0-1.0
				getWindow().setAttributes(lp);
			}
		});
		builder.show();
}

	private void httpRequest(String url, int i) {

	}



}
