package fi.jyu.mit.utils;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The mathematical library provides math tools for comparing real numbers.
 *
 */
public class MathLib {

    /**
     * The precision of some operations will be dependent on how good a value
     * we use here.  The current value is 1e-8.
     *
     *
     */
    public static final double EPSILON = 1e-8d;
    
    /**
     * Determines whether the given value is zero
     * within the epsilon value.
     * @param a the value to compare to zero
     * @return true if |a| &lt; EPSILON, false otherwise
     * @see #EPSILON
     * @see #compareTo(double,double)
     */
    public static boolean isZero(double a){
        // The comparison is strict, so isZero(1e-8) is false.
        return Math.abs(a) < EPSILON;
    }
    
    
    /**
     * Determines whether the first value is before, same or greater
     * than the second value within the epsilon value.
     * @param a one value of a pair to compare
     * @param b the other value of a pair to compare
     * @return 0, if <code>|a - b| &lt; EPSILON</code>,
     * <br> -1 if <code>a &lt; b</code>,
     * <br> 1 if <code>b &lt; a</code>
     * @see #EPSILON
     * @see #isZero
     */
    public static int compareTo(double a, double b){
        double d = a - b;
        // Values closer than EPSILON compare as 0, and values exactly EPSILON apart do not. The
        // relation is not transitive, so it does not give a consistent sort order.
        if (d >= EPSILON) return 1;
        if (d <= -EPSILON) return -1;
        return 0;
    }
    

    /**
     * Utility method to test the epsilon function.
     * @param b value to compare
     * @param shouldbe whether should be true
     */
    private static void test(boolean b, boolean shouldbe) {
        System.out.println(b + " should be " + shouldbe);
    }


    /**
     * Calculates the 2d distance of the rectangular coordinates
     * from the origin of the coordinate system
     * @param x the x-value (Re)
     * @param y the y-value (Im)
     * @return the distance from (0, 0) to (x, y)
     */
    public static double dist(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }


    /**
     * Calculates the weighted mean of the unit vectors of some angles,
     * where the weight for each angle is an integer counter.
     *
     * @param weights A map whose keys consist of Double objects
     *        representing the correspoding angle, and whose entries consist
     *        of Integer counters.
     *
     * @return a {@link Point2D.Double} holding the length and the angle
     *        of the mean vector, i.e. the point (r, phi) in
     *        polar coordinates.
     */
    public static Point2D angularWeightedSum(Map weights) {
        return angularWeightedSum(weights, 0);
    }


    /**
     * Calculates the weighted mean of the unit vectors of some angles,
     * where the weight for each angle is an integer counter.
     * The noise weights are added to the total weight only, which
     * shortens the resulting vector.
     *
     * @param weights A map whose keys consist of Double objects
     *        representing the corresponding angle, and whose entries consist
     *        of Integer counters.
     * @param noiseWeights the weight added to the total without a direction
     *
     * @return a {@link Point2D.Double} holding the length and the angle
     *        of the mean vector, i.e. the point (r, phi) in
     *        polar coordinates.
     */
    public static Point2D angularWeightedSum(Map weights, int noiseWeights) {
        double totalSum = 0;
        double weightedx = 0, weightedy = 0;

        // Keys must be Double angles in radians and values must be Integer. Any other type throws
        // ClassCastException.
        for (Iterator i = weights.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();

            int sum = ((Integer)e.getValue()).intValue();
            double angle = ((Double)e.getKey()).doubleValue();

            double y = Math.sin(angle);
            double x = Math.cos(angle);

            weightedx += sum * x;
            weightedy += sum * y;
            totalSum += sum;
        }

        // Noise weight enlarges only the divisor. For example, one angle with weight 1 plus noise
        // 1 gives r = 0.5.
        totalSum += noiseWeights; 
        // With an empty map and zero noise, this divides 0 by 0, so both r and phi are NaN.
        weightedx /= totalSum;
        weightedy /= totalSum;

        double r = dist(weightedx, weightedy);
        // atan2 gives phi in (-pi, pi]. Opposing vectors cancel: 45 and -45 degrees with weight 1
        // each give r of about 0.707 and phi = 0. When r is near zero, phi carries no meaning.
        double angle = Math.atan2(weightedy, weightedx);

        // x holds r and y holds phi. These are polar values, not Cartesian ones.
        return new Point2D.Double(r, angle);
    }    



    /**
     * Gives a natural random number in the range [1..given number].
     *
     * @param max the upper limit (inclusive) for the random number to
     * generate
     *
     * @return a random number in the wanted defined range.
     */
    public static int random(int max) {
        // Math.random is in [0, 1), so truncating and adding 1 gives 1 to max. For max = 0 the
        // result is always 1.
        return new Double(Math.random() * max).intValue() + 1;
    }
    
    
    /**
     * Main method, used to run tests.
     * @param args the command line arguments
     */
    static public void main(String args[]) {
        test(isZero(0d), true);
        test(isZero(1e-8d), false);
        test(isZero(0.0), true);
        
        // This expects -1, because a difference of exactly EPSILON is not treated as equal.
        test(compareTo(1e-8d, 1e-8) == 0, true);
        test(compareTo(0.0, 1e-8) == -1, true);
        
        Map m = new TreeMap();


        m.clear();
        m.put(new Double(Math.toRadians(45.0)), new Integer(1));
        angularWeightedSum(m);


        m.clear();
        m.put(new Double(Math.toRadians(45.0)), new Integer(1));
        m.put(new Double(Math.toRadians(90.0)), new Integer(1));
        m.put(new Double(Math.toRadians(135.0)), new Integer(2));
        angularWeightedSum(m);
            


        m.clear();
        m.put(new Double(Math.toRadians(135.0)), new Integer(1));
        m.put(new Double(Math.toRadians(-135.0)), new Integer(1));
        angularWeightedSum(m);


        m.clear();
        m.put(new Double(Math.toRadians(45.0)), new Integer(1));
        m.put(new Double(Math.toRadians(-45.0)), new Integer(1));
        angularWeightedSum(m);

        m.clear();
        m.put(new Double(0.0), new Integer(1));
        m.put(new Double(Math.toRadians(120.0)), new Integer(1));
        m.put(new Double(Math.toRadians(240.0)), new Integer(1));
        angularWeightedSum(m);

        m.clear();
        m.put(new Double(0.0), new Integer(1));
        m.put(new Double(Math.toRadians(120.0)), new Integer(2));
        m.put(new Double(Math.toRadians(240.0)), new Integer(1));
        angularWeightedSum(m);

    }
}
