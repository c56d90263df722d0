/*
 * Keeps a Path plus a list of its vertices so the shape can become a Polygon for hit testing;
 * points stays null until the first addPoint.
 */
package com.syneno.funny.art.sticker;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PointPath extends Path {

    public List<Point> points;

    public Polygon toPolygon(){
        return new Polygon(points);
    }

    public void addPoint(Point point){
        if (points == null) {
            points = new ArrayList<>();
        }
        points.add(point);
    }
}
