/*
 * Encodes text as a QR code with ZXing and paints the resulting module matrix into an ARGB bitmap
 * of the requested width and height.
 */
package com.melriza.cxgjj.common.Util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */
public class ZXingUtils {

    /**
     * 生成二维码图片，失败时返回null
     */
    public static Bitmap createQRImage(String url, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The UTF-8 character set lets non-ASCII text, such as Chinese, encode correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills the pixels row by row: pixel (x, y) goes to y*width + x, so with width
                    // 200 the pixel (5, 2) lands at 405. Set modules are opaque black and the rest
                    // opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
