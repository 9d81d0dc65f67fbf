package com.dalvaren.shaker.pro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dalvaren.shaker.pro.dtw.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * View that draws arcs when you touch it, and sends a notification to a
 * {@link GestureCompletedListener} when you lift the finger, returning the drawn gesture.
 */
public class GestureDrawingView extends View {

    private Paint paint;
    private Path path;
    private List points;
    private long lastEventTime;
    private GestureCompletedListener listener;

    /**
     * Creates a new instance of the {@link GestureDrawingView} class.
     *
     * @param context the context of the view.
     */
    public GestureDrawingView(Context context) {
        this(context, null);
    }

    /**
     * Creates a new instance of the {@link GestureDrawingView} class.
     *
     * @param context the context of the view.
     * @param attrs   the attribute set of the view.
     */
    public GestureDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance of the {@link GestureDrawingView} class.
     *
     * @param context      the context of the view.
     * @param attrs        the attributes of the view.
     * @param defStyleAttr the attribute that defines the style.
     */
    public GestureDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // We remove the completion listener
        listener = null;

        // We make the view focusable
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Last event time, 0 for now
        lastEventTime = 0;
        points = new ArrayList<>();

        // We create the Paint object and its parameters
        paint = new Paint();
        // Stroke width is given in dp and converted to pixels so it looks the same across screen
        // densities.
        paint.setColor(Color.parseColor("#FFD600"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // We also create the associated path that will be drawn
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // We draw the path in the canvas
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // We only add a point if enough time has passed since the last one
        if (points.size() > 0) {
            // Event times are milliseconds, so points are sampled at most every 25 ms; for example
            // events at 0, 10, 30 and 50 ms keep only 0 and 30, as 50 - 30 is not above 25.
            if (event.getEventTime() - lastEventTime > 25) {
                // Y is negated so the stored points use an upward y axis, unlike screen
                // coordinates.
                points.add(new Point(event.getX(), -event.getY()));
                lastEventTime = event.getEventTime();
            }
        } else {
            points.add(new Point(event.getX(), -event.getY()));
            lastEventTime = event.getEventTime();
        }

        // Sampling runs before this switch, so the point recorded for ACTION_DOWN is cleared
        // immediately and the list restarts empty; the next event then always becomes the first
        // point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // We clear the path and reset it (We then set the pass position to this
                // unique point of contact. A path can be composed of many sub paths)
                points.clear();
                path.reset();
                path.moveTo(eventX, eventY);
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;

            case MotionEvent.ACTION_MOVE:
                // We add the next point to the path (a straight line from previous point)
                path.lineTo(eventX, eventY);
                break;

            // The up event is itself sampled before the listener gets the list, and the same list
            // instance is passed out and then cleared on the next touch.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onGestureCompleted(points);
                }
                // The path is not cleared on up, so the last stroke stays visible until the next
                // touch starts.
                return false;

            default:
                return false;
        }

        // When there is a change in the drawing, we invalidate the view so that it can then be
        // drawn later
        invalidate();
        return true;
    }

    /**
     * Method to set the listening object, notified when a gesture has been drawn.
     *
     * @param listener the listener to attach to the view.
     */
    public void setListener(GestureCompletedListener listener) {
        this.listener = listener;
    }

}
