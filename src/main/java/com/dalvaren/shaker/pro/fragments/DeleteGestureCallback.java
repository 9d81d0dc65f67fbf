/*
 * Receives the result of saving the custom gesture list after a deletion; on success it rebuilds
 * the card adapter from the fragment's current regular and custom lists.
 */
package com.dalvaren.shaker.pro.fragments;

import android.support.design.widget.Snackbar;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.ui.GestureCardAdapter;
import com.dalvaren.shaker.pro.loaders.Gesture2dSaveCallback;

class DeleteGestureCallback implements Gesture2dSaveCallback {

    final GesturesFragment fragment;

    DeleteGestureCallback(GesturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveResult(String json, boolean failure) {
        // As with the regular save, a failure shows the message; otherwise the list is rebuilt.
        if (failure) {
            Snackbar.make(fragment.getActivity().findViewById(R.id.relative_layout), R.string.action_save_failed, Snackbar.LENGTH_SHORT).show();
        } else {
            // The item was removed from the list before the save began, so the new adapter already
            // leaves it out.
            fragment.adapter = new GestureCardAdapter(fragment.gestures, fragment.customGestures);
            fragment.adapter.setListener(fragment);
            fragment.adapter.setHasStableIds(true);
            // Passing false keeps the existing item views for reuse, which works with the stable
            // ids set just above.
            fragment.recyclerView.swapAdapter(fragment.adapter, false);
        }
    }
}
