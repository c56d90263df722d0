/*
 * Tests Polygon.contains, which decides whether a tap falls on a photo layer. It covers a
 * rectangle, a concave U shape, a diamond whose horizontal line through the centre meets two
 * vertices, and edges shared by two polygons. The polygon() helper builds each shape from flat x,
 * y pairs.
 */
package com.syneno.funny.art.sticker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.syneno.funny.art.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PolygonTest extends AppTest {

    /** Polygon.contains decides whether a tap opens a photo layer: inside, outside, a concave notch, a ray through vertices. */
    @Test
    public void insideOutsideAndConcave() {
        // A 320 x 334 rectangle with a centre point inside and points to its right and above it
        // outside.
        Polygon frame = polygon(0, 0, 320, 0, 320, 334, 0, 334);
        assertTrue(frame.contains(160, 167));
        assertFalse(frame.contains(400, 167));
        assertFalse(frame.contains(160, -5));

        // The U's notch spans x 30 to 70 and y 0 to 60. Point (50, 30) lies in the notch, while
        // the arms and the base below it are inside.
        Polygon u = polygon(0, 0, 30, 0, 30, 60, 70, 60, 70, 0, 100, 0, 100, 100, 0, 100);
        assertFalse(u.contains(50, 30));
        assertTrue(u.contains(15, 30));
        assertTrue(u.contains(85, 30));
        assertTrue(u.contains(50, 80));

        // All three points lie on y = 50, which passes through the vertices (0, 50) and (100, 50).
        Polygon diamond = polygon(50, 0, 100, 50, 50, 100, 0, 50);
        assertTrue(diamond.contains(50, 50));
        assertFalse(diamond.contains(101, 50));
        assertFalse(diamond.contains(-1, 50));
    }

    /** A tap on the border two layers share belongs to exactly one of them. */
    @Test
    public void sharedEdgeBelongsToOneLayer() {
        Polygon left = polygon(0, 0, 50, 0, 50, 100, 0, 100);
        Polygon right = polygon(50, 0, 100, 0, 100, 100, 50, 100);
        // On the shared edge x = 50, exactly one of the two layers contains the point. The same
        // holds for y = 50 below.
        assertNotEquals(left.contains(50, 40), right.contains(50, 40));
        Polygon top = polygon(0, 0, 100, 0, 100, 50, 0, 50);
        Polygon bottom = polygon(0, 50, 100, 50, 100, 100, 0, 100);
        assertNotEquals(top.contains(30, 50), bottom.contains(30, 50));
    }

    /**
     * Reads the arguments as x, y pairs. An odd count throws at xy[i + 1].
     */
    private static Polygon polygon(int... xy) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point(xy[i], xy[i + 1]));
        }
        return new Polygon(points);
    }
}
