/*
 * Turns accelerometer readings into shake events. Each reading's magnitude is divided by standard
 * gravity and compared with SHAKE_THRESHOLD. A reading that passes fires onShake, unless a shake
 * was reported less than SHAKE_INTERVAL ago. start does nothing while already registered, and stop
 * clears the flag so that start can register again.
 */
package com.melriza.cxgjj.activity.setting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听：加速度传感器的合加速度超过阈值即为一次摇动
 */
public class ShakeListener implements SensorEventListener {
    /** 合加速度超过重力的倍数 */
    private static final float SHAKE_THRESHOLD = 2.0f;
    /** 两次摇动的最小间隔（毫秒） */
    private static final long SHAKE_INTERVAL = 1500;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Set from registerListener's result, so a failed registration leaves it false and a later
     * start can retry.
     */
    private boolean started;
    /**
     * elapsedRealtime of the last reported shake; 0 means none yet, which lets the first shake
     * through.
     */
    private long lastShake;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 注册加速度传感器；已注册时不再重复注册
     */
    public void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude in multiples of g: a device at rest gives about 1.0. A reading of (20, 5, 5)
        // gives sqrt(450) ≈ 21.2, about 2.16 g, which passes the 2.0 threshold.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g < SHAKE_THRESHOLD) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Debounce: after a shake at 10000 ms, readings up to 11499 ms are dropped and one at
        // 11500 ms fires again. elapsedRealtime does not move with wall-clock changes.
        if (lastShake != 0 && now - lastShake < SHAKE_INTERVAL) {
            return;
        }
        lastShake = now;
        if (onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
