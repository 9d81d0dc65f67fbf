package com.dalvaren.shaker.pro.services;

/**
 * Listens for changes of the running state of the {@link ShakerService}.
 */
public interface NoGesturesListener {

    /**
     * Method called when the {@link ShakerService} starts or stops.
     */
    void onNoGestures();

}
