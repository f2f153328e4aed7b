/*
 * Tests the shake screen in its two modes by sending one accelerometer event through the shadow
 * sensor manager, then advancing the paused clock until the screen starts its result activity. In
 * tips mode the result is a tip from the server, shown by GjjStipsActivity. In branch mode it is
 * the nearest-branch list, whose row opens a branch page that dials and shows the map.
 */
package com.melriza.cxgjj.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.ListView;

import com.melriza.cxgjj.AppTest;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.activity.setting.GjjStipsActivity;
import com.melriza.cxgjj.activity.setting.ShakeActivity;
import com.melriza.cxgjj.activity.wdcx.ContentActivity;
import com.melriza.cxgjj.activity.wdcx.MapActivity;
import com.melriza.cxgjj.activity.wdcx.YyyZjwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Shake (摇一摇): tips mode and branch mode. */
public class ShakeTest extends AppTest {

    private SensorManager sensors;

    @Before
    public void accelerometer() {
        // Adds an accelerometer before each test so the shake screen finds one when it registers
        // its listener.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The accelerometer reports a strong shake, then the rotation animation runs out. */
    private Intent shake(ShakeActivity a) {
        // Each getNextStartedActivity call removes one queued start, so this empties the queue and
        // the later peek sees only a start caused by the shake.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drops what the start opened (the location permission request in tips mode)
        }
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEvent e = SensorEventBuilder.newBuilder(accelerometer, new float[]{14f, 16f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(e);
        // Each poll advances the clock 100 ms so the rotation animation can run out; peek leaves
        // the start queued for the get below.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void shakeInTipsModeOpensATipFromTheServer() {
        ShakeActivity a = start(ShakeActivity.class, new Intent("com.cx.gjj.app.YYY"));
        Intent tip = shake(a);
        assertEquals(GjjStipsActivity.class.getName(), tip.getComponent().getClassName());
        // The tip's title comes from the server and is passed on as the title extra.
        assertEquals("公积金可以用来交房租吗？", tip.getStringExtra("title"));
        String screen = screen(start(GjjStipsActivity.class, tip));
        assertTrue(screen, screen.contains("公积金小贴士|公积金可以用来交房租吗？|职工连续足额缴存住房公积金满3个月"));
    }

    @Test
    public void shakeInBranchModeShowsTheNearestBranch() {
        BranchTest.grantLocation();
        ShakeActivity a = start(ShakeActivity.class, new Intent("com.cx.gjj.app.YYY"));
        // This button switches the screen to branch mode before the shake.
        a.findViewById(R.id.btn_zjwd).performClick();
        Intent near = shake(a);
        assertEquals(YyyZjwdActivity.class.getName(), near.getComponent().getClassName());
        assertEquals("104.0657", near.getStringExtra("positionX"));
        assertEquals("30.6595", near.getStringExtra("positionY"));
        // the one fix it needs ends the location scans
        int[] fixes = {0};
        // A listener added after the shake counts further location results; 11 s of idling with
        // none of them shows that scanning has stopped.
        a.mLocationClient.registerLocationListener(new com.baidu.location.BDLocationListener() {
            public void onReceiveLocation(com.baidu.location.BDLocation l) { fixes[0]++; }
            public void onConnectHotSpotMessage(String mac, int state) { }
        });
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertEquals(0, fixes[0]);

        YyyZjwdActivity y = start(YyyZjwdActivity.class, near);
        ListView lv = y.findViewById(R.id.lv_yyy_wdcx);
        waitFor(() -> lv.getAdapter() != null);
        // Only the single nearest branch is listed.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(BranchTest.rows(lv).get(0).startsWith("住房公积金管理中心服务大厅|18"));

        // The row opens the branch; its phone row dials and its address row shows the map.
        ContentActivity c = start(ContentActivity.class, BranchTest.click(y, lv, 0));
        ListView rows = c.findViewById(R.id.lv_content);
        assertEquals("联系电话|tel://028-12329", BranchTest.rows(rows).get(1));
        assertEquals("tel:028-12329", BranchTest.click(c, rows, 1).getDataString());
        Intent map = BranchTest.click(c, rows, 2);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The address row passes the branch's x, y and address to MapActivity as extras.
        assertEquals("104.0665", map.getStringExtra("x"));
        assertEquals("30.6580", map.getStringExtra("y"));
        assertEquals("锦江区东大街99号", map.getStringExtra("info"));
    }
}
