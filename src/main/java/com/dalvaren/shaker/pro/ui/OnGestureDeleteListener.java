/*
 * Callback told which card position and gesture sequence the user asked to delete.
 */
package com.dalvaren.shaker.pro.ui;

import com.dalvaren.shaker.pro.gesture.GestureSequence;

public interface OnGestureDeleteListener {
    public void onGestureDelete(int position, GestureSequence sequence);
}
