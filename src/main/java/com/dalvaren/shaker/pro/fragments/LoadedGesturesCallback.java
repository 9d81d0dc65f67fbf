/*
 * Finishes the two-step load: it holds the regular gestures from the first loader and, once the
 * custom load ends, installs the adapter and stores both lists on the fragment, so later deletions
 * index into the lists on screen.
 */
package com.dalvaren.shaker.pro.fragments;

import com.dalvaren.shaker.pro.ui.GestureCardAdapter;
import com.dalvaren.shaker.pro.loaders.Gestures2dLoadListener;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.util.ArrayList;
import java.util.List;

class LoadedGesturesCallback implements Gestures2dLoadListener {

    final GesturesFragment fragment;
    /**
     * Regular gestures from the first loader; this becomes fragment.gestures.
     */
    final List list;

    LoadedGesturesCallback(GesturesFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onEmpty() {
        // An empty custom load still replaces customGestures with a new empty list, so old custom
        // entries are dropped.
        fragment.customGestures = new ArrayList<>();
        fragment.adapter = new GestureCardAdapter(list, new ArrayList<GestureSequence>());
        fragment.adapter.setHasStableIds(true);
        fragment.adapter.setListener(fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.gestures = this.list;

    }

    @Override
    public void onLoaded(List gestureSequences) {
        fragment.customGestures = gestureSequences;
        fragment.adapter = new GestureCardAdapter(this.list, gestureSequences);
        fragment.adapter.setHasStableIds(true);
        fragment.adapter.setListener(fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.gestures = this.list;
    }
}
