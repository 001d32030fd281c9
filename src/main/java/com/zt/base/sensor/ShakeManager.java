package com.zt.base.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zt.base.BaseApplication;

/**
 * The shake watch of the debug tools: a listener on the accelerometer, removed by
 * {@link #stopShake()} when the debug screen closes.
 */
public class ShakeManager {
    private static SensorEventListener listener;

    public static synchronized void stopShake() {
        if (listener != null) {
            SensorManager manager = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                manager.unregisterListener(listener);
            }
            listener = null;
        }
    }
}
