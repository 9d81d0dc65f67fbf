/*
 * Turns sensor events into triggered actions: every event is offered to nine built-in gesture
 * detectors, and each detector that matches is checked against every stored GestureSequence,
 * advancing the progress of those whose next expected gesture has the same key. Matches in the
 * first 10 seconds after construction do nothing, and the first match after that shows a ready
 * toast once. Sequence state lives in each sequence's progress and timestamp, which this class
 * reads and rewrites on every match. A sequence whose progress reaches its last index runs its
 * action on the next match if ServiceCondition allows, then restarts at -1.
 */
package com.dalvaren.shaker.pro.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.Toast;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.predefined.ScreenDownGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ScreenUpGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ShakeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.XNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.XPositiveGesture;
import com.dalvaren.shaker.pro.gesture.predefined.YNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.YPositiveGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ZNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ZPositiveGesture;
import com.dalvaren.shaker.pro.util.ActionLauncher;
import com.dalvaren.shaker.pro.util.ServiceCondition;

import java.util.ArrayList;
import java.util.List;

public class GestureDetector implements SensorEventListener {

    private Context context;
    private List<Gesture> detectors;
    private List<GestureSequence> sequences;

    /**
     * Wall-clock milliseconds at construction, used only for the 10-second warm-up check.
     */
    private long startTime;
    /**
     * Set once so the ready toast appears only on the first match after the warm-up.
     */
    private boolean readyShown;

    public GestureDetector(Context context, List<GestureSequence> gestureSequences) {
        this.context = context;
        this.detectors = new ArrayList<>();
        this.sequences = new ArrayList<>();
        this.startTime = System.currentTimeMillis();
        this.readyShown = false;

        // Order matters during the warm-up: the first matching detector ends the loop for that
        // event, so detectors later in this list skip it and their filters are not updated.
        detectors.add(new ScreenDownGesture());
        detectors.add(new ScreenUpGesture());
        detectors.add(new ShakeGesture());
        detectors.add(new XPositiveGesture());
        detectors.add(new XNegativeGesture());
        detectors.add(new YPositiveGesture());
        detectors.add(new YNegativeGesture());
        detectors.add(new ZPositiveGesture());
        detectors.add(new ZNegativeGesture());
        // Replaces the empty list created above; the detector keeps the caller's list and changes
        // the progress and timestamp of its sequences in place.
        sequences = gestureSequences;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (Gesture gesture : detectors) {
            if (gesture.matches(event)) {
                if (System.currentTimeMillis() - startTime < 10000) {
                    break;
                } else if (!readyShown) {
                    readyShown = true;
                    Toast.makeText(context, R.string.launch_device_ready, Toast.LENGTH_SHORT)
                            .show();
                }

                for (GestureSequence sequence : sequences) {
                    // Completion is checked on the next match of any gesture, before the key
                    // comparison: with 3 gestures, progress 2 means all three were seen. A
                    // sequence with no gestures meets this at progress -1 on every match. The
                    // break leaves later sequences unchecked for this event.
                    if (sequence.getGestureCount() == sequence.getProgress() + 1) {
                        if (ServiceCondition.shouldRunService(context)) {
                            ActionLauncher.runAction(context, sequence.getAction());
                        }
                        sequence.setProgress(-1);
                        break;
                    }
                    // Keys are compared, so a sequence's gesture only needs the same key as this
                    // detector instance.
                    if (sequence.getGesture(sequence.getProgress() + 1).getKey().equals(gesture.getKey())) {
                        // A gap of more than 5 s (5,000,000,000 ns) restarts a started sequence from
                        // the beginning.
                        if (sequence.getProgress() > -1 && event.timestamp - sequence.getTimestamp() > 5000000000f) {
                            sequence.setProgress(-1);
                            sequence.setTimestamp(event.timestamp);
                        }
                        // Repeats within 100 ms (100,000,000 ns) of the last accepted step are
                        // ignored, so one movement counts once. After the 5 s reset above the
                        // difference is 0, so the same event does not advance and the first
                        // gesture must be made again.
                        if (event.timestamp - sequence.getTimestamp() > 100000000f) {
                            sequence.setTimestamp(event.timestamp);
                            sequence.setProgress(sequence.getProgress() + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
