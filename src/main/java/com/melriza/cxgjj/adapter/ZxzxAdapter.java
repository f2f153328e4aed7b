/*
 * Renders an online consultation chat from ZxzxBean messages, choosing an incoming or outgoing
 * bubble layout by each message's source. A message whose cmd is "picture" treats msg as an image
 * URL and loads it with Glide. Any other message shows msg parsed as HTML. A time header appears
 * when a message is more than two minutes after the one before it, found by comparing the two
 * dates field by field. Picture clicks go to the OnImageViewClickListener passed to the
 * constructor, with type 1 and the picture URL.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ZxzxBean;
import com.melriza.cxgjj.common.Util.OnImageViewClickListener;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.common.Util.ZxzxUtils;

import java.util.Calendar;
import java.util.List;

public class ZxzxAdapter extends BaseAdapter {
	
	/**
	 * The context is used for inflating, for Glide and for failure toasts.
	 */
	private Context mContext;
	private List<ZxzxBean> mList;
	private LayoutInflater mInflater;
	private OnImageViewClickListener mImgViewClickListener;		//定义一个监听器接口（接口回调）
	private BitmapDrawable anim;

	
	public ZxzxAdapter(Context mContext,List<ZxzxBean> mList,OnImageViewClickListener onImageViewClickListener) {
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		this.mImgViewClickListener = onImageViewClickListener;		//参数里的值赋给监听器
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated fresh on every call and convertView is never reused, because the two
		// bubble layouts differ. Only a msgfrom of "IN" picks formclient_chat_in. Any other value,
		// null included, picks the outgoing layout.
		if(!"IN".equals(mList.get(position).getMsgfrom())){
			convertView = mInflater.inflate(R.layout.formclient_chat_out,null);
		}else{
			convertView = mInflater.inflate(R.layout.formclient_chat_in, null);
		}
		
		TextView dateText = (TextView)convertView.findViewById(R.id.formclient_row_date);
		TextView msgText = (TextView)convertView.findViewById(R.id.formclient_row_msg);
		ImageView photoImage = (ImageView) convertView.findViewById(R.id.formclient_img_photo);
		// The listener is attached on every row, but photoImage is GONE for text messages, so only
		// picture rows can be clicked.
		photoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgViewClickListener.onImageViewClick(1, mList.get(position).getMsg());	//调用接口里的方法，需要传入被点击组件的信息给它
			}
		});
		
		//与上一条消息的时间相差超过两分钟时，显示对话时间
		LinearLayout linearLayoutDate=(LinearLayout)convertView.findViewById(R.id.linearlayout_date);
		// The first message has no predecessor, so its header keeps the visibility given by the
		// inflated layout.
		if (position > 0){
			Calendar myCalendar=ZxzxUtils.strToZxzxCalendar(mList.get(position).getDate());
			Calendar myCalendarLast=ZxzxUtils.strToZxzxCalendar(mList.get(position-1).getDate());
			// A later year, month, day or hour shows the header whatever the minutes are. An
			// earlier one hides it.
			if(myCalendar.get(Calendar.YEAR)>myCalendarLast.get(Calendar.YEAR)){
				linearLayoutDate.setVisibility(View.VISIBLE);
			}else if(myCalendar.get(Calendar.YEAR)==myCalendarLast.get(Calendar.YEAR)){
				if(myCalendar.get(Calendar.MONTH)>myCalendarLast.get(Calendar.MONTH)){
					linearLayoutDate.setVisibility(View.VISIBLE);
				}else if(myCalendar.get(Calendar.MONTH)==myCalendarLast.get(Calendar.MONTH)){
					if(myCalendar.get(Calendar.DATE)>myCalendarLast.get(Calendar.DATE)){
						linearLayoutDate.setVisibility(View.VISIBLE);
					}else if(myCalendar.get(Calendar.DATE)==myCalendarLast.get(Calendar.DATE)){
						if(myCalendar.get(Calendar.HOUR_OF_DAY)>myCalendarLast.get(Calendar.HOUR_OF_DAY)){
							linearLayoutDate.setVisibility(View.VISIBLE);
						}else if(myCalendar.get(Calendar.HOUR_OF_DAY)==myCalendarLast.get(Calendar.HOUR_OF_DAY)){
							// Within the same hour only the minute fields are subtracted and
							// seconds are ignored. For example, 10:05 after 10:02 gives 3 and
							// shows the header, while 10:04 after 10:02 gives 2 and hides it.
							if(myCalendar.get(Calendar.MINUTE)-myCalendarLast.get(Calendar.MINUTE)>2){
								linearLayoutDate.setVisibility(View.VISIBLE);
							}else{
								linearLayoutDate.setVisibility(View.GONE);
							}
						}else{
							linearLayoutDate.setVisibility(View.GONE);
						}
					}else{
						linearLayoutDate.setVisibility(View.GONE);
					}
				}else{
					linearLayoutDate.setVisibility(View.GONE);
				}
			}else{
				linearLayoutDate.setVisibility(View.GONE);
			}
		}
		
		dateText.setText(mList.get(position).getDate());
		
		if ("picture".equals(mList.get(position).getCmd())){
			msgText.setVisibility(View.GONE);
			photoImage.setVisibility(View.VISIBLE);
			anim = (BitmapDrawable) photoImage.getBackground();
			//加载网络图片
			Glide.with(mContext)
					.load(mList.get(position).getMsg())
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							ToastUtils.showShort(mContext,"加载失败,请重试!");
							// Returning false leaves Glide to update the target as usual after the
							// toast.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// Returning false lets Glide set the loaded drawable on photoImage
							// itself.
							return false;
						}

					})
					.into(photoImage);
		}else{
			msgText.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.GONE);
			// Html.fromHtml turns any markup in the message into styled text before it is shown.
			msgText.setText(Html.fromHtml(mList.get(position).getMsg()));
		}

		return convertView;
	}

}
