/*
 * Callback that receives the loaded 2D gestures, or is told that none exist.
 */
package com.dalvaren.shaker.pro.loaders;

import java.util.List;

public interface Gestures2dLoadListener {

    public void onLoaded(List gestures);

    public void onEmpty();
}
