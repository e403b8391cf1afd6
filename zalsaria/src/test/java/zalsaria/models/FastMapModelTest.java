/*
 * Checks that FastMapModel, given a similarity of one minus plane distance over five points, finds
 * two coordinates per point that give back every pairwise distance within 1e-9.
 */
package zalsaria.models;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.Test;

import zalsaria.similarity.DataSimilarity;

public class FastMapModelTest {

    /** Points of a plane: FastMap in two dimensions keeps their distances. */
    static final double[][] POINTS = { {0, 0}, {0.3, 0}, {0, 0.4}, {0.3, 0.4}, {0.1, 0.2} };

    static double dist(double[] a, double[] b) {
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    @Test
    public void projectionKeepsKnownDistances() {
        FastMapModel m = new FastMapModel();
        m.initDomain(new TreeSet<Integer>(Arrays.asList(0, 1, 2, 3, 4)));
        m.setSimilarity(new DataSimilarity<Integer>() {
            // The farthest pair, (0,0) and (0.3,0.4), lies 0.5 apart, so every similarity falls
            // between 0.5 and 1.
            public Double getSimilarity(Integer a, Integer b) { return 1 - dist(POINTS[a], POINTS[b]); }
            public SortedSet<Integer> getDomain() { return null; }
        });
        m.performAction();
        for (int a = 0; a < POINTS.length; a++)
            for (int b = 0; b < POINTS.length; b++)
                assertEquals(dist(POINTS[a], POINTS[b]), dist(m.getCoordinates(a), m.getCoordinates(b)), 1e-9);
        // array_x over the range yields one value per point.
        assertEquals(5, m.array_x(m.getRange()).size());
    }
}
