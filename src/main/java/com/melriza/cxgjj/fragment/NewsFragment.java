/*
 * Shows a paged news list in two tabs, with pull-to-refresh and load-more, fetched through NetApi.
 * The first load waits until initParams has set isInit and the fragment is visible to the user. A
 * tab change or a pull-down resets pagenum to 0 and asks with LOADDATA. A load-more bumps pagenum
 * and asks with LOADMORE. getNewsList's callback parses the reply, adds the page to mAllList, sets
 * whether more pages exist, and posts the message code to handler. handler either builds a new
 * adapter over mAllList or refreshes the existing one in place. Tapping a row opens
 * NewsDetailsActivity with the tab's title and the row's seqno.
 */
package com.melriza.cxgjj.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MainActivity;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.adapter.ZxdtListAdapter;
import com.melriza.cxgjj.bean.ZxdtBean;
import com.melriza.cxgjj.common.Base.BaseFragment;
import com.melriza.cxgjj.common.Net.NetApi;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.GjjMaterialHeader;
import com.melriza.cxgjj.view.ListViewHelper;
import com.melriza.cxgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class NewsFragment extends BaseFragment {
    private RadioGroup radioGroup;
    private RadioButton dt;//动态
    private RadioButton wj;//文件

    private ListView listView;
    /**
     * Rows of the last reply only; reset to an empty list before each request.
     */
    private List<ZxdtBean> mList;//当前页
    /**
     * Every row loaded for the current tab; a successful page-0 reply replaces it, and later pages
     * are appended.
     */
    private List<ZxdtBean> mAllList;//综合页
    /**
     * Sent as the page index; pagenum 0 is what makes a success start mAllList afresh.
     */
    private int pagenum=0;//当前页数(最小值为0)
    private int pagerows=10;//每页显示行数
    /**
     * Tab id sent to the server ("0101" or "0102"); it also picks the title passed to the details
     * screen.
     */
    private String curChildViewItemId = "0101";//当前TabItem
    private PtrFrameLayout storePtrFrame;
    private ListViewHelper mListViewHelper;
    private ZxdtListAdapter mAdapter;

    /**
     * Set in initParams; together with isVisible it keeps isCanLoadData from running before the
     * views exist.
     */
    protected boolean isInit = false;
    protected boolean isVisible = false;
    private Activity mactivity;
    private static final String TAG = "NewsFragment";
    private NetApi api = new NetApi();
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be a MainActivity.
        mactivity = (MainActivity) context;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below M the Activity overload is the one that stores the host; from M on the Context
        // overload above does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mactivity = activity;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        isCanLoadData();
    }
    private void isCanLoadData() {
        // Loading needs both the views (isInit) and visibility (isVisible).
        if (!isInit || !isVisible) {
            return;
        }
        //填充各控件的数据
        if (getUserVisibleHint()) {
            //获取数据/
            if(null!=mAllList&& null!=mAdapter){
                // With a list and adapter already built, the cached rows are shown again without a
                // network call.
                handler.sendEmptyMessage(LOADDATA);
            }else{
                // First visible showing: fetch page pagenum of the current tab.
                getNewsList(LOADDATA);
            }
        }
    }
    @Override
    protected void initParams() {
        isInit = true;
        //=========================1、TabItem切换事件监听（获取数据、更新UI）=======================================
        radioGroup.setOnCheckedChangeListener((radioGroup1,i)->{
            switch (i) {
                case R.id.fragment_news_dt:
                    curChildViewItemId = "0101";
                    break;
                case R.id.fragment_news_wj:
                    curChildViewItemId = "0102";
                    break;
            }
            // Page 0 makes the coming success replace mAllList instead of appending to it.
            pagenum=0;
            getNewsList(LOADDATA);//查询当前页的数据
        });
        //=========================列表项的点击事件（详情查询，并展示到新的页面）=======================================
        listView.setOnItemClickListener((adapterView,view,position,l)->{
            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            //向新页面传递标题参数
            String title = "";
            // Any tab other than "0101" is titled as a centre document.
            if("0101".equals(curChildViewItemId)){
                title = "工作动态";
            }else{
                title = "中心文件";
            }
            intent.putExtra("title", title);
            //向新页面传递seqno参数
            intent.putExtra("titleId", "" + mAllList.get(position).getSeqno());
            startActivity(intent);
        });
        GjjMaterialHeader header = new GjjMaterialHeader(getActivity());
        MaterialHeader materialHeader = header.getHeader();
        storePtrFrame.setHeaderView(materialHeader);
        storePtrFrame.addPtrUIHandler(materialHeader);
        // Keeps horizontal swipes from starting a pull-down.
        storePtrFrame.disableWhenHorizontalMove(true);
        //=========================2、下拉刷新更新数据=======================================
        storePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down always reloads from the first page of the current tab.
                pagenum=0;
                getNewsList(LOADDATA);
            }
        });
        //=========================3、加载更多=======================================
        mListViewHelper = new ListViewHelper(listView);
        mListViewHelper.setOnLoadMoreAction(()->{
            // The page is advanced before the request and taken back if it fails. LOADMORE
            // refreshes the existing adapter, so the list keeps its place.
            pagenum++;
            getNewsList(LOADMORE);
        });
    }

    @Override
    protected void findView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.fragment_news_rgp);
        dt = (RadioButton) view.findViewById(R.id.fragment_news_dt);
        wj = (RadioButton) view.findViewById(R.id.fragment_news_wj);

        listView = (ListView) view.findViewById(R.id.fn_listview_news);
        storePtrFrame = (PtrFrameLayout) view.findViewById(R.id.fn_store_ptr_frame_news);
    }

    public Activity getMyActivity() {
        return mactivity;
    }
    /**
     * LOADDATA builds a new adapter. LOADMORE refreshes the existing one, so some LOADDATA must
     * already have run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADMORE:
                    mAdapter.refreshDatas(mAllList);
                    break;
                case LOADDATA:
                    // A fragment that has left its screen shows nothing.
                    if(null!=mAllList && isAdded()){
                        // A fresh adapter is needed because mAllList may now be a new list object.
                        mAdapter = new ZxdtListAdapter(getActivity(),mAllList);
                        listView.setAdapter(mAdapter);
                    }
                    break;
            }
            // Returning false reports the message as not fully handled.
            return false;
        }
    });

    /**
     * 获取当前栏目的新闻列表，index为请求完成后发送给handler的消息
     */
    private void getNewsList(int index){
        // Reuses a progress dialog that is already showing, so overlapping requests don't stack
        // dialogs.
        if (mprogressHud == null || !mprogressHud.isShowing()) {
            mprogressHud = ProgressHUD.show(getMyActivity(), "加载中...", false, false, null);
        }
        // If the reply has no newsList, this empty list is what gets appended, which also sets
        // isMore to false.
        mList = new ArrayList<>();
        api.getNetNewsList(curChildViewItemId,String.valueOf(pagenum),String.valueOf(pagerows), new NetCommonCallBack<String>() {
            /** The next page a load-more asks for, until its rows are in the list (else -1). */
            private int pendingPage = index == 3 ? pagenum : -1;

            @Override
            public void onFinished() {
                // Clears the busy flag so the list helper can ask for another page.
                mListViewHelper.loading = false;
                // A next page that didn't arrive is asked for again, unless a fresh load reset
                // the count.
                if (pendingPage == pagenum) {
                    // pendingPage is pagenum only for code 3, and a full success sets it to -1.
                    // Example: pagenum goes 2 to 3 on load-more; if the reply fails or lacks data,
                    // 3 == 3 and pagenum drops back to 2, so the next scroll asks for page 3
                    // again. If a pull-down reset pagenum to 0 meanwhile, 3 != 0 and nothing
                    // changes.
                    pagenum--;
                }
                dialogDismiss();
                // Stops the pull-down animation if this request came from a pull.
                if (storePtrFrame.isRefreshing()) {
                    storePtrFrame.refreshComplete();
                }
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (storePtrFrame.isRefreshing()) {
                    storePtrFrame.refreshComplete();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = null;
                    // A reply without recode is treated like a network failure.
                    if(object.has("recode")){
                        String recode = object.getString("recode");
                        if(object.has("msg"))     msg = object.getString("msg");
                        // Only recode "000000" with a result object changes the list; without
                        // result, nothing is shown or posted.
                        if("000000".equals(recode)){
                            if(object.has("result")){
                                JSONObject result1 = object.getJSONObject("result");
                                if(result1.has("news")){
                                    JSONObject news = result1.getJSONObject("news");
                                    if(news.has("newsList")){
                                        mList = ZxdtBean.arrayZxdtBeanFromData(news.getString("newsList"));
                                    }
                                }
                                // Page 0 starts a new list; other pages append, which relies on an
                                // earlier page-0 success having made mAllList.
                                if(pagenum==0){
                                    mAllList = new ArrayList<>();
                                }
                                mAllList.addAll(mList);
                                //更新UI
                                if (mList.size() < pagerows) {
                                    mListViewHelper.isMore = false;
                                } else {
                                    mListViewHelper.isMore = true;
                                }
                                // index picks rebuild (LOADDATA) or in-place refresh (LOADMORE).
                                pendingPage = -1;
                                handler.sendEmptyMessage(index);
                            }
                        }else{
                            // "280001" gets a fixed no-new-news message; any other code shows the
                            // server's msg, which may be null.
                            if("280001".equals(recode)){
                                Toast.makeText(getActivity(), "暂时没有新的新闻信息", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error anywhere in the reply shows the same failure message.
                    Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogDismiss();
                if (storePtrFrame.isRefreshing()) {
                    storePtrFrame.refreshComplete();
                }
                // Matched by class name in ex.toString(); other errors show no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if(ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_news;
    }

}
