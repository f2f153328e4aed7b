/*
 * Registers itself as the list's scroll listener. It calls the load action once scrolling stops
 * with the last row visible, while more pages exist and no load is running.
 */
package com.melriza.cxgjj.view;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表滑到底部时加载更多：isMore为true时调用加载动作，加载中不重复调用
 */
public class ListViewHelper implements AbsListView.OnScrollListener {

    public interface OnLoadMoreAction {
        void onLoadMore();
    }

    public boolean isMore = true;
    /** True from the load action until the caller's request has finished. */
    public boolean loading;
    private final ListView listView;
    private OnLoadMoreAction action;

    public ListViewHelper(ListView listView) {
        this.listView = listView;
        // Replaces any scroll listener set on the list before.
        listView.setOnScrollListener(this);
    }

    public void setOnLoadMoreAction(OnLoadMoreAction action) {
        this.action = action;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows the action fires when the last visible position is 19; an empty
        // list never triggers it.
        if (scrollState == SCROLL_STATE_IDLE && isMore && !loading && action != null
                && listView.getCount() > 0 && listView.getLastVisiblePosition() >= listView.getCount() - 1) {
            // Set before the call; the caller must reset it to false, since nothing here clears
            // it.
            loading = true;
            action.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
