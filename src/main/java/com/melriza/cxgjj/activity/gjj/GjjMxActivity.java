/*
 * Lists account transaction detail rows page by page for a date range. initParams fills the range
 * from getDefaultTime, sets up pull-to-refresh and a load-more hook, then loads the first page.
 * The query button and a pull call getGjjmx(LOADDATA), and the load-more hook raises pagenum and
 * calls it with LOADMORE. getGjjmx sends the dates, page index and page size to api.getmx, gathers
 * rows into mAllList and posts the same what to the handler, which builds or refreshes the
 * adapter. The date fields change only through showDatePicker and judgeParams, which accept a
 * picked date unless DateTimeUtil.isDateStartSmaller returns -1.
 */
package com.melriza.cxgjj.activity.gjj;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.GjjmxAdapter;
import com.melriza.cxgjj.bean.GjjmxBean;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.DateTimeUtil;
import com.melriza.cxgjj.common.Util.DensityUtils;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.GjjMaterialHeader;
import com.melriza.cxgjj.view.HorizontalTitleValue;
import com.melriza.cxgjj.view.ListViewHelper;
import com.melriza.cxgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class GjjMxActivity extends BaseActivity {
    private static String TAG = GjjMxActivity.class.getSimpleName();
    private HorizontalTitleValue jssj;
    private HorizontalTitleValue kssj;
    private Button querry;
    private ListView mxListView;

    /**
     * mList holds only the page just received; mAllList holds every page loaded since the last
     * first-page request and is what the adapter shows.
     */
    private List<GjjmxBean> mList;
    private List<GjjmxBean> mAllList;
    private GjjmxAdapter mAdapter;
    private ListViewHelper mListViewHelper;
    /**
     * Zero-based page index sent to the server. It is reset on LOADDATA, raised before each
     * LOADMORE and lowered again when a load-more fails.
     */
    private int pagenum = 0;
    private String ispaging = "1";
    /**
     * The end-of-data check in getGjjmx compares a page against 10, the same count as pagerows.
     */
    private String pagerows = "10";

    /**
     * Query bounds as yyyy-MM-dd text, set by getDefaultTime and later by judgeParams. They are
     * read when each request is built, so a changed date takes effect on the next query or
     * refresh.
     */
    private String starttime;
    private String endtime;
    /**
     * Date parts filled by getDefaultTime, which builds default_startday and curday from them.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Last date picked in showDatePicker; judgeParams copies it into starttime or endtime, so it
     * must be set before judgeParams runs.
     */
    private String selectDate;
    private String default_startday;
    private PtrFrameLayout storePtrFrame;
    private String curday;

    /**
     * The message id is the same "what" passed to getGjjmx. LOADDATA builds a new adapter; LOADMORE reuses the
     * existing one and needs a LOADDATA to have run first.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADMORE:
                    // mAllList already holds the earlier pages plus the new one, so the adapter is
                    // given the whole list again.
                    mAdapter.refreshDatas(mAllList);
                    break;
                case LOADDATA:
                    // A first page without rows shows an empty list.
                    mAdapter = new GjjmxAdapter(GjjMxActivity.this, mAllList);
                    // The gap between rows is 10 dp converted to pixels for the screen density.
                    mxListView.setDividerHeight(DensityUtils.dip2px(GjjMxActivity.this, 10));
                    mxListView.setAdapter(mAdapter);
                    break;
            }
            return false;
        }
    });

    /**
     * 初始化数据
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.gjjmxcx);
        getDefaultTime();
        kssj.setValue(default_startday);
        jssj.setValue(curday);
        //构建头部物料
        MaterialHeader materialHeader = new GjjMaterialHeader(this).getHeader();
        storePtrFrame.setHeaderView(materialHeader);
        storePtrFrame.addPtrUIHandler(materialHeader);
        storePtrFrame.disableWhenHorizontalMove(true);
        storePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when mxListView is scrolled to its top; the list is checked
                // here rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mxListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getGjjmx(LOADDATA);
            }
        });//下拉刷新结束

        mListViewHelper = new ListViewHelper(mxListView);
        // The counter is raised before the request so getGjjmx asks for the next page.
        mListViewHelper.setOnLoadMoreAction(() -> {
            pagenum++;
            getGjjmx(LOADMORE);
        });

        getGjjmx(LOADDATA);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjmx;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findView() {
        kssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_kssj);
        jssj = (HorizontalTitleValue) findViewById(R.id.gjjmx_jssj);
        querry = (Button) findViewById(R.id.gjjmx_bt_cx);
        storePtrFrame =  (PtrFrameLayout)
                findViewById(R.id.activity_gjjmx_store_ptr_frame);
        mxListView = (ListView) findViewById(R.id.gjjmx_lv);
        kssj.setOnClickListener(timeListner);
        jssj.setOnClickListener(timeListner);
        querry.setOnClickListener(timeListner);
    }

    /**
     * what selects both the paging mode and the handler message. LOADDATA restarts from page 0 and
     * replaces the list; LOADMORE appends the next page.
     */
    private void getGjjmx(int what) {
        if (mprogressHUD == null || !mprogressHUD.isShowing()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        }
        // a fresh query or pull-to-refresh starts again from the first page
        if (what == LOADDATA) {
            pagenum = 0;
            // isMore is switched back on so load-more works again after an earlier short page
            // turned it off.
            mListViewHelper.isMore = true;
        }
        // A fresh list per request, so mList counts only the rows of this page.
        mList = new ArrayList<GjjmxBean>();
        api.getmx(starttime, endtime, String.valueOf(pagenum), pagerows, ispaging, "5002", new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                // Clearing loading lets ListViewHelper start the next load-more.
                mListViewHelper.loading = false;
                dialogdismiss();
                if (storePtrFrame.isRefreshing())
                    storePtrFrame.refreshComplete();
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // The isRefreshing check keeps refreshComplete from running when the load did not
                // come from a pull.
                if (storePtrFrame.isRefreshing())
                    storePtrFrame.refreshComplete();
                JsonObject job = new JsonParser().parse(result).getAsJsonObject();
                String recode = job.get("recode").getAsString();
                String msg = job.get("msg").getAsString();
                if ("000000".equals(recode)) {
                    if (job.has("result")) {
                        JsonArray arry = job.getAsJsonArray("result");
                        // Each element of result is itself an array of ListBean fields and becomes
                        // one GjjmxBean, so a result of three arrays gives three rows.
                        for (int i = 0; i < arry.size(); i++) {
                            List<ListBean> list = gson.fromJson(arry.get(i).toString(), new TypeToken<List<ListBean>>() {
                            }.getType());
                            GjjmxBean bean = new GjjmxBean();
                            bean.setList(list);
                            mList.add(bean);
                        }

                        // pagenum 0 means a first-page load, so earlier pages are dropped;
                        // mAllList is also created here on the first reply.
                        if (mAllList == null || pagenum == 0) {
                            mAllList = new ArrayList<GjjmxBean>();
                        }
                        mAllList.addAll(mList);
                        // A page shorter than 10 rows marks the end. With 23 rows in range, pages
                        // 0 and 1 give 10 each, and page 2 gives 3 and turns isMore off.
                        if (mList.size() < 10) {
                            mListViewHelper.isMore = false;
                        }
                        // Posting what lets the handler choose between building a new adapter and
                        // refreshing the existing one.
                        handler.sendEmptyMessage(what);
                    }
                } else {
                    ToastUtils.showShort(GjjMxActivity.this, msg);
                    // a failed load-more is asked for again by the next one
                    if (what == LOADMORE && pagenum > 0) pagenum--;
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (storePtrFrame.isRefreshing())
                    storePtrFrame.refreshComplete();
                // Matched by the exception's text; other failure types show no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                if (what == LOADMORE && pagenum > 0) pagenum--;
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * id names the field being edited and is passed to judgeParams, which checks the picked date
     * against the other bound's current value.
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if (id == R.id.gjjmx_kssj) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.gjjmx_jssj) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false)
                .build();
        pvTime.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
        pvTime.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示、
        // The pattern gives the same yyyy-MM-dd form as the strings built in getDefaultTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * startTime and endTime are the range to check, with the picked date in place of the bound
     * being edited, but the value stored is selectDate, not an argument. A result of 0 or 1 stores
     * the date and updates the field, -1 shows a toast and keeps the old value, and any other
     * result does nothing.
     */
    public void judgeParams(String startTime, String endTime, int id) {
        switch (DateTimeUtil.isDateStartSmaller(startTime, endTime)) {
            case 0:
            case 1:
                if (id == R.id.gjjmx_kssj) {
                    starttime = selectDate;
                    kssj.setValue(starttime);
                } else if (id == R.id.gjjmx_jssj) {
                    endtime = selectDate;
                    jssj.setValue(endtime);
                }
                break;
            case -1:
                if (id == R.id.gjjmx_kssj) {
                    ToastUtils.showShort(GjjMxActivity.this, "开始时间不能大于结束时间！");
                } else if (id == R.id.gjjmx_jssj) {
                    ToastUtils.showShort(GjjMxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
        }
    }

    public void getDefaultTime() {
        Calendar c = Calendar.getInstance();
        mStartYear = c.get(Calendar.YEAR);
        mStartMonth = 0;
        mStartDay = 1;
        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DATE);
        // The start is always the first of January of the current year, written directly as 01-01.
        default_startday = mStartYear + "-" + "01" + "-" + "01";
        // Calendar months start at 0, so one is added and single digits get a leading zero; month
        // index 2 and day 5 give -03-05.
        curday = mEndYear + "-" + (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * One listener serves all three views. The button runs a first-page query with the current
     * dates, and each date field opens its own picker.
     */
    private View.OnClickListener timeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gjjmx_bt_cx:
                    getGjjmx(LOADDATA);
                    break;
                case R.id.gjjmx_kssj:
                    showDatePicker(R.id.gjjmx_kssj);
                    break;
                case R.id.gjjmx_jssj:
                    showDatePicker(R.id.gjjmx_jssj);
                    break;
            }
        }
    };

}
