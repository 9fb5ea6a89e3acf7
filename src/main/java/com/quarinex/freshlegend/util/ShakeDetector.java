/*
 * Watches the accelerometer and tells a listener when the phone is shaken. register and unregister
 * attach this object to the SensorManager and detach it, tracked by the registered flag.
 * onSensorChanged turns each reading into g and fires onShake when the strength passes the
 * threshold and the last shake is over a second ago. Only the application context is kept, so no
 * screen is held.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.quarinex.freshlegend.app.AppContext;

/**
 * Reports a shake of the phone from the accelerometer: a reading whose strength exceeds
 * SHAKE_THRESHOLD (in g) counts, at most once per SHAKE_INTERVAL_MS. Listening runs between
 * register and unregister; registering twice keeps one listener.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * A phone lying still reads about 1 g, so 2.2 g needs a firm shake.
     */
    private static final float SHAKE_THRESHOLD = 2.2f;
    private static final long SHAKE_INTERVAL_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final Context context = AppContext.instance;
    private OnShakeListener listener;
    /**
     * True only after registerListener succeeded. A failed attempt leaves it false, so register
     * can try again.
     */
    private boolean registered;
    /**
     * Wall-clock time of the last reported shake. It starts at 0, so the first strong reading
     * always fires.
     */
    private long lastShakeTime;

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void register() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (registered || sm == null) {
            return;
        }
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            registered = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (registered && sm != null) {
            // unregisterListener(this) removes this object from every sensor it listens to.
            sm.unregisterListener(this);
        }
        registered = false;
    }

    /**
     * A short buzz to confirm the shake (needs the VIBRATE permission).
     */
    public void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Length of the vector in g. At rest (0, 0, 9.81) m/s² gives 1.0; (20, 5, 9.81) gives
        // about 2.33, which is above 2.2.
        double gForce = Math.sqrt(gx * gx + gy * gy + gz * gz);
        long now = System.currentTimeMillis();
        // Strong readings inside the interval are ignored and do not move lastShakeTime, so a long
        // shake fires at most once per second.
        if (gForce > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL_MS) {
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
