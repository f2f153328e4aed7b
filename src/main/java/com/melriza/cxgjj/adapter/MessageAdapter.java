/*
 * Binds each SystemMsgReal to a row of item_mymsg_candel, setting its title, creation time and
 * content, and tags the row's checkbox with the item's position. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.SystemMsgReal;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

/**
 * Adapter over SystemMsgReal items using the deletable message row layout item_mymsg_candel.
 */
public class MessageAdapter extends MBaseAdapter<SystemMsgReal> {
	public MessageAdapter(Context c,List<SystemMsgReal> lst){
    	super(c,lst);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
        	convertView=mLayoutInflater.inflate(R.layout.item_mymsg_candel,null);
            holder = new ViewHolder();
			holder.delflg = (CheckBox) convertView.findViewById(R.id.item_mymsg_del_checkbox);
            // The icon and the detail layout are looked up once per inflated row; getView sets no
            // content on them.
            holder.msg_icon = (ImageView)convertView.findViewById(R.id.item_mymsg_icon);
            holder.messageTvTitle = (TextView)convertView.findViewById(R.id.item_mymsg_title);
            holder.messageTvCreatetime = (TextView)convertView.findViewById(R.id.item_mymsg_time);
            holder.messageTvContent = (TextView)convertView.findViewById(R.id.item_mymsg_content);
            holder.activityNewsDetail = (LinearLayout)convertView.findViewById(R.id.item_mymsg_detail);
            convertView.setTag(holder);
        }else {
        	holder = (ViewHolder)convertView.getTag();
        }
		// The position is written on every bind because a recycled row may now stand for another
		// item. This keeps the tag matched to the row being shown.
		holder.delflg.setTag(position);
		// Each text comes from its own mDatas.get(position) call, so all three are read from the
		// same list element.
		holder.messageTvTitle.setText(mDatas.get(position).getTitle());
		holder.messageTvCreatetime.setText(mDatas.get(position).getCreatetime());
		holder.messageTvContent.setText(mDatas.get(position).getContent());

        return convertView;
    }

	static class ViewHolder {
		CheckBox delflg;
		LinearLayout activityNewsDetail;
		ImageView msg_icon; 	 //图片
		TextView messageTvTitle; //标题
		TextView messageTvCreatetime;//发布时间
		TextView messageTvContent;  //消息内容
	}
}
