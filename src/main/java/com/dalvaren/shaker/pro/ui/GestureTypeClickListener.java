/*
 * Reports the gesture type a row was bound to when its image is tapped; the listener must be
 * non-null, or onClick throws.
 */
package com.dalvaren.shaker.pro.ui;

import android.view.View;

import com.dalvaren.shaker.pro.gesture.Gesture;

class GestureTypeClickListener implements View.OnClickListener {

    final GestureTypeViewHolder holder;
    final OnGestureSelectListener listener;
    final Gesture gestureType;

    GestureTypeClickListener(GestureTypeViewHolder holder, OnGestureSelectListener listener, Gesture gestureType) {
        this.holder = holder;
        this.listener = listener;
        this.gestureType = gestureType;
    }

    @Override
    public void onClick(View v) {
        listener.onGestureTypeSelected(gestureType);
    }
}
