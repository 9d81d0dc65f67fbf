package com.dalvaren.shaker.pro.widgets;

import java.util.List;

/**
 * This interface is to be implemented by anyone who wants to listen to a {@link GestureDrawingView}
 * to know when the user drew an arc.
 */
public interface GestureCompletedListener {

    /**
     * Method that is called when the user draws a gesture on top of the {@link
     * GestureDrawingView}.
     *
     * @param points a list of the drawn points.
     */
    void onGestureCompleted(List points);

}
