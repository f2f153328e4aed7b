/*
 * Home screen with a grid of eight function shortcuts, a scrolling marquee of notice titles
 * fetched from the network, and three shortcut buttons. findView binds the views and listeners;
 * initParams then builds the grid from the parallel title, icon and action arrays and starts the
 * notice request. Taps either switch tabs through onChangeToNewsListener, start an activity by
 * implicit intent action, or send the user to login first. The two login-gated buttons start login
 * for a result, and onActivityResult opens the intended screen when LOGINOK comes back.
 */
package com.melriza.cxgjj.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.MainActivity;
import com.melriza.cxgjj.activity.NewsDetailsActivity;
import com.melriza.cxgjj.adapter.HomeTabGridAdapter;
import com.melriza.cxgjj.bean.NewsAndInformListBean;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Base.BaseFragment;
import com.melriza.cxgjj.common.Net.NetApi;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment {

    private GridView fucGridv;
    private List<Map<String, Object>> mList;            //顶部页面数据源


    private MarqueeView infoms;
    private List<NewsAndInformListBean> mGgList;        //中部页面数据源

    private LinearLayout dktqhk;
    private LinearLayout tqywbl;
    private ImageView yyy;      //预约云

    private MainActivity activity;
    private onChangeToNewsListener listener;

    @Override
    public void onAttach(Context context) {
        // The cast ties this fragment to MainActivity; attaching it to any other host throws
        // ClassCastException.
        activity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initParams() {

        mList = new ArrayList<Map<String, Object>>();
        mList.addAll(initData());
        fucGridv.setAdapter(new HomeTabGridAdapter(getActivity(), mList));

        // The notice request runs on every initParams call and replaces mGgList.
        getNewsList();
    }


    @Override
    protected void findView(View v) {
        yyy = v.findViewById(R.id.fragment_home_yyy);
        fucGridv = v.findViewById(R.id.fragment_home_gv);
        infoms = v.findViewById(R.id.fragment_home_infoms);
        dktqhk = v.findViewById(R.id.fragment_home_dktqhk);
        tqywbl = v.findViewById(R.id.fragment_home_tqywbl);

        fucGridv.setOnItemClickListener(onItemClickListener);
        dktqhk.setOnClickListener(clickListener);
        tqywbl.setOnClickListener(clickListener);
        yyy.setOnClickListener(clickListener);
    }

    /**
     * Must be set before a tap on a grid entry with action "1" or "0", because onItemClick calls
     * it without a null check.
     */
    public void setOnChangeToNewsListener(onChangeToNewsListener listener) {
        this.listener = listener;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String action = String.valueOf(mList.get(position).get("action"));

            // Actions "1" and "0" are tab indices handed to the listener; every other value is
            // used as an implicit intent action.
            if ("1".equals(action)) {
                listener.onChangeTo(1);
            } else if ("0".equals(action)) {
                listener.onChangeTo(0);
            } else {
                Intent intent = new Intent();

                // The grid's account query checks the static BaseApp.ISLOGIN flag, whereas the
                // buttons below ask BaseApp.getInstance().getIsLogined(); the two are read
                // separately.
                if ("com.cx.gjj.app.GJJZHCX".equals(action)) {
                    if (!BaseApp.ISLOGIN) {
                        intent.setAction("com.cx.gjj.app.LOGIN");
                    } else {
                        intent.setAction(action);
                    }
                } else {
                    intent.setAction(action);
                }
                // startActivity throws ActivityNotFoundException if no installed activity handles
                // the action.
                startActivity(intent);
            }
        }
    };


    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.fragment_home_tqywbl:    //提取业务办理
                Intent intent = new Intent();
                if (BaseApp.getInstance().getIsLogined()) {
                    intent.setAction("com.cx.gjj.app.TQYWBL");
                    startActivity(intent);
                } else {
                    intent.setAction("com.cx.gjj.app.LOGIN");
                    // Request code 1 is what onActivityResult maps back to TQYWBL after login, so
                    // the two codes must stay paired.
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.fragment_home_dktqhk:    //贷款提前还款
                Intent intent2 = new Intent();
                if (BaseApp.getInstance().getIsLogined()) {
                    intent2.setAction("com.cx.gjj.app.DKTQHK");
                    startActivity(intent2);
                } else {
                    intent2.setAction("com.cx.gjj.app.LOGIN");
                    // Request code 0 maps back to DKTQHK in onActivityResult.
                    startActivityForResult(intent2, 0);
                }

                break;
            case R.id.fragment_home_yyy:
                // This button needs no login.
                Intent intent0 = new Intent();
                intent0.setAction("com.cx.gjj.app.YYY");
                startActivity(intent0);
                break;
        }

    };

    /**
     * actions, titleid and iconid are parallel, so index i of each forms grid cell i. initData
     * loops over titleid's length and indexes the other two with it, so all three must have the
     * same length; the leading "1" switches tabs instead of starting an activity.
     */
    String[] actions = {"1",
            "com.cx.gjj.app.BSZN",
            "com.cx.gjj.app.ZCFG",
            "com.cx.gjj.app.CJWT",
            "com.cx.gjj.app.GJJZHCX",
            "com.cx.gjj.app.WDCX",
            "com.cx.gjj.app.HZLPCX",
            "com.cx.gjj.app.DKSS",};

    /**
     * 首页模块数据源
     */
    int[] titleid = new int[]{
            R.string.zxdt,
            R.string.bszn,
            R.string.zcfg,
            R.string.cjwt,
            R.string.zhcx,
            R.string.wdcx,
            R.string.hzlpcx,
            R.string.dkss,
    };
    int[] iconid = new int[]{
            R.mipmap.icon_zxdt,
            R.mipmap.icon_bszn,
            R.mipmap.icon_zcfg,
            R.mipmap.icon_cjwt,
            R.mipmap.icon_zhcx,
            R.mipmap.icon_wdcx,
            R.mipmap.icon_bmfw_hzlpcx,
            R.mipmap.icon_dkss,
    };

    private List<Map<String, Object>> initData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < titleid.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Title and icon are stored as int resource ids under fixed keys; onItemClick reads
            // the "action" key back from this map.
            map.put("title", titleid[i]);
            map.put("icon", iconid[i]);
            map.put("action", actions[i]);
            list.add(map);
        }

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled login, starts nothing.
        if (requestCode == 0 && resultCode == LOGINOK) {
            startActivity(new Intent("com.cx.gjj.app.DKTQHK"));
        } else if (requestCode == 1 && resultCode == LOGINOK) {
            startActivity(new Intent("com.cx.gjj.app.TQYWBL"));
        }

    }

    //----network----
    private void getNewsList() {
        // The marquee click handler reads this field, so after a successful load its positions
        // index the newly parsed list.
        mGgList = new ArrayList<>();
        api.getNetNewsList("5501", "", "0101", "0", "5", new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                String recode = null;
                String msg = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // Missing "recode" or any exception shows a generic failure toast; "000000"
                    // with a "result" array fills the marquee, "280001" shows a no-new-news toast,
                    // and any other code shows the server's "msg".
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            if (json.has("result")) {
                                Gson gson = new Gson();
                                // Gson maps the "result" JSON array text onto a list of
                                // NewsAndInformListBean through the TypeToken's generic type.
                                mGgList = gson.fromJson(json.getString("result"), new TypeToken<List<NewsAndInformListBean>>() {
                                }.getType());
                                // An empty list leaves the marquee as it was, keeping any titles
                                // it already shows.
                                if (mGgList.size() != 0) {
                                    List<String> titles = new ArrayList<>();
                                    for (NewsAndInformListBean item : mGgList) {
                                        titles.add(item.getTitle());
                                    }
                                    infoms.startWithList(titles);
                                    // titles was built in mGgList order, so the clicked position
                                    // selects the matching bean, whose titleId the details screen
                                    // receives.
                                    infoms.setOnItemClickListener((position, textView) -> {
                                        NewsAndInformListBean newsBean = mGgList.get(position);
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("title", "通知公告");
                                        intent.putExtra("class", "1");
                                        intent.putExtra("titleId", newsBean.getTitleId());
                                        startActivity(intent);
                                    });
                                }
                            }
                        } else if ("280001".equals(recode)) {
                            Toast.makeText(getActivity(), "暂时没有新的新闻信息", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connection and timeout failures get a toast, matched on the exception's
                // text; other errors reach the superclass without a message here.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });
    }

    private NetApi api = new NetApi();//网络请求工具类--新闻信息


    @Override
    public void onResume() {
        infoms.findFocus();
        // The marquee is made focusable, including in touch mode, on every resume before the
        // superclass runs.
        infoms.setFocusable(true);
        infoms.setFocusableInTouchMode(true);
        super.onResume();
    }

    /**
     * Implemented by the host to switch tabs; the grid passes 0 or 1 as the index.
     */
    public interface onChangeToNewsListener {
        void onChangeTo(int index);
    }
}
