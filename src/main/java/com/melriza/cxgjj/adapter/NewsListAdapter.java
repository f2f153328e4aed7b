/*
 * Binds each NewsAndInformListBean to a news row showing its title, introduction, a shortened
 * release date and an optional image loaded with Glide. Rows are recycled through a ViewHolder in
 * the view tag. The image's visibility is set on every bind, so a reused row never keeps the
 * previous item's state.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.NewsAndInformListBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class NewsListAdapter extends MBaseAdapter<NewsAndInformListBean> {
    public NewsListAdapter(Context c, List<NewsAndInformListBean> lst) {
        super(c, lst);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_news_list, null);
            holder = new ViewHolder();
            holder.newsImageView = (ImageView) convertView.findViewById(R.id.item_news_list_image);
            holder.newsTextViewTitle = (TextView) convertView.findViewById(R.id.item_news_list_title);
            holder.newsTextViewIntroduction = (TextView) convertView.findViewById(R.id.item_news_list_introduction);
            holder.newsTextViewTime = (TextView) convertView.findViewById(R.id.item_news_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsAndInformListBean bean = mDatas.get(position);
        holder.newsTextViewTitle.setText(bean.getTitle());
        // An empty image URL skips the Glide load and hides the image. A null URL is not equal to
        // "", so it is passed to Glide.
        if (!"".equals(bean.getImgUrl())) {
            holder.newsImageView.setVisibility(View.VISIBLE);
            // Glide ties the load to mContext and puts the result into the recycled ImageView,
            // replacing any load the view had for its previous item.
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.newsImageView);
        } else {
            holder.newsImageView.setVisibility(View.GONE);
        }
        // Keeps the first ten characters, so a release date of the form "yyyy-MM-dd HH:mm:ss"
        // becomes "yyyy-MM-dd". A string shorter than ten characters throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        String date = bean.getReleaseDate().substring(0, 10);
        holder.newsTextViewTime.setText(date);
        holder.newsTextViewIntroduction.setText(bean.getIntroduction());

        return convertView;
    }

    static class ViewHolder {
        ImageView newsImageView;  //图片
        TextView newsTextViewTitle; //标题
        TextView newsTextViewTime;//发布时间
        TextView newsTextViewIntroduction;  //内容
    }
}
