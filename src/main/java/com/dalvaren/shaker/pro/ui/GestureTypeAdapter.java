/*
 * Lists the nine predefined accelerometer gestures as selectable rows in a RecyclerView. The list
 * is built once in the constructor in a fixed order. Each bound row receives the listener, which
 * is told which gesture was tapped.
 */
package com.dalvaren.shaker.pro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;
import com.dalvaren.shaker.pro.gesture.predefined.ScreenDownGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ScreenUpGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ShakeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.XNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.XPositiveGesture;
import com.dalvaren.shaker.pro.gesture.predefined.YNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.YPositiveGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ZNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ZPositiveGesture;

import java.util.ArrayList;
import java.util.List;

public class GestureTypeAdapter extends RecyclerView.Adapter {

    private OnGestureSelectListener listener;
    private List gestureTypes;

    public GestureTypeAdapter(OnGestureSelectListener listener) {
        this.listener = listener;
        // Insertion order is display order: shake, screen down, screen up, then positive and
        // negative for each of the X, Y and Z axes.
        gestureTypes = new ArrayList<Gesture>();
        gestureTypes.add(new ShakeGesture());
        gestureTypes.add(new ScreenDownGesture());
        gestureTypes.add(new ScreenUpGesture());
        gestureTypes.add(new XPositiveGesture());
        gestureTypes.add(new XNegativeGesture());
        gestureTypes.add(new YPositiveGesture());
        gestureTypes.add(new YNegativeGesture());
        gestureTypes.add(new ZPositiveGesture());
        gestureTypes.add(new ZNegativeGesture());
    }

    public GestureTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Not attached to parent here, because RecyclerView attaches each row itself.
        return new GestureTypeViewHolder(inflater.inflate(R.layout.row_gesture, parent, false));
    }

    public void bindHolder(GestureTypeViewHolder holder, int position) {
        // Position indexes straight into the fixed list, whose size getItemCount reports, so it is
        // always in range.
        holder.bind((Gesture) gestureTypes.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return gestureTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder makes only GestureTypeViewHolder instances.
        bindHolder((GestureTypeViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
