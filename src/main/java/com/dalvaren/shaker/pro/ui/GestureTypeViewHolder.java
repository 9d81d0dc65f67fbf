/*
 * Shows one predefined gesture type as an icon above a label colored for that gesture.
 */
package com.dalvaren.shaker.pro.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;

public class GestureTypeViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    TextView name;

    public GestureTypeViewHolder(View itemView) {
        super(itemView);
        image = (ImageView)itemView.findViewById(R.id.gesture_image);
        name = (TextView)itemView.findViewById(R.id.gesture_name);
    }

    public void bind(Gesture gesture, int index, OnGestureSelectListener listener) {

        image.setImageResource(gesture.getIconRes());
        name.setText(gesture.getLabelRes());
        name.setBackgroundColor(gesture.getColor());
        // A new click listener is made on every bind, so a recycled row reports the gesture it now
        // shows; only the image responds to taps.
        image.setOnClickListener(new GestureTypeClickListener(this, listener, gesture));
    }
}
