/*
 * Binds news items from ZxdtBean to rows that show an image, title, introduction and release time.
 * Rows are reused through a ViewHolder in the view tag, and the image URL is stored as a keyed tag
 * on the ImageView before it is checked. A non-empty URL is loaded with Glide. An empty or null
 * URL shows the bundled placeholder item_news_img.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ZxdtBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class ZxdtListAdapter extends MBaseAdapter<ZxdtBean> {
    public ZxdtListAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZxdtBean zxdtBean = mDatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_news_list, null);
            holder = new ViewHolder();

            holder.newsImageView = (ImageView) convertView.findViewById(R.id.item_news_list_image);
            holder.newsTextViewTitle = (TextView) convertView
                    .findViewById(R.id.item_news_list_title);
            holder.newsTextViewIntroduction = (TextView) convertView
                    .findViewById(R.id.item_news_list_introduction);
            holder.newsTextViewTime=(TextView)convertView.findViewById(R.id.item_news_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.newsTextViewTitle.setText(zxdtBean.getTitle());
        String image = zxdtBean.getImage();
        // The tag is written just before it is read, so the check below compares the same
        // reference and fails only when image is null, which sends a null URL to the placeholder.
        holder.newsImageView.setTag(R.id.imageid, image);
        if (holder.newsImageView.getTag(R.id.imageid) != null && image == holder.newsImageView.getTag(R.id.imageid)) {
            // Putting the literal first keeps an empty URL on the placeholder branch without
            // calling Glide.
            if (!"".equals(image)) {
                Glide.with(mContext).load(image).into(holder.newsImageView);
            }else{
                holder.newsImageView.setImageResource(R.mipmap.item_news_img);
            }
        } else {
            holder.newsImageView.setImageResource(R.mipmap.item_news_img);
        }


        // Time and introduction are set on every bind, so a recycled row always shows this item's
        // text.
        holder.newsTextViewTime.setText(zxdtBean.getReleasetime());
        holder.newsTextViewIntroduction.setText(zxdtBean.getIntroduction());

        return convertView;
    }

    static class ViewHolder {
        ImageView newsImageView;
        TextView newsTextViewTitle;
        TextView newsTextViewIntroduction;
        TextView newsTextViewTime;
    }
}
