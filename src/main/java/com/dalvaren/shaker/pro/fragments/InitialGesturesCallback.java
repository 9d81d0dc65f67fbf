package com.dalvaren.shaker.pro.fragments;

import com.dalvaren.shaker.pro.ui.GestureCardAdapter;
import com.dalvaren.shaker.pro.loaders.Gestures2dLoadListener;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the custom gestures when there are no regular ones, keeping the fragment's existing
 * regular list.
 */
class InitialGesturesCallback implements Gestures2dLoadListener {

    final GesturesFragment fragment;

    InitialGesturesCallback(GesturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List gestureSequences) {
        // customGestures is not set here, so delete positions for custom cards use whatever list
        // the fragment already holds.
        fragment.adapter = new GestureCardAdapter(fragment.gestures, gestureSequences);
        fragment.adapter.setHasStableIds(true);
        fragment.adapter.setListener(fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.gestures = fragment.gestures;
    }

    @Override
    public void onEmpty() {
        // Shows only the regular gestures, which are empty on this path.
        fragment.adapter = new GestureCardAdapter(fragment.gestures, new ArrayList<GestureSequence>());
        fragment.adapter.setHasStableIds(true);
        fragment.adapter.setListener(fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.gestures = fragment.gestures;
    }
}
