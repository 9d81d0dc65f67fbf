package com.dalvaren.shaker.pro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalvaren.shaker.pro.dtw.geometry.Point;
import com.dalvaren.shaker.pro.dtw.model.Gesture;

/**
 * View that draws a given gesture.
 */
public class PathDrawingView extends View {

    private Paint paint;
    private Path path;

    /**
     * Stays null until setGesture is called, and onDraw then draws an empty path.
     */
    private Gesture gesture;

    /**
     * Creates a new instance of the {@link PathDrawingView} class.
     *
     * @param context the context of the view.
     */
    public PathDrawingView(Context context) {
        this(context, null);
    }

    /**
     * Creates a new instance of the {@link PathDrawingView} class.
     *
     * @param context the context of the view.
     * @param attrs   the attribute set of the view.
     */
    public PathDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance of the {@link PathDrawingView} class.
     *
     * @param context      the context of the view.
     * @param attrs        the attributes of the view.
     * @param defStyleAttr the attribute that defines the style.
     */
    public PathDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // We create the Paint object and its parameters
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Corners are rounded by 6 dp, so sharp turns between sampled points are drawn smoothed.
        paint.setPathEffect(new CornerPathEffect(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics())));

        // We also create the associated path that will be drawn
        path = new Path();
    }

    /**
     * Points are expected in the unit range; each coordinate is scaled to a 60 dp box inset by 10
     * dp, for a drawing area of 80 dp.
     */
    private void buildPath() {
        boolean firstPoint = true;

        // We build the size of the width of the path
        float max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        // We set the padding of the view
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        // We go through each point and convert it in a simple path
        for (Object pointObj : gesture.getPoints()) {

            // We get the point
            Point point = (Point) pointObj;

            // We add the point
            if (firstPoint) {
                // Y is flipped so larger values go up; with max 60 and padding 10, a point (0.5,
                // 1) maps to (40, 10) and (0, 0) to (10, 70).
                path.moveTo(point.getX() * max + padding, padding + max - point.getY() * max);
                firstPoint = false;
            } else {
                path.lineTo(point.getX() * max + padding, padding + max - point.getY() * max);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // We draw the path in the canvas
        canvas.drawPath(path, paint);
    }

    /**
     * Sets the gesture to draw and rebuilds the path.
     *
     * @param gesture the gesture to paint on a canvas.
     */
    public void setGesture(Gesture gesture) {

        // We change the gesture
        this.gesture = gesture;

        // Reset the path
        path = new Path();

        // We build the path
        buildPath();

        // And we notify that it has changed
        invalidate();
    }
}
