/*
 * Recognises or records one drawn stroke, chosen by whether the starting intent's action is
 * ACTION_RECOGNITION. To recognise, the saved 2D gestures are loaded, sorted by closeness to the
 * normalised stroke, and the first one's action is run. To record, an action is picked from a list
 * dialog or an app or module chooser, and the stroke is appended to the loaded list and written by
 * Gesture2dSaveTask. Stroke and action wait in fields across these async callbacks.
 */
package com.dalvaren.shaker.pro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.dtw.GestureComparator;
import com.dalvaren.shaker.pro.dtw.model.Gesture;
import com.dalvaren.shaker.pro.loaders.AppsDialogTask;
import com.dalvaren.shaker.pro.loaders.Gesture2dSaveCallback;
import com.dalvaren.shaker.pro.loaders.Gesture2dSaveTask;
import com.dalvaren.shaker.pro.loaders.Gestures2dLoadListener;
import com.dalvaren.shaker.pro.loaders.Gestures2dLoader;
import com.dalvaren.shaker.pro.loaders.ModulesDialogTask;
import com.dalvaren.shaker.pro.util.ActionLauncher;
import com.dalvaren.shaker.pro.util.ActionListener;
import com.dalvaren.shaker.pro.util.PointNormalizer;
import com.dalvaren.shaker.pro.widgets.GestureCompletedListener;
import com.dalvaren.shaker.pro.widgets.GestureDrawingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 2D gesture screen. Opened by the recognition intent, it runs the action of the saved 2D
 * gesture closest to the drawn stroke; opened to record, it saves the stroke with a chosen action.
 */
public class Gesture2dActivity extends AppCompatActivity implements GestureCompletedListener,
        DialogInterface.OnClickListener, ActionListener, Gestures2dLoadListener, Gesture2dSaveCallback {

    public static final String ACTION_RECOGNITION = "com.example.shaker.intent.LAUNCH_2D_GESTURES_RECOGNITION";

    private List points;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_2d);
        ((GestureDrawingView) findViewById(R.id.gesture_drawing_view)).setListener(this);
    }

    private boolean recognising() {
        // Calling equals on the constant copes with an intent with no action, which means
        // recording.
        return ACTION_RECOGNITION.equals(getIntent().getAction());
    }

    @Override
    public void onGestureCompleted(List drawnPoints) {
        points = PointNormalizer.normalizePoints(drawnPoints);
        if (recognising()) {
            loadGestures();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.custom_gesture_settings_action)
                    .setItems(R.array.action_entries, this)
                    .show();
        }
    }

    private void loadGestures() {
        Gestures2dLoader loader = new Gestures2dLoader(this);
        loader.setListener(this);
        loader.execute();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the dialog's entries, so action_values must keep the order of
        // action_entries.
        String value = getResources().getStringArray(R.array.action_values)[which];
        if (value.equals("activity")) {
            // The choosers answer through onTriggered with the picked action, or through
            // onCancelled.
            AppsDialogTask task = new AppsDialogTask(this, null);
            task.setCallback(this);
            task.execute();
        } else if (value.equals("module")) {
            ModulesDialogTask task = new ModulesDialogTask(this, null);
            task.setCallback(this);
            task.execute();
        } else {
            // Other actions need no chooser and go straight to saving.
            onTriggered(value);
        }
    }

    @Override
    public void onTriggered(String name) {
        action = name;
        loadGestures();
    }

    /**
     * Cancelling a chooser saves nothing and leaves the screen open.
     */
    @Override
    public void onCancelled() {
    }

    @Override
    public void onLoaded(List gestures) {
        // The stroke becomes a reference with no action; after sorting, index 0 is the saved
        // gesture the comparator ranks closest, and its name is the action it was recorded with.
        if (recognising()) {
            //noinspection unchecked
            Collections.sort(gestures, new GestureComparator(new Gesture(null, points)));
            ActionLauncher.runAction(this, ((Gesture) gestures.get(0)).getName());
            finish();
        } else {
            //noinspection unchecked
            gestures.add(new Gesture(action, points));
            // The full list is written, keeping every earlier stroke.
            Gesture2dSaveTask saveTask = new Gesture2dSaveTask(this, gestures);
            saveTask.setCallback(this);
            saveTask.execute();
        }
    }

    @Override
    public void onEmpty() {
        // Recognition has nothing to compare with, so it says so and closes; recording starts a
        // list holding only this stroke.
        if (recognising()) {
            Toast.makeText(this, R.string.gestures_no_gestures, Toast.LENGTH_LONG).show();
            finish();
        } else {
            onLoaded(new ArrayList<Gesture>());
        }
    }

    @Override
    public void onSaveResult(String json, boolean failure) {
        // This screen closes even on failure, so the message is a Toast, which outlives the
        // activity's views.
        if (failure) {
            Toast.makeText(this, R.string.action_save_failed, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
