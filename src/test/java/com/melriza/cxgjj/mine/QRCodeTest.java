/*
 * Checks that the QR screen shows one image at start and another after the ios radio is tapped,
 * and the first again after android is tapped. The images are told apart by the RGB of the centre
 * pixel of the bitmap Glide set.
 */
package com.melriza.cxgjj.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.setting.QRCodeActivity;
import com.melriza.cxgjj.common.Util.GlobalParams;

import org.junit.Test;

public class QRCodeTest extends AppTest {

    /** The colour in the middle of the shown image (0 when none). */
    private static int shownColor(QRCodeActivity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.iv_erweima)).getDrawable();
        // Returns 0 while nothing is drawn or the current drawable is not a Glide bitmap, so
        // waitFor keeps polling. getCurrent unwraps a container drawable to the one it currently
        // shows.
        if (d == null || !(d.getCurrent() instanceof GlideBitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((GlideBitmapDrawable) d.getCurrent()).getBitmap();
        // Masking drops the alpha byte, so an opaque 0xFF3DDC84 compares equal to 0x3DDC84.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    @Test
    public void showsTheAndroidImageAndSwitchesToIos() {
        QRCodeActivity a = start(QRCodeActivity.class, new Intent(GlobalParams.QRCODE));
        waitFor(() -> shownColor(a) == 0x3DDC84); // mine_qr_android.png
        a.findViewById(R.id.ios).performClick();
        waitFor(() -> shownColor(a) == 0x1E5AA8); // mine_qr_ios.png
        a.findViewById(R.id.android).performClick();
        waitFor(() -> shownColor(a) == 0x3DDC84);
    }
}
