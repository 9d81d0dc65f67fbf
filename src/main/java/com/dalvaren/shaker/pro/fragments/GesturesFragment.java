/*
 * Shows the regular gestures followed by the custom ones as cards in a RecyclerView, and lets the
 * user delete a card or open AddGestureActivity. Each resume starts GesturesLoader. When it
 * returns gestures, a Gestures2dLoader loads the custom ones and LoadedGesturesCallback installs
 * both lists; an empty result goes through InitialGesturesCallback instead. The list, adapter and
 * view fields are package-visible because those callbacks and the save callbacks read and replace
 * them.
 */
package com.dalvaren.shaker.pro.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.AddGestureActivity;
import com.dalvaren.shaker.pro.ui.GestureCardAdapter;
import com.dalvaren.shaker.pro.ui.OnGestureDeleteListener;
import com.dalvaren.shaker.pro.loaders.Gesture2dSaveTask;
import com.dalvaren.shaker.pro.loaders.GestureSaveTask;
import com.dalvaren.shaker.pro.loaders.Gestures2dLoader;
import com.dalvaren.shaker.pro.loaders.GesturesLoadListener;
import com.dalvaren.shaker.pro.loaders.GesturesLoader;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.util.ArrayList;
import java.util.List;

public class GesturesFragment extends Fragment implements View.OnClickListener ,
                                                          OnGestureDeleteListener  ,
                                                          GesturesLoadListener     {

    /**
     * Regular gestures, shown first; card positions 0 to size minus one map to this list.
     */
    List       gestures;
    RecyclerView recyclerView;
    GestureCardAdapter adapter;
    /**
     * Custom gestures, shown after the regular ones; the load callbacks replace this list.
     */
    List       customGestures;

    private FloatingActionButton addButton;
    private GesturesLoader       loadTask;

    public static GesturesFragment newInstance() {
        return new GesturesFragment();
    }

    /**
     * Both lists start empty, so deletes and callbacks have lists before any load finishes.
     */
    public GesturesFragment() {
        gestures = new ArrayList<>();
        customGestures = new ArrayList<>();
    }

    @Override
    public void onEmpty() {
        // No regular gestures were found, so only the custom ones are loaded and the current
        // gestures list stays in place.
        Gestures2dLoader loadTask2D = new Gestures2dLoader(getActivity());
        loadTask2D.setListener(new InitialGesturesCallback(this));
        loadTask2D.execute();
    }

    /**
     * Example: with 3 regular and 2 custom gestures, position 1 removes gestures index 1 and saves
     * through GestureSaveTask, while position 4 removes customGestures index 4 − 3 = 1 and saves
     * through Gesture2dSaveTask; the list changes before the save, and the save callback then
     * rebuilds the adapter from it.
     */
    @Override
    public void onGestureDelete(int position, GestureSequence gestureSequence) {
        // Positions after the regular gestures belong to the custom gestures.
        if (gestures != null && position < gestures.size()) {
            gestures.remove(position);
            GestureSaveTask gestureSaveTask = new GestureSaveTask(getActivity(), gestures);
            gestureSaveTask.setCallback(new SaveGestureCallback(this));
            gestureSaveTask.execute();
        } else {
            // With no regular list, every position is treated as an index into the custom list.
            if (gestures != null) customGestures.remove(position-gestures.size());
            else customGestures.remove(position);
            Gesture2dSaveTask gesture2dSaveTask = new Gesture2dSaveTask(getActivity(), customGestures);
            gesture2dSaveTask.setCallback(new DeleteGestureCallback(this));
            gesture2dSaveTask.execute();
        }
    }

    @Override
    public void onLoaded(List gestureSequences) {
        // The regular list from the first loader goes to the callback, which makes it
        // fragment.gestures only once the custom load finishes.
        Gestures2dLoader loadTask = new Gestures2dLoader(getActivity());
        loadTask.setListener(new LoadedGesturesCallback(this, gestureSequences));
        loadTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // No result is awaited; onResume reloads the list when the user returns.
                getActivity().startActivity(new Intent(getActivity(), AddGestureActivity.class));
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gestures,
                                         container,
                                         false);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gestures_recycler_view);
        addButton.setOnClickListener(this);
        // The layout manager is set here, while the adapter is set later by the load callbacks.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up gestures added elsewhere in the meantime.
        loadTask = new GesturesLoader(getActivity());
        loadTask.setListener(this);
        loadTask.execute();
    }

}
