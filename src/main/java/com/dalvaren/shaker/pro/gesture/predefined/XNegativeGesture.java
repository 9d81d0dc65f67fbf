/*
 * Detects a sudden move toward negative x: a per-instance low-pass filter follows the x reading,
 * and an event matches when the raw value lies more than 2.5 below the updated filter. The filter
 * changes on every accelerometer event, so each instance must see the stream in order.
 */
package com.dalvaren.shaker.pro.gesture.predefined;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;

public class XNegativeGesture implements Gesture {
    float smoothing = 0.8f;
    float filtered = 0f;

    @Override
    public String getKey() {
        return "ACCELEROMETER_X_NEGATIVE";
    }

    @Override
    public boolean matches(SensorEvent event) {
        // Only accelerometer events update the filter or match.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return false;
        }
        // Low-pass filter that keeps 80% of the old value: old 0 and sample 5 give 0.2 × 5 = 1.0.
        filtered = (smoothing * filtered) + ((1f - smoothing) * event.values[0]);

        // The difference equals 0.8 × (sample − old filter), so the sample must fall more than
        // 3.125 below the old value: old 0 and sample −4 give −3.2 and match, sample −3 gives −2.4
        // and does not.
        return event.values[0] - filtered < -2.5f;
    }

    @Override
    public int getLabelRes() {
        return R.string.gesture_axis_x_negative;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gesture_x_negative;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#FBC02D");
    }
}
