/*
 * Draws the span's drawable centred vertically on the text glyphs instead of sitting on the
 * baseline.
 */
package com.melriza.cxgjj.common.Util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 用于解决图片跟文字垂直居中对不齐的BUG
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,int start, int end, float x,int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        Drawable b = getDrawable();
        // Centres between ascent and descent around baseline y: with y 40, ascent -30, descent 8
        // and a drawable 20 high, (48 + 10) / 2 - 10 = 19, so the image spans 19 to 39.
        int transY = (y + metricsInt.descent + y + metricsInt.ascent) / 2 - b.getBounds().bottom / 2;
        // Saving and restoring keeps the translation from shifting later drawing on the shared
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
