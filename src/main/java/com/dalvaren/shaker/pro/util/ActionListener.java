package com.dalvaren.shaker.pro.util;

/**
 * Callback for a chosen action, or for a chooser closed with no choice.
 */
public interface ActionListener {

    void onCancelled();
    void onTriggered(String name);
}
