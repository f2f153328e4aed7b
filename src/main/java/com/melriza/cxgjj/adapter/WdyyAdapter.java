/*
 * Shows branch appointment records from WdyyBean items: number, branch, business, date, time slot
 * and state, plus a QR code and a cancel button. Only records whose state is "待办理" get an enabled
 * cancel button. Other records show their state as the text of a disabled button. Clicks on the
 * button and on the QR image both go to one OnShowLargeQCRListener, with click type 1 or 2 and the
 * row position, so the host tells the two apart by the type.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.WdyyBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;
import com.melriza.cxgjj.common.Util.ZXingUtils;

import java.util.List;

/**
 * 网点预约列表
 */

public class WdyyAdapter extends MBaseAdapter<WdyyBean> {
    public interface OnShowLargeQCRListener{
        /**
         * 点击按钮或者图片事件回调
         * @param clickType 1表示点击按钮，2表示点击图片
         * @param position 当前位置
         */
        void showLarge(int clickType,int position);
    }
    /**
     * Must be set through setEwmClickListener before any row is clicked, because both click
     * handlers call it without a null check.
     */
    private OnShowLargeQCRListener listener;
    public void setEwmClickListener(OnShowLargeQCRListener listener){
        this.listener = listener;
    }
    public WdyyAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_wdyy,null);
            viewHolder = new ViewHolder();
            viewHolder.yybh = (TextView) convertView.findViewById(R.id.item_wdyy_yybh);
            viewHolder.yywd = (TextView) convertView.findViewById(R.id.item_wdyy_yywd);
            viewHolder.yyyw = (TextView) convertView.findViewById(R.id.item_wdyy_yyyw);
            viewHolder.yyrq = (TextView) convertView.findViewById(R.id.item_wdyy_yyrq);
            viewHolder.yysj = (TextView) convertView.findViewById(R.id.item_wdyy_yysj);
            viewHolder.state = (TextView) convertView.findViewById(R.id.item_wdyy_state);
            viewHolder.ewm = (ImageView) convertView.findViewById(R.id.item_wdyy_ewm);
            viewHolder.cancel = (Button) convertView.findViewById(R.id.item_wdyy_btn_cancle);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text field is set again on each bind, so a recycled row shows only this bean's
        // values.
        WdyyBean bean = mDatas.get(position);
        viewHolder.yybh.setText(bean.getYybh());
        viewHolder.yyyw.setText(bean.getYyyw());
        viewHolder.yywd.setText(bean.getYywd());
        viewHolder.yyrq.setText(bean.getYyrq());
        viewHolder.yysj.setText(bean.getYysj());
        viewHolder.state.setText(bean.getState());
        // Putting the literal first sends a null state to the disabled branch instead of throwing.
        if ("待办理".equals(bean.getState())){
            viewHolder.cancel.setText("取消预约");
            viewHolder.cancel.setEnabled(true);
            viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lambda captures this bind's position. A recycled button gets a new
                    // listener with its new position.
                    listener.showLarge(1,position);
                }
            });
        }else {
            // A recycled button may still hold an earlier click listener, but a disabled button
            // does not deliver clicks.
            viewHolder.cancel.setText(bean.getState());
            viewHolder.cancel.setEnabled(false);
        }
        String imgurl = bean.getImgurl();
        // The QR code is rebuilt at 150×150 pixels from imgurl on every bind. A null or empty
        // imgurl clears the image and its click listener.
        if (imgurl != null && !"".equals(imgurl)){
            Bitmap bitmap = ZXingUtils.createQRImage(bean.getImgurl(), 150, 150);//生成二维码
            viewHolder.ewm.setImageBitmap(bitmap);
            viewHolder.ewm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showLarge(2,position);
                }
            });
        }else {
            // Clearing both the bitmap and the listener keeps a recycled row from showing or
            // opening the previous record's QR code.
            viewHolder.ewm.setImageBitmap(null);
            viewHolder.ewm.setOnClickListener(null);
        }
        return convertView;
    }
    /**
     * Static holder that caches the eight row views for reuse.
     */
    static class ViewHolder{
        TextView yybh;//交易流水号
        TextView yywd;//办理网点名称
        TextView yyyw;//办理业务名称
        TextView yyrq;//预约日期
        TextView yysj;//预约时间段
        ImageView ewm;//网点取号二维码
        TextView state;//当前状态
        Button cancel;//取消预约
    }
}
