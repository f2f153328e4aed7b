/*
 * Shared list adapter base that holds the context, the data list and an inflater; subclasses
 * supply getView and read rows with getItem.
 */
package com.melriza.cxgjj.common.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类只需实现getView
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mLayoutInflater;

    public MBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // There is no null check here; ListView asks only for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 替换数据并刷新
     */
    public void refreshDatas(List<T> datas) {
        // This stores the caller's list itself, not a copy, so later edits to that list appear
        // after the next notify.
        this.mDatas = datas;
        notifyDataSetChanged();
    }
}
