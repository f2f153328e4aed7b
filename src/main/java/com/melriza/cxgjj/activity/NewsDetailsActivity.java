/*
 * Shows one news item. The toolbar title comes at once from the intent's title extra, while the
 * headline, release time and body are fetched with api.getNewsDetail using the titleId extra. On
 * recode 000000 the result object fills the three text views; otherwise the server's msg is shown
 * as a toast.
 */
package com.melriza.cxgjj.activity;

import android.text.Html;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ProgressHUD;

/**
 * 新闻详情：标题栏为title，正文按titleId从服务器取
 */
public class NewsDetailsActivity extends BaseActivity {

    private TextView title, time, content;

    @Override
    protected int getLayout() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.news_details_title);
        time = (TextView) findViewById(R.id.news_details_time);
        content = (TextView) findViewById(R.id.news_details_content);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(getIntent().getStringExtra("title"));
        // Shown before the request so that it covers the wait; both onSuccess and onError call
        // dialogdismiss.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, true, null);
        api.getNewsDetail(getIntent().getStringExtra("titleId"), new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // On success, title, releasetime and content must all be strings in result; a
                // missing key makes get return null, and getAsString then throws.
                JsonObject json = new JsonParser().parse(result).getAsJsonObject();
                if ("000000".equals(json.get("recode").getAsString())) {
                    JsonObject news = json.get("result").getAsJsonObject();
                    title.setText(news.get("title").getAsString());
                    time.setText(news.get("releasetime").getAsString());
                    // Html.fromHtml turns the markup in content into styled text, while the
                    // headline and time are set as plain text.
                    content.setText(Html.fromHtml(news.get("content").getAsString()));
                } else {
                    ToastUtils.showShort(NewsDetailsActivity.this, json.get("msg").getAsString());
                }
                // Base success handling runs after the views are filled, on both branches.
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                super.onError(ex, isOnCallback);
            }
        });
    }
}
