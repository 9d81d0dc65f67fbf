package com.dalvaren.shaker.pro.gesture;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple sequence of gesture, with an action. It is used to run a specific action
 */
public class GestureSequence {
    /**
     * The list of gestures that need to be done by the users in order to trigger the action
     */
    private List<Gesture> gestures;

    /**
     * The action to run
     */
    private String action;

    /**
     * The name of the current sequence.
     */
    private String name;

    /**
     * The current progress of the gesture detection, i.e. how many gestures has been successfully done. Defaults at -1
     */
    private int progress;

    /**
     * The current timestamp of the gesture detection. If the sequence is started, but there is a 5-seconds pause between
     * two gestures, it must be reseted.
     */
    private long timestamp;

    /**
     * A tag to identify the sequence.
     */
    private String tag;

    /**
     * Creates a new GestureSequence, and configures the starting timestamp and the progress
     *
     * @param tag A tag that identifies the sequence
     */
    public GestureSequence(String tag) {
        // A progress of -1 means no gesture of the sequence has matched yet. Otherwise it is the
        // index of the last matched gesture.
        this.gestures = new ArrayList<>();
        this.tag = tag;
        // The timeout for pauses between gestures is measured from this value, in the nanoseconds
        // of the sensor events.
        this.timestamp = SystemClock.elapsedRealtimeNanos();
        this.progress = -1;
    }

    /**
     * Returns a gesture given a specific index
     *
     * @param index The index of the gesture needed
     *
     * @return The gesture in the position of the index
     */
    public Gesture getGesture(int index) {
        // Throws IndexOutOfBoundsException when index is not below getGestureCount().
        return gestures.get(index);
    }

    /**
     * Returns the action associated with the sequence
     *
     * @return The action associated with the sequence
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the timestamp of the gesture sequence
     *
     * @param timestamp The timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Adds a gesture to the sequence
     *
     * @param gesture The gesture to add
     */
    public void addGesture(Gesture gesture) {
        this.gestures.add(gesture);
    }

    /**
     * Sets an action to the gesture sequence
     *
     * @param action The action to add
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the name associated with the gesture sequence
     *
     * @return The name of the gesture sequence
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the progress of the gesture sequence
     *
     * @param progress The progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Sets the name of the gesture sequence
     *
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the tag of the gesture sequence
     *
     * @return The tag for this gesture sequence
     */
    public String getTag() {
        return tag;
    }

    /**
     * Returns the number of gestures in the sequence
     *
     * @return The number of gestures in the sequence
     */
    public int getGestureCount() {
        // The sequence is complete once this equals getProgress() + 1.
        return gestures.size();
    }

    /**
     * Returns a list of gestures which compose the gesture sequence
     *
     * @return The list of gestures
     */
    public List<Gesture> getGestures() {
        // Returns the live list, so changes to it change the sequence.
        return gestures;
    }

    /**
     * Retrieves the timestamp associated with the gesture sequence
     *
     * @return The last timestamp associed
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Retrieves the progress of the gesture sequence
     *
     * @return The progress of the gesture sequence
     */
    public int getProgress() {
        return progress;
    }
}
