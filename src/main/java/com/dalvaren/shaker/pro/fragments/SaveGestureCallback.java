/*
 * Handles the result of saving the regular gesture list after a deletion: a failure shows a short
 * Snackbar, and a success rebuilds the card adapter from the fragment's current lists.
 */
package com.dalvaren.shaker.pro.fragments;

import android.support.design.widget.Snackbar;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.ui.GestureCardAdapter;
import com.dalvaren.shaker.pro.loaders.GestureSaveCallback;

class SaveGestureCallback implements GestureSaveCallback {

    final GesturesFragment fragment;

    SaveGestureCallback(GesturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveResult(String json, boolean failure) {
        // A failure shows the save failed message; otherwise the save succeeded.
        if (failure) {
            // The item removed from the list before the save stays removed in memory even though
            // the save failed.
            Snackbar.make(fragment.getActivity().findViewById(R.id.relative_layout), R.string.action_save_failed, Snackbar.LENGTH_SHORT).show();
        } else {
            fragment.adapter = new GestureCardAdapter(fragment.gestures, fragment.customGestures);
            fragment.adapter.setListener(fragment);
            fragment.adapter.setHasStableIds(true);
            // Passing false keeps the existing item views for reuse instead of recycling them all.
            fragment.recyclerView.swapAdapter(fragment.adapter, false);
        }
    }
}
