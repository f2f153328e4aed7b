/*
 * Loads the branches near a given position and shows the first one. initParams reads positionX and
 * positionY from the intent, sets a row click that opens ContentActivity, then calls httpRequest.
 * httpRequest shows a progress dialog, starts a fresh mList and calls api.getFjwd with that
 * position. The callback parses the JSON reply into mList and sends LOADDATA, and the handler then
 * sets an adapter holding only the first bean. onSuccess, onError and onFinished each dismiss the
 * dialog.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.adapter.YyylistAdapter;
import com.melriza.cxgjj.bean.ResultBean;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YyyZjwdActivity extends BaseActivity {
    public static final String TAG = "YyyZjwdActivity";
    private ListView mListView;
    public String positionX;
    public String positionY;
    private List<ResultBean> mList;
    private YyylistAdapter mAdapter;
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADDATA:
                    // A null or empty list leaves the ListView without an adapter. Otherwise
                    // subList(0, 1) limits the view to one row, the head of mList.
                    if (mList != null && mList.size() != 0) {
                        List<ResultBean> mbeans = mList.subList(0, 1);
                        mAdapter = new YyylistAdapter(YyyZjwdActivity.this, mbeans);
                        mListView.setAdapter(mAdapter);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.activity_yyy_wdcx;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.zjwd);
        Intent intent = getIntent();
        positionX = intent.getStringExtra("positionX");
        positionY = intent.getStringExtra("positionY");
        // The tapped position indexes mList directly. This matches because the shown row is the
        // head of mList. The bean is passed as a Serializable inside a Bundle under the "bundle"
        // extra.
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent1 = new Intent(YyyZjwdActivity.this, ContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", mList.get(i));
            intent1.putExtra("bundle", bundle);
            startActivity(intent1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        });
        httpRequest();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_yyy_wdcx);
    }

    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(YyyZjwdActivity.this, "加载中...", false, false,
                null);
        // Replaced before each request so that beans from an earlier reply are not kept.
        mList = new ArrayList<>();
        api.getFjwd(positionX, positionY, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    String recode = null;
                    String msg = null;
                    // A reply without "recode" is treated as a failure. "msg" is optional and
                    // stays null when absent.
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        // Only "000000" counts as success. The "result" value is read as text and
                        // parsed as a JSON array, and Gson maps each element to a ResultBean. For
                        // example, an array of two objects adds two beans.
                        if (recode.equals("000000")) {
                            if (json.has("result")) {
                                String resultJson = json.getString("result");
                                JsonParser parser = new JsonParser();
                                JsonArray Jarray = parser.parse(resultJson).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                ResultBean bean = null;
                                for (JsonElement b : Jarray) {
                                    bean = gson.fromJson(b, ResultBean.class);
                                    mList.add(bean);
                                }
                            }
                            // Sent even when "result" is missing. In that case mList stays empty
                            // and the handler shows nothing.
                            handler.sendEmptyMessage(LOADDATA);
                        } else {
                            Toast.makeText(YyyZjwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(YyyZjwdActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure, such as a "result" that is not an array, shows the same
                    // failure toast as a missing recode. LOADDATA is then not sent.
                    Toast.makeText(YyyZjwdActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }


}
