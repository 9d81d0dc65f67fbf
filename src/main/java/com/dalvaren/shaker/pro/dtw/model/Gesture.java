/*
 * A named trajectory that stores the list it was constructed with and returns that same list
 * reference from getPoints.
 */
package com.dalvaren.shaker.pro.dtw.model;

import java.util.List;

public class Gesture implements Trajectory {

    private String name;
    private List points;

    public Gesture(String name, List points) {
        this.name  = name;
        this.points = points;
    }

    @Override
    public List getPoints() {
        return this.points;
    }

    public String getName() {
        return this.name;
    }
}
