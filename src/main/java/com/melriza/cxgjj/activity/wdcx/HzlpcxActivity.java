/*
 * Lists areas from the server and offers keyword search. Both lead to LpcxcontentActivity, which
 * takes the same three extras: selectType, selectValue and title. A tapped area sends type "3"
 * with its areaId. A typed keyword sends type "1" with the trimmed text, from either the search
 * button or the keyboard's search/Enter action. The area list is loaded once in initParams. The
 * network callback parses the JSON reply into mList and appends it to mAllList. It then posts
 * LOADDATA so that the handler attaches an adapter over mAllList.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.LpcxAdapter;
import com.melriza.cxgjj.bean.LpcxlistBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 区域列表及关键字搜索页
 */
public class HzlpcxActivity extends BaseActivity {

    public static final String TAG = HzlpcxActivity.class.getSimpleName();

    private ImageView ivDeleteText; //清空输入图标

    private EditText etSearch; // 搜索输入框

    private Button btnSearch; //搜索

    private ListView mListView;
    private LpcxAdapter mAdapter;

    /**
     * Holds only the latest parsed reply; it is replaced on each success.
     */
    private List<LpcxlistBean> mList; //接收返回
    /**
     * Backing list of the ListView. Item-click positions index into it, so it must stay in step
     * with the adapter built from it.
     */
    private List<LpcxlistBean> mAllList = new ArrayList<>(); //listView展示

    /**
     * Last keyword sent to the results page; cleared along with the input.
     */
    private String selectValue = "";

    /**
     * 控件添加
     */
    @Override
    protected void findView() { //查找控件

        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);

        mListView = (ListView) findViewById(R.id.activity_hzlpcx_lv);
    }

    /**
     * 初始化
     */
    @Override
    protected void initParams() {
        showBackwardView(true); //显示返回按钮
        showForwardView(false); //隐藏右侧按钮

        setTitle(R.string.hzlpcx);

        //清空图标的点击事件
        ivDeleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //清空输入框
                etSearch.setText("");
                // setText("") also fires afterTextChanged with length 0, which hides this clear
                // icon again.
                selectValue = ""; // 搜索框内容
            }
        });

        //输入框添加变化事件
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入框有内容时显示清空图标，没有内容时隐藏
                if (editable.length() == 0) { //当搜索框内容为空时
                    ivDeleteText.setVisibility(View.GONE); //隐藏该控件
                } else { //当搜索框内容不为空时
                    ivDeleteText.setVisibility(View.VISIBLE); //显示该控件
                }
            }
        });

        //添加键盘点击事件
        etSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME actions can arrive with a null KeyEvent, hence the null check before reading
                // the Enter key code.
                if (EditorInfo.IME_ACTION_SEARCH == actionId || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { //点击搜索或Enter键
                    //获取输入法管理器
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //收起软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    toSearch();
                }
                // Returns true for every editor action, so the default IME handling never runs,
                // even for actions that do not search.
                return true;
            }
        });

        //搜索按钮点击事件
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //收起软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                toSearch();
            }
        });

        //item监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //表数据跳转到列表页面
                Intent intent = new Intent(HzlpcxActivity.this, LpcxcontentActivity.class);

                intent.putExtra("selectType", "3"); //固定传值
                // selectType "3" pairs with an area id; toSearch uses "1" with free text.
                // LpcxcontentActivity forwards both unchanged to getLpDetail.
                intent.putExtra("selectValue", mAllList.get(position).getAreaId()); //传回来的areaId

                intent.putExtra("title", mAllList.get(position).getAreaName()); //传回来的areaName
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        //请求列表数据
        httpRequest();
    }

    private void toSearch() {
        //拿到搜索框的内容
        if ("".equals(etSearch.getText().toString().trim())) {
            Toast.makeText(HzlpcxActivity.this, "搜索关键字不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            selectValue = etSearch.getText().toString().trim();

            //传递到下一页面
            Intent intent = new Intent(this, LpcxcontentActivity.class);


            intent.putExtra("selectType", "1");//按关键字
            intent.putExtra("selectValue", selectValue);//value为输入框内容
            // The results page shows this as its title, for example 关键字：abc for the keyword "abc".
            intent.putExtra("title", "关键字：" + selectValue);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so LOADDATA rebuilds the
     * adapter on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // A new adapter is built over mAllList each time rather than notifying an existing
                // one, since none exists before the first load.
                case LOADDATA: //将请求返回的数据显示在ListView上
                    if (mAllList != null) {
                        mAdapter = new LpcxAdapter(HzlpcxActivity.this, mAllList);
                        mListView.setAdapter(mAdapter);
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards; it is not
            // overridden here.
            return false;
        }

    });

    /**
     * @return 布局
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_hzlpcx;
    }

    private void httpRequest() { //查询区域列表的请求
        // The progress dialog is dismissed on every callback path: success, error and finish.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getLpcx(new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                dialogdismiss(); //隐藏对话框
                try {
                    //将返回的数据转成JSONObject
                    JSONObject jsonObject = new JSONObject(result);
                    // Expected reply shape: recode, an optional msg, and result holding a JSON
                    // array.
                    if (jsonObject.has("recode")) { //判断是否有该节点
                        String rcode = jsonObject.getString("recode"); //拿到返回码
                        String msg = null;
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg"); //拿到提示信息
                        }
                        // Only recode "000000" is parsed; any other code shows the server's msg
                        // instead.
                        if ("000000".equals(rcode)) { //判断返回码
                            if (jsonObject.has("result")) {

                                Gson gson1 = new Gson();
                                // The anonymous TypeToken subclass keeps the generic type
                                // List<LpcxlistBean>, which Gson needs because of type erasure.
                                // getString returns the array as JSON text.
                                mList = gson1.fromJson(jsonObject.getString("result"), new TypeToken<List<LpcxlistBean>>() {
                                }.getType()); //将JsonArray转成java的List集合
                                // Appends rather than replaces. The shown code calls httpRequest
                                // only once, so mAllList holds one reply.
                                mAllList.addAll(mList);

                                handler.sendEmptyMessage(LOADDATA); //弄到handler里对数据进行赋值展示出来
                            }

                        } else {
                            Toast.makeText(HzlpcxActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(HzlpcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HzlpcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are matched by the exception's text; any error other than connect or
                // timeout shows no message.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }
}
