package com.dalvaren.shaker.pro.gesture;

import android.hardware.SensorEvent;

/**
 * A basic gesture that can be detected
 */
public interface Gesture {
    /**
     * Retrieves the key which identifies the gesture
     *
     * @return The key of the gesture
     */
    String getKey();

    /**
     * Returns if a gesture has been recognized or not
     *
     * @param event The current event
     * @return true if a gesture has been recognized, false in the other case
     */
    boolean matches(SensorEvent event);

    /**
     * Returns the label of the gesture in the gesture creation dialog
     *
     * @return The label of the gesture in the gesture creation dialog
     */
    int getLabelRes();

    /**
     * Returns the icon of the gesture is the gesture creation dialog
     *
     * @return The icon of the gesture in the gesture creation dialog
     */
    int getIconRes();

    /**
     * Returns the color shown for this gesture as an ARGB int.
     */
    int getColor();
}
