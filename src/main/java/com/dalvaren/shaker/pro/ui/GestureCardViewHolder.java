/*
 * Shows one saved gesture as a card with an icon, title, action label and delete button, either
 * for an accelerometer gesture sequence or for a 2D gesture drawn as a path. Each of the two bind
 * methods records the position and listener that a delete click later reports. They also show or
 * hide the path view by setting its alpha.
 */
package com.dalvaren.shaker.pro.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.dtw.model.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;
import com.dalvaren.shaker.pro.util.ActionLauncher;
import com.dalvaren.shaker.pro.util.ActionStrings;
import com.dalvaren.shaker.pro.widgets.PathDrawingView;

public class GestureCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Button deleteButton;
    private TextView title;
    private TextView actionText;
    private ImageView image;
    private PathDrawingView pathView;

    /**
     * Set again on every bind, because a recycled holder shows a different item.
     */
    private OnGestureDeleteListener listener;
    private int position;

    private GestureSequence gesture;
    private Gesture gesture2d;

    public GestureCardViewHolder(View itemView) {
        super(itemView);
        deleteButton = (Button)itemView.findViewById(R.id.gesture_card_button_delete);
        image = (ImageView)itemView.findViewById(R.id.gesture_card_image);
        pathView = (PathDrawingView)itemView.findViewById(R.id.path);
        title = (TextView)itemView.findViewById(R.id.gesture_card_title);
        actionText = (TextView)itemView.findViewById(R.id.gesture_card_action_text);
    }

    public void bindGesture(int position, GestureSequence gesture, OnGestureDeleteListener listener){
        this.gesture = gesture;
        this.listener = listener;
        this.position = position;
        // Alpha 0 hides the path, so a recycled card that last showed a 2D gesture no longer
        // displays it.
        this.pathView.setAlpha(0f);
        deleteButton.setOnClickListener(this);
        image.setImageResource(ActionLauncher.getActionIcon(gesture.getAction()));
        title.setText(gesture.getName());
        actionText.setText(ActionStrings.getActionLabel(gesture.getAction(), actionText.getContext()));
    }

    public void bindGesture2d(int position, Gesture gesture, OnGestureDeleteListener listener){
        this.gesture2d = gesture;
        this.listener = listener;
        this.position = position;
        // Fully opaque, so the drawn path shows on the card.
        this.pathView.setAlpha(1f);
        deleteButton.setOnClickListener(this);
        image.setImageResource(R.drawable.action_2d_gestures_empty);
        pathView.setGesture(gesture);
        title.setText(R.string.gesture_2d);
        // The 2D gesture's name is passed where sequences pass their action to look up the label.
        actionText.setText(ActionStrings.getActionLabel(gesture.getName(), actionText.getContext()));
    }

    @Override
    public void onClick(View v) {
        // Only the delete button has this holder as its click listener, so only its id is handled.
        switch (v.getId()){
            case R.id.gesture_card_button_delete:
                if(listener != null) {
                    listener.onGestureDelete(position, gesture);
                }
                break;
        }
    }
}
