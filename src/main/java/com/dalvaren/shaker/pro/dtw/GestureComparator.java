/*
 * Orders trajectories by how close each one is to a fixed source trajectory under dynamic time
 * warping, so the nearest match sorts first. Each comparison runs two full cost-matrix
 * computations, one per argument.
 */
package com.dalvaren.shaker.pro.dtw;

import com.dalvaren.shaker.pro.dtw.model.Trajectory;

import java.util.Comparator;

public class GestureComparator implements Comparator {

    private Trajectory trajectorySource;

    public GestureComparator(Trajectory source) {
        this.trajectorySource = source;
    }

    public int compareGestures(Trajectory o1, Trajectory o2) {
        DynamicTimeWarping dtw1 = new DynamicTimeWarping(), dtw2 = new DynamicTimeWarping();
        dtw1.setSecondPoints(this.trajectorySource.getPoints());
        dtw2.setSecondPoints(this.trajectorySource.getPoints());
        dtw1.setFirstPoints(o1.getPoints());
        dtw2.setFirstPoints(o2.getPoints());
        float v1 = dtw1.computeDistance();
        float v2 = dtw2.computeDistance();
        // A smaller distance to the source gives -1, so sorting is ascending by distance; equal
        // distances give 0.
        return (v1 < v2) ? -1 : (v1 > v2) ? 1 : 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be Trajectory instances, or the cast throws ClassCastException.
        return compareGestures((Trajectory) lhs, (Trajectory) rhs);
    }
}
