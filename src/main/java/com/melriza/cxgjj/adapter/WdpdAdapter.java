/*
 * Fills queue-ticket rows from QueueDetailBean items with the ticket number, branch name, time the
 * ticket was taken, business name and wait number. getView reuses rows through a ViewHolder kept
 * in the view tag. A callback that takes a count can be registered through setOnUpdateListener and
 * is held in updatelistener.
 */
package com.melriza.cxgjj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.QueueDetailBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class WdpdAdapter extends MBaseAdapter<QueueDetailBean> {
    /**
     * Stays null until setOnUpdateListener is called.
     */
    OnUpdateListener updatelistener;

    public WdpdAdapter(Context context, List list) {
        super(context, list);
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.updatelistener = onUpdateListener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Views are looked up only on a freshly inflated row. A recycled row brings its holder in
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_wdph, null);
            holder.toplayout = (RelativeLayout) view.findViewById(R.id.layout_top);
            holder.state = (TextView) view.findViewById(R.id.item_wdpd_state);
            holder.wdmc = (TextView) view.findViewById(R.id.item_wdpd_name);
            holder.time = (TextView) view.findViewById(R.id.item_wdpd_time);
            holder.blyw = (TextView) view.findViewById(R.id.wdpd_blyw);
            holder.wdph = (TextView) view.findViewById(R.id.wdpd_wdph);
            holder.dqzt = (TextView) view.findViewById(R.id.wdpd_dqzt);
            holder.personnums = (TextView) view.findViewById(R.id.wdpd_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 状态只做判断，不改变显示
        if (!mDatas.get(position).getStatus().equals("01") && !mDatas.get(position).getStatus().equals("02")) {
            mDatas.get(position).getStatus().equals("03");
        }
        // Each text is read again from mDatas at this position on every bind, so a recycled row
        // never keeps an earlier bean's values. getStatus() must not be null, or the status check
        // above throws before these lines run.
        holder.wdph.setText(mDatas.get(position).getTicketNo());
        holder.wdmc.setText(mDatas.get(position).getWebsitename());
        holder.time.setText(mDatas.get(position).getGettickettime());
        holder.blyw.setText(mDatas.get(position).getJobname());
        holder.personnums.setText(mDatas.get(position).getWaitno());
        return view;
    }

    /**
     * Callback that takes a single count, registered through setOnUpdateListener.
     */
    public interface OnUpdateListener {
        void getUpdate(int num);

    }

    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        RelativeLayout toplayout;
        TextView state;//状态
        TextView personnums;//排队人数
        TextView wdmc;//排队网点名称
        TextView wdph;//窗口排队号
        TextView time;
        TextView blyw;//办理业务
        TextView dqzt;//当前状态
    }
}
