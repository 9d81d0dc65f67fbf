/*
 * Callback told which predefined gesture type the user picked from the list.
 */
package com.dalvaren.shaker.pro.ui;

import com.dalvaren.shaker.pro.gesture.Gesture;

public interface OnGestureSelectListener {
    public void onGestureTypeSelected(Gesture gesture);
}
