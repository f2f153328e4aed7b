/*
 * Lists the queue types of a branch from QueueBean items. Each row has an icon chosen by type, the
 * business name, the current waiting count and a take-number button. The class extends BaseAdapter
 * directly, so it keeps its own context and list and answers count, item and id from that list,
 * using the position as the id. Rows are recycled through a ViewHolder in the view tag.
 */
package com.melriza.cxgjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.bean.QueueBean;
import com.melriza.cxgjj.common.Util.ToastUtils;

import java.util.List;

public class WdpdqkAdapter extends BaseAdapter{

    private Context c;
    private List<QueueBean> list;
    private String websitename;
    private String tips;

    /**
     * Keeps the branch name and tips along with the list. The two-argument constructor below
     * leaves both null.
     */
    public WdpdqkAdapter(Context c, List<QueueBean> list, String websitename, String tips) {
        this.c = c;
        this.list = list;
        this.websitename = websitename;
        this.tips = tips;
    }

    public WdpdqkAdapter(Context c, List<QueueBean> list) {
        this.c = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        ViewHolder holder=null;
        if(view==null)
        {
            holder=new ViewHolder();
            v= View.inflate(c,R.layout.item_wdpdqk,null);

            holder.yw=(ImageView) v.findViewById(R.id.wdpdqk_yw);
            holder.ywlx=(TextView) v.findViewById(R.id.wdpdqk_ywlx);
            holder.waitcount=(TextView) v.findViewById(R.id.wdpdqk_persons);
            holder.pdlh=(Button) v.findViewById(R.id.wdpdqk_pdlh);

            v.setTag(holder);
        }else{
            v=view;
            holder=(ViewHolder) v.getTag();
        }

        // Type "1" gets the round launcher icon and any other type gets the square one. A null
        // type throws here.
        if(list.get(i).getType().equals("1")){
            holder.yw.setImageResource(R.mipmap.ic_launcher_round);
        }else{
            holder.yw.setImageResource(R.mipmap.ic_launcher);
        }

        holder.ywlx.setText(list.get(i).getJobname());
        holder.waitcount.setText(list.get(i).getWaitcount());
        // Each bind sets a new listener that replaces the recycled row's old one. A click only
        // shows a short toast.
        holder.pdlh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort(c,"排队领号");
            }
        });

        return v;
    }
    class ViewHolder{
        ImageView yw;
        TextView ywlx;//业务类型
        TextView waitcount;//当前排队人数
        Button pdlh;//排队领号
    }
}
