/*
 * Computes a dynamic time warping cost between two point sequences. The caller sets both lists,
 * then computeDistance fills a fresh cost matrix row by row. Each cell adds the distance of one
 * point pair to the cheapest already-computed neighbour, and the bottom-right cell is returned.
 * The lists are raw, and each element is cast to Distanceable when read.
 */
package com.dalvaren.shaker.pro.dtw;

import com.dalvaren.shaker.pro.dtw.geometry.Distanceable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicTimeWarping {

    /**
     * Both lists start empty and must be replaced through the setters with non-empty lists before
     * computeDistance; with an empty list the final lookup indexes -1 and throws.
     */
    private List secondPoints;
    private List firstPoints;

    // -1 marks a cell that has not been computed yet
    private float[][] costMatrix;

    public DynamicTimeWarping() {
        secondPoints = new ArrayList();
        firstPoints = new ArrayList();
    }

    private float getCost(int i, int j) {
        return costMatrix[i][j];
    }

    /**
     * Taking the absolute value keeps every step cost non-negative, so a summed cell can never
     * collide with the -1 marker.
     */
    private float distance(Distanceable a, Distanceable b) {
        return Math.abs(a.distanceTo(b));
    }

    private void setCost(float cost, int i, int j) {
        costMatrix[i][j] = cost;
    }

    public float computeDistance() {
        // A new matrix is built on every call, so repeated calls after changing either list do not
        // reuse stale costs.
        costMatrix = new float[firstPoints.size()][secondPoints.size()];
        for (float[] r:costMatrix) Arrays.fill(r, -1);
        for (int i=0; i<firstPoints.size(); i++)
            for (int j=0; j<secondPoints.size(); j++)
                if (getCost(i, j) == -1)
                {
                    // The origin cell is the pair distance alone. The first row and column can
                    // each only come from one side. Other cells take the minimum of the diagonal,
                    // upper and left cells. With pair distances d00=1, d01=2, d10=3 and d11=1, the
                    // cells become 1, 3 and 4, and cell (1,1) = 1 + min(1, 4, 3) = 2.
                    if (i==0 && j==0) setCost(distance((Distanceable) firstPoints.get(i), (Distanceable) secondPoints.get(j)), i, j);
                    else {
                        if (i==0) setCost(distance((Distanceable) firstPoints.get(i), (Distanceable) secondPoints.get(j)) + getCost(i, j-1), i, j);
                        else if (j == 0) setCost(distance((Distanceable) firstPoints.get(i), (Distanceable) secondPoints.get(j)) + getCost(i-1, j), i, j);
                        else setCost(distance((Distanceable) firstPoints.get(i), (Distanceable) secondPoints.get(j)) + Math.min(getCost(i - 1, j - 1), Math.min(getCost(i - 1, j), getCost(i, j - 1))), i, j);
                    }
                }
        // The last cell holds the cheapest alignment of the whole first sequence with the whole
        // second.
        return getCost(firstPoints.size()-1, secondPoints.size()-1);
    }

    public void setSecondPoints(List secondPoints) {
        this.secondPoints = secondPoints;
    }

    public void setFirstPoints(List firstPoints) {
        this.firstPoints = firstPoints;
    }
}
