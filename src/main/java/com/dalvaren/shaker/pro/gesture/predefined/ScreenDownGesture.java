/*
 * Recognizes the screen facing down from orientation-sensor readings, comparing pitch in values[1]
 * and roll in values[2] with fixed degree ranges; other sensor types never match. It keeps no
 * state, so each event is judged on its own.
 */
package com.dalvaren.shaker.pro.gesture.predefined;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;

public class ScreenDownGesture implements Gesture {
    @Override
    public String getKey() {
        // GestureDetector compares this key with a sequence's next gesture, and GestureSaveTask
        // writes it to the saved JSON.
        return "ACCELEROMETER_SCREEN_DOWN";
    }

    @Override
    public boolean matches(SensorEvent event) {
        boolean matched = false;

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float y = event.values[1];
            float z = event.values[2];

            // A pitch beyond ±150 degrees with a roll within ±30 means the screen faces the ground.
            if ((y >= 150 || y <= -150) && (z >= -30 && z <= 30)) {
                // Example: pitch 170 and roll 10 match; pitch 120 does not.
                matched = true;
            }
        }

        return matched;
    }

    @Override
    public int getLabelRes() {
        return R.string.gesture_screen_down;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gesture_screen_down;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#8BC34A");
    }
}
