/* Stand-in for the xxl library (xxl.core), which no registry serves: only what FastMapModel calls. */
package xxl.core.functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xxl.core.util.Distance;

/**
 * FastMap: projects objects to a number of dimensions from their distances alone. For each
 * dimension a pivot pair is chosen by the farthest-point heuristic, and an object's coordinate is
 * its position on the line between the pivots, with the distances reduced by the coordinates
 * found so far. invoke(object) gives the object's double[dimensions].
 */
public class FastMapProjection implements Function {

    private final int dimensions;
    private final Distance distance;
    private final Object[][] pivots;
    private final Map<Object, double[]> coordinates = new HashMap<Object, double[]>();

    public FastMapProjection(Iterator objects, int dimensions, Distance distance) {
        this.dimensions = dimensions;
        this.distance = distance;
        pivots = new Object[dimensions][];
        List<Object> all = new ArrayList<Object>();
        while (objects.hasNext()) all.add(objects.next());
        for (Object o : all) coordinates.put(o, new double[dimensions]);
        for (int k = 0; k < dimensions && !all.isEmpty(); k++) {
            Object b = farthest(all.get(0), all, k);
            Object a = farthest(b, all, k);
            double dab = residual(a, b, k);
            if (dab == 0) break; // every remaining distance is zero: the other coordinates stay 0
            pivots[k] = new Object[] { a, b };
            for (Object o : all) coordinates.get(o)[k] = coordinate(o, k);
        }
    }

    private Object farthest(Object from, List<Object> all, int k) {
        Object result = from;
        double max = -1;
        for (Object o : all) {
            double d = residual(from, o, k);
            if (d > max) {
                max = d;
                result = o;
            }
        }
        return result;
    }

    /** The distance of x and y left over by the first k coordinates. */
    private double residual(Object x, Object y, int k) {
        double d = distance.distance(x, y);
        double d2 = d * d;
        double[] cx = coordinates(x), cy = coordinates(y);
        for (int i = 0; i < k; i++) d2 -= (cx[i] - cy[i]) * (cx[i] - cy[i]);
        return Math.sqrt(Math.max(0, d2));
    }

    private double coordinate(Object o, int k) {
        Object a = pivots[k][0], b = pivots[k][1];
        double dab = residual(a, b, k), dao = residual(a, o, k), dbo = residual(b, o, k);
        return (dao * dao + dab * dab - dbo * dbo) / (2 * dab);
    }

    private double[] coordinates(Object o) {
        double[] c = coordinates.get(o);
        if (c != null) return c;
        c = new double[dimensions];
        coordinates.put(o, c);
        for (int k = 0; k < dimensions && pivots[k] != null; k++) c[k] = coordinate(o, k);
        return c;
    }

    public Object invoke(Object argument) {
        return coordinates(argument).clone();
    }
}
