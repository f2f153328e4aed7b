/*
 * Loads the image named by the image_urls extra into a single ImageView with Glide.
 */
package com.melriza.cxgjj.activity.online;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;

/**
 * 查看大图：image_urls为图片地址或本地路径
 */
public class ShowImageActivity extends BaseActivity {

    private ImageView image;

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void findView() {
        image = (ImageView) findViewById(R.id.show_image);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("查看图片");
        String url = getIntent().getStringExtra("image_urls");
        if (url != null && !url.startsWith("http")) {
            url = "file://" + url;
        }
        Glide.with(this).load(url).into(image);
    }
}
