package com.dalvaren.shaker.pro.util;

/**
 * Callback for triggered actions, with or without a gesture name.
 */
public interface ActionListener {

    void onTriggered();
    void onTriggered(String name);
}
