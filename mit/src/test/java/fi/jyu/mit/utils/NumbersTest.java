/*
 * Checks numeric helpers: MathLib's tolerance-based comparison and polar weighted sums,
 * NormalizedWeightMap's sums before and after reweighting, and ColorProcessor's colours for sets
 * of entries.
 */
package fi.jyu.mit.utils;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** MathLib, NormalizedWeightMap and ColorProcessor. */
public class NumbersTest {

    @Test
    public void mathLib() {
        // The zero tolerance lies between 1e-9, which counts as zero, and 1e-8, which does not.
        // compareTo treats differences of those sizes the same way.
        assertTrue(MathLib.isZero(1e-9));
        assertFalse(MathLib.isZero(1e-8));
        assertEquals(0, MathLib.compareTo(1.0, 1.0 + 1e-9));
        assertEquals(-1, MathLib.compareTo(0.0, 1e-8));
        assertEquals(1, MathLib.compareTo(2.0, 1.0));
        Map<Double, Integer> m = new TreeMap<Double, Integer>();
        m.put(Math.toRadians(45), 1);
        // One angle of 45 degrees with weight 1 gives x 1 and y pi/4, a length and an angle. The
        // opposite angle at 225 degrees then cancels the length to 0.
        Point2D p = MathLib.angularWeightedSum(m);
        assertEquals(1.0, p.getX(), 1e-9);
        assertEquals(Math.PI / 4, p.getY(), 1e-9);
        m.put(Math.toRadians(225), 1);
        assertEquals(0.0, MathLib.angularWeightedSum(m).getX(), 1e-9);
        m.clear();
        m.put(0.0, 1);
        assertEquals(0.5, MathLib.angularWeightedSum(m, 1).getX(), 1e-9);
    }

    @Test
    public void weightMapNormalizesAndSums() {
        NormalizedWeightMap n = new NormalizedWeightMap();
        n.put(new TestWidget(1.0), 0.5);
        n.put(new TestWidget(2.0), 1.5);
        // The sum is each value times its weight: 1 × 0.5 + 2 × 1.5 = 3.5. Normalizing scales the
        // weights to 0.25 and 0.75, and equal weights make them 0.5 each, giving 1.5.
        assertEquals(3.5, n.linearSum(), 1e-9);
        n.normalizeWeights();
        assertEquals(0.25 * 1 + 0.75 * 2, n.linearSum(), 1e-9);
        n.equalWeights();
        assertEquals(1.5, n.linearSum(), 1e-9);
        n.clear();
        assertEquals(0.0, n.linearSum(), 0);
    }

    @Test
    public void colorProcessorGivesEachSetItsHueAndNoiseLessSaturation() {
        ColorProcessor c = new ColorProcessor();
        c.addEntry(0, 1);
        c.addEntry(1, 0);
        Color first = c.calculate(1);
        Color noise = c.calculate(1, 1);
        c.clear();
        c.addEntry(0, 0);
        c.addEntry(1, 1);
        Color second = c.calculate(1);
        float[] f = Color.RGBtoHSB(first.getRed(), first.getGreen(), first.getBlue(), null);
        float[] s = Color.RGBtoHSB(second.getRed(), second.getGreen(), second.getBlue(), null);
        float[] z = Color.RGBtoHSB(noise.getRed(), noise.getGreen(), noise.getBlue(), null);
        // Moving the entry to the other set turns the hue by half. A second argument to calculate
        // lowers the saturation, and an empty processor gives black.
        assertEquals(0.5, Math.abs(f[0] - s[0]), 0.01);
        assertTrue(z[1] < f[1]);
        assertEquals(Color.BLACK, new ColorProcessor().calculate(1));
        assertEquals(first, ColorProcessor.getOppositeColor(ColorProcessor.getOppositeColor(first)));
    }
}
