/*
 * Callback for an image tapped in a list, given the row position and the image URL string.
 */
package com.melriza.cxgjj.common.Util;

/**
 * 列表中图片被点击的回调
 */
public interface OnImageViewClickListener {
    void onImageViewClick(int position, String image_urls);
}
