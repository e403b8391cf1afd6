/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

/** Helpers for building data sets. */
public class ChartUtilities {

    /** Boxes each value of the array. */
    public static Object[] transformArray(double[] values) {
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) result[i] = new Double(values[i]);
        return result;
    }
}
