/*
 * Installs the card adapter when the regular gesture loader found nothing, pairing the fragment's
 * existing gestures list with whatever custom gestures the 2D loader returned.
 */
package com.dalvaren.shaker.pro.fragments;

import com.dalvaren.shaker.pro.ui.GestureCardAdapter;
import com.dalvaren.shaker.pro.loaders.Gestures2dLoadListener;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.util.ArrayList;
import java.util.List;

class InitialGesturesCallback implements Gestures2dLoadListener {

    final GesturesFragment fragment;

    InitialGesturesCallback(GesturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List gestureSequences) {
        // customGestures is set to the list shown, so delete positions for custom cards match it.
        fragment.adapter = new GestureCardAdapter(fragment.gestures, gestureSequences);
        fragment.adapter.setHasStableIds(true);
        fragment.adapter.setListener(fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.customGestures = gestureSequences;
    }

    @Override
    public void onEmpty() {
        // No custom gestures either, so the custom section gets a fresh empty list.
        fragment.adapter = new GestureCardAdapter(fragment.gestures, new ArrayList<GestureSequence>());
        fragment.adapter.setHasStableIds(true);
        fragment.adapter.setListener(fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
    }
}
