package fi.jyu.mit.utils;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Laskee värin datajoukkojen painojen perusteella.
 * 
 * <p>Jokainen datajoukko saa oman sävykulmansa. Painojen kulmapainotettu
 * summa määrää sävyn ja kylläisyyden, ja pisteiden kokonaismäärä
 * kirkkauden.</p>
 */
public class ColorProcessor {

Map weights = new TreeMap();
/**
 * Tyhjentää sisällön.
 */
public void clear()
{
	weights.clear();
}
/**
 * Asettaa datajoukolle dataset painoksi count.
 */
public void addEntry(int dataset, int count)
{
	// A repeated dataset number replaces the earlier count.
	weights.put(new Integer(dataset), new Integer(count));
}
/**
 * Laskee värin annetulle enimmäispistemäärälle.
 */
public Color calculate(int maxpts)
{
        return calculate(maxpts, 0);
}

/**
 * Laskee värin annetulle enimmäispistemäärälle käyttäen kohinapisteitä.
 */
public Color calculate(int maxpts, int noisepoints)
{
	// With no datasets there is no hue to compute.
	if (weights.size() == 0) return Color.BLACK;
	double degStep = 2 * Math.PI / weights.size();
	double deg = 0;
	double totalSum = 0;
	Iterator i;
	Map angles = new TreeMap();
	i = weights.entrySet().iterator();
	while (i.hasNext())
	{
		Map.Entry e = (Map.Entry)i.next();
		// The hue angle comes from the dataset number, not its position. With datasets 1, 2 and 3
		// the step is 2π/3, so dataset 3 lands on 2π.
		double angle = ((Integer)e.getKey()).doubleValue() * degStep;
		angles.put(new Double(angle), e.getValue());
		totalSum = totalSum + ((Integer)e.getValue()).intValue();
	}
        totalSum = totalSum + noisepoints;
	Point2D p = MathLib.angularWeightedSum(angles,noisepoints);
	// Turns radians into the fraction of a turn that HSB hue expects, wrapped into [0, 1).
	float h = (float)(p.getY()/(2 * Math.PI));
	if (h < 0) h = (h + 1f) % 1f;
	float s = (float)p.getX();
	// Darkness grows with the total point count. With maxpts 4 and weights 1, 1, 2, v = 4/6 ≈ 0.67
	// and brightness ≈ 0.33.
	float v = (float)totalSum / (maxpts+2);

	return Color.getHSBColor(h,s,1f-v);

}

/**
 * Palauttaa värin, jonka sävy on väriympyrän vastakkaisella puolella
 * ja kirkkaus käänteinen.
 */
public static Color getOppositeColor(Color c)
{
	float f[] = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
	// HSB-sävy on kierroksen osuus, joten puoli kierrosta on 0.5
	return Color.getHSBColor(f[0]+0.5f, f[1],1f-f[2]);
}
public static void main(String[] args){
	ColorProcessor c = new ColorProcessor();
	c.clear();
	c.addEntry(1,1);
	c.addEntry(2,1);
	c.addEntry(3,2);
	System.out.println(c.calculate(4));
	c.clear();
	c.addEntry(1,1);
	c.addEntry(2,1);
	c.addEntry(3,2);
	System.out.println(c.calculate(5));
}
}
