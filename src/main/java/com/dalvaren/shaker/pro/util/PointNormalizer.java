package com.dalvaren.shaker.pro.util;

import com.dalvaren.shaker.pro.dtw.geometry.Distanceable;
import com.dalvaren.shaker.pro.dtw.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class PointNormalizer {

    /**
     * Scales points into the 0 to 1 range on each axis, using the bounding box of the input.
     */
    public static List normalizePoints(List points) {
        float minX, minY, maxX, maxY;
        minX = minY = maxX = maxY = 0;
        for (Distanceable p:(List<Distanceable>)points) {
            Point point = (Point)p;
            // All four bounds at zero are treated as "not yet set", so a point at the origin can
            // reset the bounds to the next point.
            if (minX == 0 && minY == 0 && maxX == 0 && maxY == 0) {
                minX = point.getX();
                minY = point.getY();
                maxX = point.getX();
                maxY = point.getY();
            }
            else {
                if (minX > point.getX()) minX = point.getX();
                if (minY > point.getY()) minY = point.getY();
                if (maxX < point.getX()) maxX = point.getX();
                if (maxY < point.getY()) maxY = point.getY();
            }
        }
        List normalized_points = new ArrayList();
        for (Distanceable p:(List<Distanceable>)points) {
            Point point = (Point) p;
            // For x from 2 to 6, x=4 maps to (4-2)/(6-2)=0.5. If every point has the same x or y,
            // this divides by zero and gives NaN.
            normalized_points.add(new Point((-minX + point.getX()) / (maxX-minX), (-minY + point.getY()) / (maxY - minY)));
        }
        return normalized_points;
    }
}
