/*
 * Detects a shake from the accelerometer's total acceleration measured in multiples of standard
 * gravity. A match needs the magnitude above 1.8 and a gap since the previous match, and the
 * timestamp of each match is kept per instance to enforce that gap.
 */
package com.dalvaren.shaker.pro.gesture.predefined;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;

public class ShakeGesture implements Gesture {
    /**
     * Set from elapsedRealtimeNanos so the gap is measured on the same nanosecond scale as event
     * timestamps.
     */
    private long lastShakeTime = SystemClock.elapsedRealtimeNanos();

    @Override
    public String getKey() {
        return "ACCELEROMETER_SHAKE";
    }

    @Override
    public boolean matches(SensorEvent event) {
        boolean matched = false;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float xt = x / SensorManager.GRAVITY_EARTH;
            float yt = y / SensorManager.GRAVITY_EARTH;
            float zt = z / SensorManager.GRAVITY_EARTH;
            // At rest (0, 0, 9.81) this is about 1.0. With x = 15 and z = 9.81 it is sqrt(225 +
            // 96.2) / 9.81 ≈ 1.83, enough to match.
            float accel = (float) Math.sqrt(xt * xt + yt * yt + zt * zt);

            // A match less than 500,000 ns (0.5 ms) after the previous one is dropped and does not
            // move lastShakeTime.
            if (accel > 1.8f && event.timestamp - lastShakeTime > 500000) {
                matched = true;
                lastShakeTime = event.timestamp;
            }
        }

        return matched;
    }

    @Override
    public int getLabelRes() {
        return R.string.gesture_shake;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gesture_shake;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#00BCD4");
    }
}
