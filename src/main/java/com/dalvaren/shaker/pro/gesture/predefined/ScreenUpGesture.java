/*
 * Recognizes the device lying with the screen up from orientation-sensor readings, comparing pitch
 * in values[1] and roll in values[2] with ±30 degrees; other sensor types never match. No state is
 * kept between events.
 */
package com.dalvaren.shaker.pro.gesture.predefined;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;

public class ScreenUpGesture implements Gesture {
    @Override
    public String getKey() {
        return "ACCELEROMETER_SCREEN_UP";
    }

    @Override
    public boolean matches(SensorEvent event) {
        boolean matched = false;

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float y = event.values[1];
            float z = event.values[2];

            // A pitch and a roll within ±30 degrees mean the device lies roughly flat with the screen up.
            if (y <= 30 && y >= -30 && (z >= -30 && z <= 30)) {
                // Example: pitch 10 and roll -20 match; pitch 45 or roll 40 does not.
                matched = true;
            }
        }

        return matched;
    }

    @Override
    public int getLabelRes() {
        return R.string.gesture_screen_up;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gesture_screen_up;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#009688");
    }
}
