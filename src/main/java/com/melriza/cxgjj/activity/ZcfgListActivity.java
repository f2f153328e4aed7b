/*
 * Shows a list of news-style entries fetched from the server in one request, and opens a detail
 * screen for the tapped entry. initParams reads the optional title and classification extras,
 * installs the item click handler and starts getList. getList asks api.getNetNewsList for one
 * page. On a success code it appends the parsed beans to mAllList and posts LOADDATA to the
 * handler, which wraps mAllList in a new NewsListAdapter. mAllList is shared by the adapter and
 * the click handler, so a list position maps straight to the bean it shows.
 */
package com.melriza.cxgjj.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.NewsListAdapter;
import com.melriza.cxgjj.bean.NewsAndInformListBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class ZcfgListActivity extends BaseActivity {

    private static String TAG = ZcfgListActivity.class.getSimpleName();

    private ListView listview;
    private NewsListAdapter madapter;

    /**
     * The page index and page size are sent as strings; with these defaults the request asks for
     * page "0" with "10" rows.
     */
    private int pagenum = 0;
    private int pagerows = 10;
    /**
     * classification keeps "0101" unless the intent carries a classification extra; bartitle is
     * assigned in initParams before anything reads it.
     */
    private String bartitle, classification = "0101";
    private String buzType = "5522";
    /**
     * mList holds only the beans of the latest response, while mAllList accumulates every
     * successful page and backs both the adapter and the click handler.
     */
    private List<NewsAndInformListBean> mList;
    private List<NewsAndInformListBean> mAllList = new ArrayList<>();
    /**
     * A Handler built without a Looper binds to the thread that constructs the activity; returning
     * false from the callback lets Handler.handleMessage run as well, which does nothing in the
     * base class.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADDATA:// 新闻列表

                    if (mAllList != null) {
                        // A fresh adapter over the same mAllList is set on each LOADDATA, so the
                        // list shows every bean appended so far.
                        madapter = new NewsListAdapter(ZcfgListActivity.this, mAllList);
                        listview.setAdapter(madapter);
                    }

                    break;
                // Message 3 and any other value fall through without effect.
                case 3:
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void findView() {
        listview = (ListView) findViewById(R.id.listview_common);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);

        Intent intent = getIntent();
        // Without a title extra the title falls back to the zcfg string resource; the chosen title
        // is also handed to the detail screen.
        if(intent.hasExtra("title"))
            bartitle = intent.getStringExtra("title");
        else
            bartitle = getResources().getString(R.string.zcfg);
        setTitle(bartitle);
        if(intent.hasExtra("classification"))
            classification = intent.getStringExtra("classification");

        // position indexes mAllList directly because the adapter is built on that same list.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            Intent in = new Intent(ZcfgListActivity.this,NewsDetailsActivity.class);
            in.putExtra("title", bartitle);
            in.putExtra("titleId", mAllList.get(position).getTitleId());
            startActivity(in);
        });

        // Starts the single load; its result reaches the list only through the handler under
        // LOADDATA.
        getList(LOADDATA);

    }

    /**
     * 获取新闻信息列表
     *
     * @param index 加载完成后发送的消息
     */
    private void getList(final int index) {
        // mList is reset before the request, so a failed response leaves it empty rather than
        // holding an older page.
        mList = new ArrayList<>();
        mprogressHUD = ProgressHUD.show(ZcfgListActivity.this, "加载中...", false, false,
                null);
        // Arguments in order: buzType, an empty string, classification, then the page index and
        // row count turned into strings.
        api.getNetNewsList(buzType,"", classification, pagenum + "", pagerows + "",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onFinished() {
                        dialogdismiss();
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialogdismiss();
                        try {
                            // Code "000000" with a result array appends the beans and posts index,
                            // while "000000" without result does nothing. "280001" shows a
                            // no-new-news toast, and any other recode shows msg, which is null
                            // when the body has no msg key. A body without recode, or any
                            // exception while parsing, shows the request-failed toast.
                            JSONObject json = new JSONObject(result);
                            String recode = null;
                            String msg = null;
                            if (json.has("recode")) {
                                recode = json.getString("recode");
                                if (json.has("msg"))
                                    msg = json.getString("msg");
                                if ("000000".equals(recode)) {
                                    if (json.has("result")) {
                                        Gson gson = new Gson();
                                        // The TypeToken subclass keeps the generic
                                        // List<NewsAndInformListBean> type at runtime; getString
                                        // hands Gson the result array as JSON text.
                                        mList = gson
                                                .fromJson(json.getString("result"), new TypeToken<List<NewsAndInformListBean>>() {
                                                }.getType());
                                        mAllList.addAll(mList);
                                        handler.sendEmptyMessage(index);
                                    }
                                } else if("280001".equals(recode)){
                                    Toast.makeText(ZcfgListActivity.this, "暂时没有新的新闻信息", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ZcfgListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ZcfgListActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(ZcfgListActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();

                        // Errors are matched by the text of ex.toString(). Text containing
                        // ConnectException asks the user to check network settings, and text
                        // containing SocketTimeoutException reports a server timeout. Any other
                        // error shows no toast here.
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                                    .show();
                        } else if (ex.toString().contains(
                                "SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
                                    .show();
                        }
                        super.onError(ex, isOnCallback);
                    }
                });
    }

}
