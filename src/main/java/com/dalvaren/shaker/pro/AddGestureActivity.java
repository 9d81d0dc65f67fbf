/*
 * Shows GestureSettingsFragment for a new sequence and, on save, appends a sequence built from the
 * preferences that screen edits to the saved ones. Saving takes two async steps: GesturesLoader
 * reads the saved sequences and answers in onLoaded or onEmpty, then GestureSaveTask writes the
 * whole list and answers in onSaveResult. The record item opens Gesture2dActivity with an intent
 * that has no action, so that screen records.
 */
package com.dalvaren.shaker.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.fragments.GestureSettingsFragment;
import com.dalvaren.shaker.pro.gesture.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;
import com.dalvaren.shaker.pro.loaders.GestureSaveCallback;
import com.dalvaren.shaker.pro.loaders.GestureSaveTask;
import com.dalvaren.shaker.pro.loaders.GesturesLoadListener;
import com.dalvaren.shaker.pro.loaders.GesturesLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a new gesture sequence in GestureSettingsFragment and appends it to the saved ones.
 */
public class AddGestureActivity extends AppCompatActivity implements GesturesLoadListener,
                                                                     GestureSaveCallback {

    /**
     * Kept between the save tap and the loader's callback, which appends it.
     */
    private GestureSequence sequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would drop that restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, GestureSettingsFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_gesture, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Built before loading, so it holds the preferences as they are at the tap.
                sequence = buildSequence();
                GesturesLoader loader = new GesturesLoader(this);
                loader.setListener(this);
                loader.execute();
                return true;
            case R.id.action_record_2d:
                startActivity(new Intent(this, Gesture2dActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the sequence from the preferences that GestureSettingsFragment edits; the tag is the
     * keys joined, as GesturesLoader makes it.
     */
    private GestureSequence buildSequence() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        List<Gesture> gestures = new ArrayList<>();
        String tag = "";
        // An unset preference splits into one empty key. Keys join with no separator: "
        // ACCELEROMETER_SHAKE ACCELEROMETER_SCREEN_UP" gives an empty first key, then the tag
        // ACCELEROMETER_SHAKEACCELEROMETER_SCREEN_UP.
        for (String key : preferences.getString("custom_gesture_gestures", "").split(" ")) {
            tag = tag + key;
            GesturesLoader.addGesture(gestures, key);
        }
        GestureSequence gestureSequence = new GestureSequence(tag);
        gestureSequence.setName(preferences.getString("custom_gesture_name", ""));
        gestureSequence.setAction(preferences.getString("custom_gesture_action", "none"));
        for (Gesture gesture : gestures) {
            gestureSequence.addGesture(gesture);
        }
        return gestureSequence;
    }

    /**
     * Adding to the end and writing the full list keeps every saved sequence, with the new one
     * last.
     */
    @Override
    public void onLoaded(List gestures) {
        //noinspection unchecked
        gestures.add(sequence);
        GestureSaveTask saveTask = new GestureSaveTask(this, gestures);
        saveTask.setCallback(this);
        saveTask.execute();
    }

    @Override
    public void onEmpty() {
        // With nothing saved yet, the new sequence becomes the only entry.
        onLoaded(new ArrayList<GestureSequence>());
    }

    @Override
    public void onSaveResult(String json, boolean failure) {
        // Failure keeps the screen and its entries open, so save can be tapped again.
        if (failure) {
            Snackbar.make(findViewById(android.R.id.content), R.string.action_save_failed, Snackbar.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}
