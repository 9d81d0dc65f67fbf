package com.dalvaren.shaker.pro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.dtw.model.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.util.List;

/**
 * Lists sequences first, then 2d gestures, as one flat list.
 */
public class GestureCardAdapter extends RecyclerView.Adapter {

    private List actions;
    private List gestures2d;
    private OnGestureDeleteListener listener;

    public GestureCardAdapter(List actions, List gestures2d) {
        super();
        this.actions = actions;
        this.gestures2d = gestures2d;
        this.listener = null;
    }

    public GestureCardViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new GestureCardViewHolder(inflater.inflate(R.layout.list_item_gesture, parent, false));
    }

    public void bindHolder(GestureCardViewHolder holder, int position) {

        // Positions below actions.size() are sequences; the rest are offset into gestures2d, so
        // with 3 actions position 4 is gestures2d[1].
        if(position < actions.size()) holder.bindGesture(
                position,
                (GestureSequence)actions.get(position),
                listener);
        else holder.bindGesture2d(
                position,
                (Gesture)gestures2d.get(position - actions.size()),
                listener);
    }

    public void setListener(OnGestureDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Must match the split in bindHolder and getItemId.
     */
    @Override
    public int getItemCount() {
        return actions.size() + gestures2d.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hash codes, so two items can share an id.
        return position < actions.size() ?
                (((GestureSequence)actions.get(position)).getTag().hashCode()) :
                (long)((Gesture)gestures2d.get(position - actions.size())).getPoints().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GestureCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
