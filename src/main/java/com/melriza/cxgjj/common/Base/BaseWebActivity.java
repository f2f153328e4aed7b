/*
 * Base for web screens: super.onCreate binds the WebView and its client through findView, then
 * setHandler lets the subclass create handler, then the page from setUrl is loaded.
 */
package com.melriza.cxgjj.common.Base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriza.cxgjj.R;

/**
 * 网页界面：返回、首页和WebView；加载setUrl()，页面加载完成后向handler发送消息6
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected View back, home;
    protected WebView webView;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHandler must run before loadUrl so the handler exists when the first page finishes;
        // if handler is still null, the finish message is dropped, not queued.
        setHandler();
        webView.loadUrl(setUrl());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void findView() {
        // The page has its own back and home buttons instead of the title bar's.
        showBackwardView(false);
        showForwardView(false);
        back = findViewById(R.id.base_web_back);
        home = findViewById(R.id.base_web_home);
        webView = (WebView) findViewById(R.id.base_web_webview);
        // JavaScript is on so the loaded page can run scripts and later javascript: URL calls can
        // act on it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the page itself, not the javascript: calls made on it afterwards.
                if (handler != null && !url.startsWith("javascript:")) {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * 要加载的网址
     */
    protected abstract String setUrl();

    /**
     * 子类在此创建handler，处理消息6（页面加载完成）
     */
    protected abstract void setHandler();
}
