/*
 * Builds a notice line in a TextView, either as plain text from a string resource or as that text
 * preceded by a fixed icon attached through an image span. One overload inflates a footer layout
 * and fills its notice view, and the other fills a TextView the caller supplies. The constructor
 * only stores its arguments in the public fields, and both static methods ignore those fields.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.melriza.cxgjj.R;

/**
 * 工具，添加友情提示
 */
public class AddNoticeUtils {
    public Context context;
    public int stringid;
    public int imgid;
    public AddNoticeUtils(Context context, int stringid, int imgid) {
        this.context= context;
        this.stringid=stringid;
        this.imgid = imgid;
    }

    /**
     * 添加友情提示，统一格式
     * @param stringid 资源文件里面的字符串id
     */
    public static View addNotice(Context context, int stringid, int imgid){
        // Inflated without a parent, so the caller must attach the returned view. With stringid 0
        // the view comes back with the layout's own notice text untouched.
        View footview= View.inflate(context, R.layout.footer_notice,null);
        TextView tvnotice=(TextView)footview.findViewById(R.id.notice_content);
        if(stringid!=0&&imgid==0){//有字符串资源id,没有指定图片
            tvnotice.setText(stringid);
        }else if(stringid!=0){//有字符串资源id,也有指定图片
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_wxts);
            // Width and height both take the value that DensityUtils.sp2px returns for 14, which
            // keeps the icon square.
            drawable.setBounds(0,0, DensityUtils.sp2px(context,14),DensityUtils.sp2px(context,14));
            MyImageSpan span = new MyImageSpan(drawable);
            //设置提示内容整体格式
            String notice="0  "+(context.getResources().getString(stringid));
            SpannableString ss = new SpannableString(notice);
            // The span covers only index 0 to 1, the "0" placeholder. The drawable is tied to that
            // character, and the two spaces separate it from the resource text.
            ss.setSpan(span, 0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvnotice.setText(ss);
        }
        return footview;
    }


    /**
     * 添加友情提示，统一格式
     * @param stringid 资源文件里面的字符串id
     */
    public static void addNotice(Context context, TextView tvnotice, int stringid, int imgid){
        if(stringid!=0&&imgid==0){//有字符串资源id,没有指定图片
            tvnotice.setText(stringid);
        }else if(stringid!=0){//有字符串资源id,也有指定图片
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_wxts);
            drawable.setBounds(0,0, DensityUtils.sp2px(context,14),DensityUtils.sp2px(context,14));
            MyImageSpan span = new MyImageSpan(drawable);
            //设置提示内容整体格式
            String notice="0  "+(context.getResources().getString(stringid));
            SpannableString ss = new SpannableString(notice);
            ss.setSpan(span, 0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvnotice.setText(ss);
        }
    }
}
