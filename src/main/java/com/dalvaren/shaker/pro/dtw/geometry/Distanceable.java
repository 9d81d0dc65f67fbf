/*
 * A point type that reports a float distance to another point; DynamicTimeWarping uses it as its
 * step cost.
 */
package com.dalvaren.shaker.pro.dtw.geometry;

public interface Distanceable {

    public float distanceTo(Distanceable point);
}
