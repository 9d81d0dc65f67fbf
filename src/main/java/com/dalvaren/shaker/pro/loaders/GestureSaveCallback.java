package com.dalvaren.shaker.pro.loaders;

/**
 * Receives the saved JSON text and whether any part of the save failed.
 */
public interface GestureSaveCallback {
	void onSaveResult(String json, boolean failure);
}
