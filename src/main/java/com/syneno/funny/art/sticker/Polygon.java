/*
 * Tests whether a point lies inside a polygon using the even-odd crossing rule.
 */
package com.syneno.funny.art.sticker;

import android.graphics.Point;

import java.util.List;

public class Polygon {

    private int count;
    private float[] xs;
    private float[] ys;

    public Polygon(final List<Point> points) {
        count = points.size();
        xs = new float[count];
        ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = points.get(i).x;
            ys[i] = points.get(i).y;
        }
    }

    public boolean contains(float x, float y) {
        boolean contains = false;

        // j trails i, so each pass checks edge (j,i), starting with last-to-first; a crossing left
        // of x flips the result. For the square 0..10 and point (5,5), only the edge at x=0
        // qualifies, giving true.
        for (int i = 0, j = count - 1; i < count; j = i++) {
            if (((ys[i] < y) && (ys[j] >= y)) || ((ys[j] < y) && (ys[i] >= y))) {
                if ((xs[i] + ((y - ys[i]) / (ys[j] - ys[i])) * (xs[j] - xs[i]) < x)) {
                    contains = !contains;
                }
            }
        }

        return contains;
    }
}
