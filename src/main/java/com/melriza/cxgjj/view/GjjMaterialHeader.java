/*
 * Builds a library MaterialHeader for pull-to-refresh with the app's blue and orange colors, full
 * width and vertical padding. getHeader returns that single instance.
 */
package com.melriza.cxgjj.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Util.DensityUtils;

import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 下拉刷新的头部，使用应用的主色
 */
public class GjjMaterialHeader {

    private final MaterialHeader header;

    public GjjMaterialHeader(Context context) {
        header = new MaterialHeader(context);
        // The progress ring cycles through these colors in order.
        header.setColorSchemeColors(new int[]{ContextCompat.getColor(context, R.color.main_blue),
                ContextCompat.getColor(context, R.color.main_orange)});
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp converted to pixels, e.g. 30 px at density 2.
        int padding = DensityUtils.dip2px(context, 15);
        header.setPadding(0, padding, 0, padding);
    }

    public MaterialHeader getHeader() {
        return header;
    }
}
