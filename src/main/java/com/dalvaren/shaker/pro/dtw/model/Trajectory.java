/*
 * Anything exposing an ordered point list, which GestureComparator feeds into DynamicTimeWarping.
 */
package com.dalvaren.shaker.pro.dtw.model;

import java.util.List;

public interface Trajectory {

    public List getPoints();
}
