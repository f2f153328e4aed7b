/*
 * Shows one row per policy category from ZcfgBean.ResultYwznBean items. Each row has the category
 * title and previews of the first two articles in its news list, each with title and release date.
 * Clicking the title reports the row position through onTitleClick. Clicking a preview reports the
 * position and the article index 0 or 1 through onChildClick. The listener must be set through
 * setListener before any click, since the lambdas call it directly.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ZcfgBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class ZcfgAdapter extends MBaseAdapter<ZcfgBean.ResultYwznBean> {

    private OnChildClickListener listener;
    public void setListener(OnChildClickListener listener){
        this.listener = listener;
    }

    public ZcfgAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = mLayoutInflater.inflate(R.layout.item_zcfg_cateslist, null);
            holder = new ViewHolder();

            holder.cates = (TextView) convertView.findViewById(R.id.item_zcfg_cateslist_cates);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.item_zcfg_cates_layout1);
            holder.title1 = (TextView) convertView.findViewById(R.id.item_zcfg_cateslist_title1);
            holder.time1 = (TextView) convertView.findViewById(R.id.item_zcfg_cateslist_time1);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.item_zcfg_cates_layout2);
            holder.title2 = (TextView) convertView.findViewById(R.id.item_zcfg_cateslist_title2);
            holder.time2 = (TextView) convertView.findViewById(R.id.item_zcfg_cateslist_time2);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZcfgBean.ResultYwznBean bean = mDatas.get(position);
        // newsCount is the article count of the category. With 0 both preview areas are hidden,
        // 1 fills only the first, and 2 or more fill and show the second too.
        int newsCount = bean.getNews().getNewsList().size();
        holder.layout1.setVisibility(newsCount != 0 ? View.VISIBLE : View.GONE);
        // layout2 is hidden first on every bind, so a recycled row cannot keep a second preview
        // from an earlier category. It is shown again below only when a second article exists.
        holder.layout2.setVisibility(View.GONE);
        holder.cates.setText(bean.getItemVal());//新闻资讯标题（公积金动态,通知公告...）
        // Each lambda captures this bind's position and is replaced on rebind, so a recycled row
        // reports its current position.
        holder.cates.setOnClickListener(v -> listener.onTitleClick(position));
        if (newsCount!=0){
            holder.title1.setText(bean.getNews().getNewsList().get(0).getTitle());//文章1的标题
            // Only the first ten characters of the release time are shown. A release time shorter
            // than ten characters would throw StringIndexOutOfBoundsException.
            String date = bean.getNews().getNewsList().get(0).getReleasetime().substring(0,10);
            holder.time1.setText(date);
            holder.layout1.setOnClickListener(v -> listener.onChildClick(position,0));
            if (newsCount>=2){
                holder.title2.setText(bean.getNews().getNewsList().get(1).getTitle());//文章2的标题
                String date2 = bean.getNews().getNewsList().get(1).getReleasetime().substring(0,10);
                holder.time2.setText(date2);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout2.setOnClickListener(v -> listener.onChildClick(position,1));
            }
        }
        return convertView;

    }
    public interface OnChildClickListener{

        void onTitleClick(int position);

        void onChildClick(int position,int index);
    }
    /**
     * Static holder caching the category title and the two preview areas with their texts.
     */
    static class ViewHolder{

        LinearLayout layout1;
        TextView title1;
        TextView time1;
        LinearLayout layout2;
        TextView title2;
        TextView time2;
        TextView cates;//显示类别标题

    }
}
