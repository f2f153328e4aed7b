/*
 * Launches the app under Robolectric with native graphics against the local ApiServer. It waits
 * until the home marquee has content, then prints the visible texts and saves a PNG of the whole
 * window. The server must start first so that the activity's requests reach it.
 */
package com.melriza.cxgjj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.cxgjj.activity.MainActivity;
import com.melriza.cxgjj.server.ApiServer;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the app on this machine (mvn -q test -Dtest=Start): the server stand-in, then the
 * launcher MainActivity under Robolectric; prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its views exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        MarqueeView marquee = main.findViewById(R.id.fragment_home_infoms);
        // Idles the main looper every 20 ms until the marquee has a child or 10 s have passed,
        // because the network answers arrive on that looper.
        for (long end = System.currentTimeMillis() + 10000;
             marquee.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any work posted by the last callbacks.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("On screen: " + String.join(" | ", texts));

        // The bitmap is sized from the laid-out window; drawing the decor view captures the whole
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the views on screen (not those of the pages beside the current one). */
    private static void collect(View v, List<String> out) {
        // getGlobalVisibleRect is false for views clipped out of the window, so off-screen pager
        // pages are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
