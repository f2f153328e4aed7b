/*
 * Shows a service point on a Baidu map marker page inside a WebView. The coordinates, title and
 * address text come from intent extras set by ContentActivity. JavaScript and DOM storage are
 * enabled for the page. http/https navigation stays inside the view, while tel links are handed to
 * the system. The Back key first steps back through the WebView history before closing the
 * activity.
 */
package com.melriza.cxgjj.activity.wdcx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;

/**
 * 网点查询 地图信息
 */
public class MapActivity extends BaseActivity {

    public static final String TAG = MapActivity.class.getSimpleName();

    /**
     * The default is overwritten by the "title" extra in initParams.
     */
    private String title = "网点信息";
    private String x, y;
    private String img;
    private String info;
    private String url;
    private WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_map_my;
    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.activity_webView);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        setTitle(title);
        x = intent.getStringExtra("x");
        y = intent.getStringExtra("y");
        img = intent.getStringExtra("img");
        info = intent.getStringExtra("info");

        //引用百度地图API
        url = "http://api.map.baidu.com/marker?location=" + y + "," + x + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(info) + "&output=html&src=yourCompanyName";

        //注意定位信息 y为纬度 x为经度

        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        //允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Lets the page's scripts use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);

        //自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);

        //请求焦点
        webView.requestFocus();

        //网页在当前WebView中打开，电话链接交给系统处理
        webView.setWebViewClient(new WebViewClient() {

            //返回值为true表示自己处理该链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the link. Schemes other than http, https
                // and tel return false, so the WebView loads them itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url); //在当前WebView中打开
                    return true;
                } else if (url.startsWith("tel")) {
                    // ACTION_VIEW on a tel: URI lets the system open the dialer.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent); //交给系统打开，拨打电话
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //网页 加载进度
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the activity once the WebView has no earlier page to return to.
        if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
