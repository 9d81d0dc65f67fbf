/*
 * Receives the JSON written by Gesture2dSaveTask and whether any step failed.
 */
package com.dalvaren.shaker.pro.loaders;

public interface Gesture2dSaveCallback {
	void onSaveResult(String json, boolean failure);
}
