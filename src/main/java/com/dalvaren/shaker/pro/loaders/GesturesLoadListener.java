/*
 * Callback that receives the loaded gesture sequences, or is told that none exist.
 */
package com.dalvaren.shaker.pro.loaders;

import java.util.List;

public interface GesturesLoadListener {

    public void onLoaded(List gestures);

    public void onEmpty();
}
