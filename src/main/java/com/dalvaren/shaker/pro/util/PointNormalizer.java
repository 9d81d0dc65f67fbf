/*
 * Rescales a list of Points so each axis spans 0 to 1. A first pass finds the minimum and maximum
 * on each axis. A second pass builds new Points, shifting each coordinate by the minimum and
 * dividing by the range. Elements that are not Points throw ClassCastException.
 */
package com.dalvaren.shaker.pro.util;

import com.dalvaren.shaker.pro.dtw.geometry.Distanceable;
import com.dalvaren.shaker.pro.dtw.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class PointNormalizer {

    public static List normalizePoints(List points) {
        float minX, minY, maxX, maxY;
        // For an empty list both loops are skipped and an empty list is returned.
        minX = minY = maxX = maxY = 0;
        for (Distanceable p:(List<Distanceable>)points) {
            Point point = (Point)p;
            // The first point sets all four bounds.
            if (p == points.get(0)) {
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
        // The result is a new list of new Points; the input list and its points are left as they
        // were.
        List normalized_points = new ArrayList();
        for (Distanceable p:(List<Distanceable>)points) {
            Point point = (Point) p;
            // For x from 2 to 6, x=4 maps to (4-2)/(6-2)=0.5. If every point has the same x or y,
            // that coordinate maps to 0.
            normalized_points.add(new Point((-minX + point.getX()) / (maxX == minX ? 1 : maxX - minX), (-minY + point.getY()) / (maxY == minY ? 1 : maxY - minY)));
        }
        return normalized_points;
    }
}
