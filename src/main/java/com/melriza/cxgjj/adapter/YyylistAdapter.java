/*
 * Lists nearby branches from ResultBean items. Each row shows the info of the bean's first list
 * entry as the title, the distance from the bean's map data, and a fixed launcher icon. Rows are
 * inflated against the parent without being attached, and reused through a ViewHolder that looks
 * up its views in its constructor.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.ResultBean;
import com.melriza.cxgjj.common.Base.MBaseAdapter;

import java.util.List;

public class YyylistAdapter extends MBaseAdapter<ResultBean> {

    public YyylistAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = mLayoutInflater.inflate(R.layout.item_yyy_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first element of getList() is read, so each bean needs at least one entry or
        // get(0) throws.
        String info = mDatas.get(position).getList().get(0).getInfo();
        // 含协议前缀时只显示"://"之后的部分
        if (info.indexOf("://")>=0){
            String[] parts = info.split("://");
            holder.title.setText(parts[1]);
        }else {
            holder.title.setText(info);
        }
        holder.distance.setText(mDatas.get(position).getMap().getDistance());
        holder.img.setImageResource(R.mipmap.ic_launcher);
        return convertView;
    }
    public class ViewHolder{
        TextView title;
        TextView distance;
        ImageView img;
        public ViewHolder(View v){
            title = (TextView)v.findViewById(R.id.zjwd_title);
            distance= (TextView)v.findViewById(R.id.zjwd_distance);
            img = (ImageView) v.findViewById(R.id.zjwd_cates_img);
        }
    }
}
