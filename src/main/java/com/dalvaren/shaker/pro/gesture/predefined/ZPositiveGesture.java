/*
 * Detects a sudden move toward positive z by comparing the raw z reading with a per-instance
 * low-pass filter that every accelerometer event updates, matching when the reading is more than
 * 2.5 above it.
 */
package com.dalvaren.shaker.pro.gesture.predefined;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;

public class ZPositiveGesture implements Gesture {
    float smoothing = 0.8f;
    /**
     * Starting at −g: a first reading of 0 gives filter −7.85 and difference 7.85, which matches.
     */
    float filtered = - SensorManager.GRAVITY_EARTH;

    @Override
    public String getKey() {
        return "ACCELEROMETER_Z_POSITIVE";
    }

    @Override
    public boolean matches(SensorEvent event) {
        // Only accelerometer events update the filter or match.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return false;
        }
        filtered = (smoothing * filtered) + ((1f - smoothing) * event.values[2]);
        // The sample must rise more than 3.125 above the old filter, since the difference is 0.8 ×
        // (sample − old filter).
        return event.values[2] - filtered > 2.5f;
    }

    @Override
    public int getLabelRes() {
        return R.string.gesture_axis_z_positive;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gesture_z_positive;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#03A9F4");
    }
}
