/*
 * Shows a paged list of loan detail records for a chosen date range, with a summary block above
 * the list. initParams sets the range from January 1 of the current year through today, wires
 * pull-to-refresh and load-more, and runs the first query. The date pickers only change starttime
 * and endtime; the query button or a pull runs the query again. getDkmx calls api.getmx, keeps the
 * summary in mlist and gathers detail pages in mAllList, then posts LOADDATA or LOADMORE to
 * handler, which draws from those fields. A new query resets pagenum to 0, so the gathered list is
 * replaced rather than extended.
 */
package com.melriza.cxgjj.activity.dk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.DkmxAdapter;
import com.melriza.cxgjj.bean.ListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.DateTimeUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DkmxActivity extends BaseActivity {
    private ListView mxListView;
    private DkmxAdapter mAdapter;
    /**
     * Zero-based page index sent with each request; load-more advances it, a new query resets it.
     */
    private int pagenum = 0;
    private PtrFrameLayout storePtrFrame;
    private String ispaging = "1";//是否分页查询标志
    /**
     * Also parsed back to an int in getDkmx, where a page shorter than this marks the end of the
     * data.
     */
    private String pagerows = "10";//每页显示条数
    private LinearLayout dkmxinfo,dkmxtitles;
    private HorizontalTitleValue kssj, jssj, syqs, hkze, bjhj, lxhj;
    private Button querry;
    /**
     * Written only by getDefaultTime; the month fields hold Calendar's zero-based month.
     */
    private int mStartDay;
    private int mStartMonth;
    private int mStartYear;
    private int mEndDay;
    private int mEndMonth;
    private int mEndYear;
    private String starttime;//起始时间
    private String endtime;//结束时间
    /**
     * mlist holds the summary rows from the latest response's result; dlist is one detail record
     * parsed from a single element of the detail array.
     */
    private List<ListBean> dlist, mlist;
    /**
     * Every detail record received since the last page-0 response, one inner list per record, in
     * arrival order; the adapter reads this list.
     */
    private List<List<ListBean>> mAllList;
    private List<ListBean> listBeans;
    private ListViewHelper mListViewHelper;
    private String default_startday;//默认起始时间
    private String curday;//截止日期
    private static String TAG = "DkmxActivity";
    /**
     * Last picked date in yyyy-MM-dd; judgeParams copies it into starttime or endtime only when
     * the range stays ordered.
     */
    private String selectDate;//选定日期

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dkmxcx);
        // Must run before the setValue calls below and before the first getDkmx, which sends
        // starttime and endtime.
        getDefaultTime();//获取默认起止时间

        kssj.setValue(default_startday);
        jssj.setValue(curday);

        MaterialHeader header = new GjjMaterialHeader(this).getHeader();
        storePtrFrame.setHeaderView(header);
        storePtrFrame.addPtrUIHandler(header);
        storePtrFrame.disableWhenHorizontalMove(true); //同时具有左右滑动视图时，解决滑动冲突的问题。
        storePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mxListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // LOADDATA redraws the summary and installs a new adapter.
                getDkmx(LOADDATA);
            }
        });

        mListViewHelper = new ListViewHelper(mxListView);
        mListViewHelper.setOnLoadMoreAction(() -> {
            // pagenum is advanced before the request; a failed page is rolled back in onSuccess or
            // onError.
            pagenum++;
            getDkmx(LOADMORE);
        });

        // Initial query with the default range.
        getDkmx(LOADDATA);
    }


    @Override
    protected void findView() {
        kssj = findViewById(R.id.gjjmx_kssj);
        jssj = findViewById(R.id.gjjmx_jssj);
        storePtrFrame = findViewById(R.id.activity_gjjmx_store_ptr_frame);
        dkmxinfo = findViewById(R.id.activity_gjjmx_dkmxinfo_header_layout);
        dkmxtitles = findViewById(R.id.activity_gjjmx_dkmx_titles);
        hkze = findViewById(R.id.activity_gjjmx_dkmx_hkze);
        bjhj = findViewById(R.id.activity_gjjmx_dkmx_bjhj);
        lxhj = findViewById(R.id.activity_gjjmx_dkmx_lxhj);
        syqs = findViewById(R.id.activity_gjjmx_dkmx_syqs);
        querry = findViewById(R.id.gjjmx_bt_cx);
        mxListView = findViewById(R.id.gjjmx_lv);
        // All three views share one listener, which dispatches on the view id.
        kssj.setOnClickListener(timeListner);
        jssj.setOnClickListener(timeListner);
        querry.setOnClickListener(timeListner);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_gjjmx;
    }

    /**
     * LOADDATA rebuilds the summary and creates a new adapter; LOADMORE pushes the grown
     * mAllList into the existing adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADDATA:
                    // Summary rows are matched by a substring of their title, and each summary
                    // view shows the title text the server sent; a title that matches none is
                    // ignored, and an empty summary hides the whole block.
                    if (mlist != null && mlist.size() != 0) {
                        dkmxinfo.setVisibility(View.VISIBLE);
                        listBeans = new ArrayList<ListBean>();
                        for (ListBean data : mlist) {
                            if (data.getTitle().contains("还款总额")) {
                                hkze.setTitle(data.getTitle());
                                hkze.setValue(data.getInfo());
                            } else if (data.getTitle().contains("本金合计")) {
                                bjhj.setTitle(data.getTitle());
                                bjhj.setValue(data.getInfo());
                            } else if (data.getTitle().contains("利息合计")) {
                                lxhj.setTitle(data.getTitle());
                                lxhj.setValue(data.getInfo());
                            } else if (data.getTitle().contains("剩余期")) {
                                syqs.setTitle(data.getTitle());
                                syqs.setValue(data.getInfo());
                            }
                        }

                    } else {
                        dkmxinfo.setVisibility(View.GONE);
                    }
                    // Built even when mAllList is empty or null, so the old rows are cleared; the
                    // column titles are then set INVISIBLE, which keeps their space in the layout.
                    mAdapter = new DkmxAdapter(DkmxActivity.this, mAllList);
                    mxListView.setAdapter(mAdapter);
                    if (mAllList != null && mAllList.size() != 0) {
                        dkmxtitles.setVisibility(View.VISIBLE);
                    } else {
                        dkmxtitles.setVisibility(View.INVISIBLE);
                    }
                    break;
                case LOADMORE:
                    // Assumes LOADDATA has already created mAdapter; load-more is only set up
                    // to follow the first load.
                    mAdapter.refreshDatas(mAllList);
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });


    /**
     * msgwhat selects the handler branch: LOADDATA for a full redraw, LOADMORE for appending a page.
     */
    private void getDkmx(int msgwhat) {
        // Reuses a spinner that is still showing, so a load-more during a refresh does not stack a
        // second one.
        if (null == mprogressHUD || !mprogressHUD.isShowing()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        }

        // a fresh query or pull-to-refresh starts again from the first page
        if (msgwhat == LOADDATA) {
            pagenum = 0;
            // Turns load-more back on after a short page switched it off.
            mListViewHelper.isMore = true;
        }
        // Reset before the request so an old summary is not drawn; it is read only when a
        // successful response posts LOADDATA.
        mlist = new ArrayList<ListBean>();
        // All arguments are strings: the range, the page index, the page size, the paging flag and
        // a fixed code.
        api.getmx(starttime, endtime, String.valueOf(pagenum), pagerows, ispaging, "5072", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                if (storePtrFrame.isRefreshing()) {
                    storePtrFrame.refreshComplete();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    String recode = json.getString("recode");
                    String msg = json.getString("msg");
                    // Only recode "000000" counts as success; any other code shows the server's
                    // msg.
                    if ("000000".equals(recode)) {
                        // Without a result key, nothing is drawn and no message is posted, so the
                        // list keeps its old content.
                        if (json.has("result")) {
                            mlist = gson.fromJson(json.get("result").toString(), new TypeToken<List<ListBean>>() {
                            }.getType());

                            JSONArray array = json.getJSONArray("detail");
                            // After a LOADDATA reset pagenum is 0, so a new query starts an empty
                            // list; later pages append to it.
                            if (mAllList == null || pagenum == 0) {
                                mAllList = new ArrayList<List<ListBean>>();
                            }

                            // Each element of detail is itself a JSON array of title/info pairs
                            // and becomes one record.
                            for (int i = 0; i < array.length(); i++) {
                                dlist = new ArrayList<ListBean>();
                                dlist = gson.fromJson(array.get(i).toString(), new TypeToken<List<ListBean>>() {
                                }.getType());
                                mAllList.add(dlist);
                            }

                            // A short page ends paging. With pagerows "10", a page of 7 records
                            // sets isMore to false. A page of exactly 10 leaves it true, so the
                            // next load-more may return 0 records.
                            if (array.length() < Integer.parseInt(pagerows)) {
                                mListViewHelper.isMore = false;
                            }
                            // Posted only after mlist and mAllList are set, so the handler draws
                            // the finished state.
                            handler.sendEmptyMessage(msgwhat);
                        }
                    } else {
                        ToastUtils.showShort(DkmxActivity.this, msg);
                        // a failed load-more is asked for again by the next one
                        if (msgwhat == LOADMORE && pagenum > 0) pagenum--;
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing recode, msg or detail key, ends here and only
                    // shows a toast.
                    e.printStackTrace();
                    ToastUtils.showShort(DkmxActivity.this, "网络请求失败！");
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (storePtrFrame.isRefreshing()) {
                    storePtrFrame.refreshComplete();
                }
                // Matched by the exception class name in toString; other errors show no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                // Rolls back here too, so pagenum names the last page that actually loaded.
                if (msgwhat == LOADMORE && pagenum > 0) pagenum--;
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Clearing loading here, after success or error, lets ListViewHelper start the
                // next load-more.
                mListViewHelper.loading = false;
                dialogdismiss();
                if (storePtrFrame.isRefreshing()) {
                    storePtrFrame.refreshComplete();
                }
                super.onFinished();
            }
        });

    }


    private View.OnClickListener timeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gjjmx_kssj:
                    showDatePicker(R.id.gjjmx_kssj);
                    break;
                case R.id.gjjmx_jssj:
                    showDatePicker(R.id.gjjmx_jssj);
                    break;
                case R.id.gjjmx_bt_cx:
                    // Reruns from page 0 with whatever starttime and endtime the pickers left.
                    getDkmx(LOADDATA);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Inflates a labelled container and adds one title/value row per bean, in list order.
     */
    public void addViews(String label, List<ListBean> list) {
        View view = View.inflate(this, R.layout.linearlayout_container, null);
        LinearLayout llayout_container = (LinearLayout) view.findViewById(R.id.llayout_container);
        TextView tv_label = (TextView) view.findViewById(R.id.linearlayout_container_title);
        tv_label.setText(label);
        for (ListBean data : list) {
            HorizontalTitleValue sub = new HorizontalTitleValue(this);
            sub.setTitle(data.getTitle());
            sub.setValue(data.getInfo());
            llayout_container.addView(sub);
        }
    }


    /**
     * 时间控件初始化
     */
    public void showDatePicker(int id) {
        // The listener keeps id, so a new start date is checked against endtime and a new end date
        // against starttime.
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if (id == R.id.gjjmx_kssj) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.gjjmx_jssj) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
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
        // The picker opens on today, not on the date already chosen.
        Calendar calendar = Calendar.getInstance();
        pickerView.setDate(calendar);
        pickerView.show();
    }

    public String getTime(Date date) {
        // Same yyyy-MM-dd form that getDefaultTime builds, so picked and default dates are sent
        // alike.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return sdf.format(date);
    }


    public void judgeParams(String startTime, String endTime, int tag) {
        // Results 1 and 0 both accept the picked date; -1 keeps the old value and shows a toast;
        // any other result does nothing.
        int diff = DateTimeUtil.isDateStartSmaller(startTime, endTime);
        switch (diff) {
            case 1:
                if (tag == R.id.gjjmx_kssj) {
                    starttime = selectDate;
                    kssj.setValue(starttime);

                } else if (tag == R.id.gjjmx_jssj) {
                    endtime = selectDate;
                    jssj.setValue(endtime);
                }
                break;
            case 0:
                if (tag == R.id.gjjmx_kssj) {
                    starttime = selectDate;
                    kssj.setValue(starttime);

                } else if (tag == R.id.gjjmx_jssj) {
                    endtime = selectDate;
                    jssj.setValue(endtime);
                }
                break;
            case -1:
                if (tag == R.id.gjjmx_kssj) {
                    ToastUtils.showShort(DkmxActivity.this, "开始时间不能大于结束时间！");
                } else if (tag == R.id.gjjmx_jssj) {
                    ToastUtils.showShort(DkmxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
        }
    }

    public void getDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        mStartYear = calendar.get(Calendar.YEAR);
        mStartMonth = 0;
        mStartDay = 1;
        mEndYear = calendar.get(Calendar.YEAR);
        mEndMonth = calendar.get(Calendar.MONTH);
        mEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        default_startday = (mStartYear) + "-" + "01" + "-" + "01";
        // Calendar months are zero-based, so one is added, and single digits get a leading zero:
        // month index 2 and day 5 give -03-05.
        curday = mEndYear + "-" + (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        starttime = default_startday;
        endtime = curday;
    }
}
