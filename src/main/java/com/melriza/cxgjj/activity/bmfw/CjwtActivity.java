/*
 * Fetches a list of YwznTypeBean items with api.getBszn("45") and lets the user browse them as
 * type buttons over a list. httpRequest stores the raw JSON body in allContent and the parsed
 * beans in mAllList, then posts LOADDATA. The handler runs initData to pick the type beans into
 * typeslist and builds one RadioButton per type. Checking a button fills curList with the beans
 * whose pid is that type's id and posts message 3, which binds curList to a new YwzxAdapter.
 * Tapping an item opens YwznDetailActivity when it has content and YwznSubListActivity otherwise,
 * and both screens receive allContent.
 */
package com.melriza.cxgjj.activity.bmfw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.YwzxAdapter;
import com.melriza.cxgjj.bean.YwznTypeBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CjwtActivity extends BaseActivity {

    private static String TAG = CjwtActivity.class.getSimpleName();
    private ListView mListView;
    private YwzxAdapter mAdapter;
    /**
     * mAllList holds every bean of the response and stays null until a successful response with
     * data arrives. typeslist is the subset shown as buttons, and curList holds the beans under
     * the checked button, which the adapter and both click handlers index by position.
     */
    private List<YwznTypeBean> mAllList = null;
    private List<YwznTypeBean> typeslist;
    private List<YwznTypeBean> curList;
    private RadioGroup rg_ywzx;
    /**
     * The raw response body is set on every onSuccess before parsing and passed on to the detail
     * and sub-list screens.
     */
    private String allContent;

    //item点击事件监听器
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An item with non-null, non-empty content opens the detail screen with its id, title
            // and allContent. Any other item opens the sub-list screen, which also receives the
            // whole mAllList.
            if(curList != null && curList.get(position).getContent()!=null && !"".equals(curList.get(position).getContent())) {
                Intent intent = new Intent(CjwtActivity.this,YwznDetailActivity.class);
                intent.putExtra("id",curList.get(position).getId());
                intent.putExtra("title",curList.get(position).getTitle());
                intent.putExtra("allContent",allContent);
                startActivity(intent);
            } else {
                Intent intent = new Intent(CjwtActivity.this,YwznSubListActivity.class);
                intent.putExtra("id",curList.get(position).getId());
                intent.putExtra("title",curList.get(position).getTitle());
                intent.putExtra("allContent",allContent);
                // The cast selects the putExtra(String, Serializable) overload for the list.
                intent.putExtra("beanList",(Serializable)mAllList);
                startActivity(intent);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * handleMessage may touch views; the annotation silences the lint warning about inner Handler
     * classes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOADDATA:// 公积金常见问题查询
                    // initData must run before buildTypeGroup, because the buttons are built from
                    // typeslist.
                    initData();
                    // Buttons are built once; a repeated LOADDATA still refreshes typeslist
                    // through initData but adds no duplicates.
                    if(rg_ywzx.getChildCount()==0)
                        buildTypeGroup();
                    break;
                case 3:
                    // Message 3 is posted by the check listener after curList is rebuilt. Each
                    // time, a new adapter is set, and listener replaces the initParams lambda,
                    // which routes taps the same way.
                    mAdapter = new YwzxAdapter(CjwtActivity.this, curList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(listener);
                    break;
            }
        }

        ;
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_ywzx;
    }

    @Override
    protected void findView() {
        rg_ywzx = (RadioGroup) findViewById(R.id.rg_ywzx);
        mListView = (ListView)findViewById(R.id.lv_ywzx_list);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.cjwt);
        // This lambda handles taps until the first message 3 installs listener.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if(curList != null && curList.get(position).getContent()!=null && !"".equals(curList.get(position).getContent())) {
                Intent intent = new Intent(CjwtActivity.this,YwznDetailActivity.class);
                intent.putExtra("id",curList.get(position).getId());
                intent.putExtra("title",curList.get(position).getTitle());
                intent.putExtra("allContent",allContent);
                startActivity(intent);
            } else {
                Intent intent = new Intent(CjwtActivity.this,YwznSubListActivity.class);
                intent.putExtra("id",curList.get(position).getId());
                intent.putExtra("title",curList.get(position).getTitle());
                intent.putExtra("allContent",allContent);
                intent.putExtra("beanList",(Serializable)mAllList);
                startActivity(intent);
            }
        });
        // The request is sent once from initParams, and its response drives everything else
        // through the handler.
        httpRequest();
    }

    /**
     * 构建类型分组按钮
     */
    private void buildTypeGroup(){
        // With no types no button is added, and the group stays at its layout visibility; it is
        // made visible only once a button is added.
        if(typeslist != null && typeslist.size() !=0) {
            for (int i=0;i<typeslist.size();i++) {
                YwznTypeBean bean = typeslist.get(i);
                RadioButton radioButton = new RadioButton(this);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
                params.setMargins(10, 10, 10, 10);
                // weight 1 with wrap_content lets the buttons split the group's free space evenly.
                params.weight = 1;
                radioButton.setLayoutParams(params);
                // 动态生成的id
                radioButton.setId(i);
                // Button ids are the indexes 0..n-1, which the check listener relies on: it
                // compares checkId with i and uses checkId to index typeslist. The type's own id
                // is kept in the tag.
                radioButton.setTag(bean.getId());
                radioButton.setText(bean.getTitle());
                radioButton.setTextSize(16);
                // A transparent button drawable hides the radio circle, so only the text and
                // background show.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setPadding(10, 10, 10, 10);
                // View.setBackground exists only from API 16, so older devices keep the default
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    radioButton.setBackground(getResources().getDrawable(R.drawable.selector_radio));
                }

                rg_ywzx.setVisibility(View.VISIBLE);
                rg_ywzx.addView(radioButton);
            }
        }
        rg_ywzx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // 无分类数据时不处理
                if (typeslist == null)
                    return;
                //更新文本内容，以符合选中项
                int num = typeslist.size();
                // Only the first typeslist.size() children are visited, matching the buttons added
                // above. For example, with three types and checkId 1, button 1 turns blue and
                // curList is rebuilt from the beans whose pid equals typeslist.get(1).getId().
                // Buttons 0 and 2 turn gray, and message 3 then shows the list.
                for (int i = 0;i<num;i++) {
                    RadioButton rb = (RadioButton)rg_ywzx.getChildAt(i);
                    if (checkId == i) {
                        rb.setTextColor(getResources().getColor(R.color.main_blue));
                        curList = new ArrayList<YwznTypeBean>();
                        for(YwznTypeBean bean : mAllList) {
                            // An item belongs to the checked type when its pid equals the type's
                            // id; an item without a pid, such as the tree's root, belongs to none.
                            if(typeslist.get(checkId).getId().equals(bean.getPid())) {
                                curList.add(bean);
                            }
                        }
                        handler.sendEmptyMessage(3);
                    } else {
                        rb.setTextColor(getResources().getColor(R.color.main_gray));
                    }

                }
            }
        });
        // Checking id 0 fires the listener at once and selects the first type. With no buttons the
        // listener still fires with 0. It then returns on a null typeslist, or loops zero times on
        // an empty one, leaving curList as it was.
        rg_ywzx.check(0);
    }

    /**
     * Rebuilds typeslist from the beans whose pid is the literal "treeDemo_2", in response order.
     * With a null or empty mAllList it keeps the previous typeslist, which is null before the
     * first load.
     */
    private void initData() {
        if(mAllList != null && mAllList.size() !=0) {
            typeslist = new ArrayList<>();
            for(YwznTypeBean bean : mAllList) {
                if("treeDemo_2".equals(bean.getPid())) {
                    typeslist.add(bean);
                }
            }
        }
    }

    /**
     * 办事指南结构信息
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(CjwtActivity.this, "加载中...", false, false, null);
        // dialogdismiss is called from onSuccess, onError and onFinished alike.
        api.getBszn("45", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // allContent is stored before any check, so it holds the body even when returnCode
                // reports an error.
                allContent = result;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("returnCode")) {
                        String fhm = json.getString("returnCode");
                        String fms = null;
                        if (json.has("message"))
                            fms = json.getString("message");
                        // returnCode "0", "0.0" or "000000" counts as success, and any other code
                        // toasts message, which is null when the key is missing. Success without a
                        // data key posts nothing and keeps the previous mAllList.
                        if ("0".equals(fhm) || "0.0".equals(fhm)
                                || "000000".equals(fhm)) {
                            if (json.has("data")) {
                                // gson is not declared in this class and comes from BaseActivity;
                                // the TypeToken keeps the List<YwznTypeBean> element type for
                                // reading the data array.
                                mAllList = gson.fromJson(
                                        json.getString("data"),
                                        new TypeToken<List<YwznTypeBean>>() {
                                        }.getType());
                                handler.sendEmptyMessage(LOADDATA);
                            }
                        } else {
                            Toast.makeText(CjwtActivity.this, fms, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CjwtActivity.this, "网络请求失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The catch covers JSONException from org.json; it prints the trace and shows
                    // the request-failed toast.
                    e.printStackTrace();
                    Toast.makeText(CjwtActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                dialogdismiss();
                super.onError(ex, arg1);
            }


            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }

        });

    }

}
