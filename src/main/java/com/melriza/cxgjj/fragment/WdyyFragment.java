/*
 * Loads branch entries from NetApi.getWdcx, splits them into two lists by their freeuse1 value,
 * and shows one of those lists in a ListView depending on the checked radio button. initParams
 * sets up the radio group and starts the first load, and each radio change sets websiteType and
 * reloads. On success the network callback parses the JSON reply, fills the lists and posts
 * message 2. The handler then picks zList or yList by websiteType and installs a new WdcxAdapter.
 * Tapping a row opens WdcxdtActivity with the type, the row's area id and its area name.
 */
package com.melriza.cxgjj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.wdcx.WdcxdtActivity;
import com.melriza.cxgjj.adapter.WdcxAdapter;
import com.melriza.cxgjj.bean.WdcxBean;
import com.melriza.cxgjj.bean.WdxqBean;
import com.melriza.cxgjj.common.Base.BaseFragment;
import com.melriza.cxgjj.common.Net.NetApi;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class WdyyFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    public static final String TAG = "WdyyFragment";
    private NetApi netapi;
    public ProgressHUD mprogresssHUD;
    private WdcxAdapter mAdapter;
    private ListView mListView;
    private RadioGroup wdlx;
    private String areid;
    private String title;
    private RadioButton center, bank;
    /**
     * mList holds the last parsed reply. zList and yList are appended to by every successful reply
     * and are emptied only in the handler, which clears the list it is not about to show.
     */
    private List<WdcxBean> mList, zList = new ArrayList<>(), yList = new ArrayList<>();
    private List<String> aList = new ArrayList<>();
    private List<WdxqBean> cList;
    /**
     * Changed only by the radio listener, and read by getWdcx, by the handler and by onItemClick.
     */
    private String websiteType = "1";

    public WdyyFragment() {
        netapi = new NetApi();

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 is sent after a successful parse. websiteType is read at delivery, so the
            // list shown follows the radio choice at that moment. A fragment that has left its
            // screen shows nothing.
            if (msg.what == 2 && isAdded()) {
                if (websiteType.equals("1")) {//中心
                    yList.clear();

                    // A new adapter is built on each delivery, so mAdapter always wraps the list
                    // now on screen, which onItemClick relies on to map a position to a bean.
                    mAdapter = new WdcxAdapter(getActivity(), zList);
                    mListView.setAdapter(mAdapter);

                    mprogresssHUD.dismiss();
                    mAdapter.notifyDataSetChanged();

                } else {//银行
                    zList.clear();

                    mAdapter = new WdcxAdapter(getActivity(), yList);
                    mListView.setAdapter(mAdapter);

                    mprogresssHUD.dismiss();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void initParams() {
        // Both the first load below and every later radio change go through getWdcx, so each
        // change sends a new request rather than reusing the lists.
        wdlx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Records the type and loads its branches. The value is also passed to the detail
                // screen.
                switch (checkedId) {
                    case R.id.radio_bank:
                        websiteType = "2";
                        break;
                    case R.id.radio_gjjcenter:
                        websiteType = "1";
                        break;
                }
                getWdcx();
            }
        });
        getWdcx();

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void findView(View view) {
        mListView = view.findViewById(R.id.lv_wdcx);
        wdlx = view.findViewById(R.id.radiogroup_wdcx);
        center = view.findViewById(R.id.radio_gjjcenter);
        bank = view.findViewById(R.id.radio_bank);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WdcxdtActivity.class);
        // The position indexes whichever of zList or yList was installed last.
        WdcxBean bean = mAdapter.getItem(position);
        areid = bean.getAreaId();
        title = bean.getAreaName();
        intent.putExtra("websiteType", websiteType);
        intent.putExtra("areid", areid);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Shows a progress dialog, then requests with a fixed first argument "2" and the current
     * websiteType. Each of the three callbacks dismisses the dialog if it is still showing.
     */
    private void getWdcx() {
        mprogresssHUD = ProgressHUD.show(getActivity(), "加载中...", 3000, null);
        netapi.getWdcx("2", websiteType,
                new NetCommonCallBack<String>() {

                    @Override
                    public void onFinished() {
                        if (mprogresssHUD.isShowing()) {
                            mprogresssHUD.dismiss();
                        }
                        super.onFinished();
                    }

                    @Override
                    public void onError(Throwable e, boolean b) {
                        if (mprogresssHUD.isShowing()) {
                            mprogresssHUD.dismiss();
                        }
                        // The error is classified by its toString text. Any other failure closes
                        // the dialog with no toast.
                        if (e.toString().indexOf("ConnectException") > -1) {
                            ToastUtils.showShort(x.app(), "请检查网络设置!");
                        } else if (e.toString().indexOf("SocketTimeoutException") > -1) {
                            ToastUtils.showShort(x.app(), "请求服务器超时!");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (mprogresssHUD.isShowing()) {
                            mprogresssHUD.dismiss();
                        }
                        JsonParser parser = new JsonParser();//解析json数据的解析类
                        JsonObject obj = parser.parse(result).getAsJsonObject();//获取json中所有的元素
                        String recode = obj.get("recode").getAsString();
                        String message = obj.get("msg").getAsString();
                        // Only the success code leads to parsing result. Any other code shows the
                        // server's msg text and leaves the lists unchanged.
                        if (recode.equals("000000")) {
                            ToastUtils.showShort(getActivity(), "获取成功！");
                            Gson gson = new Gson();
                            mList = gson.fromJson(obj.get("result"), new TypeToken<ArrayList<WdcxBean>>() {
                            }.getType());

                            // Three passes build the lists: freeuse1 "1" goes to zList, "3" or "4"
                            // goes to yList, then "2" or "4" goes to zList. An entry with "4"
                            // therefore lands in both lists. Example: values 2,1,4,3 give zList
                            // [1,2,4] and yList [4,3].
                            for (int i = 0; i < mList.size(); i++) {
                                if ("1".equals(mList.get(i).getFreeuse1())) {
                                    zList.add(mList.get(i));
                                }
                            }
                            for (int i = 0; i < mList.size(); i++) {
                                if ("3".equals(mList.get(i).getFreeuse1()) || "4".equals(mList.get(i).getFreeuse1())) {
                                    yList.add(mList.get(i));
                                }
                            }
                            for (int i = 0; i < mList.size(); i++) {
                                if ("2".equals(mList.get(i).getFreeuse1()) || "4".equals(mList.get(i).getFreeuse1())) {
                                    zList.add(mList.get(i));
                                }
                            }
                            handler.sendEmptyMessage(2);
                        } else {
                            ToastUtils.showShort(getActivity(), message);
                        }
                        super.onSuccess(result);
                    }
                });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_wdcx;
    }
}
