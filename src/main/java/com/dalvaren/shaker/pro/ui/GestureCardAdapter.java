/*
 * Feeds a RecyclerView one card per saved gesture, listing every gesture sequence first and then
 * every 2D gesture. Both lists are shared with the caller, and a position past the sequences is
 * mapped into the 2D list by subtracting the sequence count. Each bind hands the current delete
 * listener to the card, so setListener affects only cards bound after it is called.
 */
package com.dalvaren.shaker.pro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.dtw.model.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.util.List;

public class GestureCardAdapter extends RecyclerView.Adapter {

    private List sequences;
    private List gestures2d;
    private OnGestureDeleteListener listener;

    public GestureCardAdapter(List sequences, List gestures2d) {
        super();
        this.sequences = sequences;
        this.gestures2d = gestures2d;
        this.listener = null;
    }

    public GestureCardViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the RecyclerView adds the view itself.
        return new GestureCardViewHolder(inflater.inflate(R.layout.list_item_gesture, parent, false));
    }

    public void bindHolder(GestureCardViewHolder holder, int position) {

        // Positions below sequences.size() are sequences; the rest are offset into gestures2d, so
        // with 3 sequences position 4 is gestures2d[1].
        if(position < sequences.size()) holder.bindGesture(
                position,
                (GestureSequence)sequences.get(position),
                listener);
        else holder.bindGesture2d(
                position,
                (Gesture)gestures2d.get(position - sequences.size()),
                listener);
    }

    public void setListener(OnGestureDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The sum of both lists, so the last position maps to the last 2D gesture.
        return sequences.size() + gestures2d.size();
    }

    @Override
    public long getItemId(int position) {
        // Sequences use the hash of their tag and 2D gestures the hash of their point list, so two
        // items with an equal tag or equal points get the same id.
        return position < sequences.size() ?
                ((GestureSequence)sequences.get(position)).getTag().hashCode() :
                ((Gesture)gestures2d.get(position - sequences.size())).getPoints().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder makes only GestureCardViewHolder instances.
        bindHolder((GestureCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
