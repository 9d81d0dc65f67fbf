/*
 * Immutable two-dimensional float point whose distance to another point is the Euclidean distance.
 */
package com.dalvaren.shaker.pro.dtw.geometry;

public class Point implements Distanceable {

    private float x;
    private float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return this.x;
    }

    @Override
    public float distanceTo(Distanceable point) {
        // The argument must be a Point, or the cast throws ClassCastException.
        Point p = (Point) point;
        // For example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        return (float) Math.abs(Math.sqrt((this.getX() - p.getX()) * (this.getX() - p.getX()) + (this.getY() - p.getY()) * (this.getY() - p.getY())));
    }

    public float getY() {
        return this.y;
    }
}
