/*
 * Keeps a weight for each DoubleWidget and computes the weighted sum of their state values.
 * Weights can be rescaled to sum to one or reset to equal shares. Weights are stored as boxed
 * Doubles, so every method unboxes them on read. main runs unitTest on two entries and then on
 * one, printing the map and the sum after each step.
 */
package fi.jyu.mit.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NormalizedWeightMap {
	/**
	 * Keys are DoubleWidgets and values are Doubles; equals and hashCode compare only this map.
	 */
	protected Map weights = new HashMap();

	public void equalWeights() {
		if (weights.size()==0) return;
		// Putting to existing keys changes only values, so iterating the key set stays valid; four
		// entries each become 0.25.
		for (Iterator i = weights.keySet().iterator(); i.hasNext(); )
			weights.put(i.next(),new Double(1.0/weights.size()));
    }

	public void normalizeWeights() {
		if (weights.size()==0) return;
		// The sum is taken first, then each weight is divided by it. For 0.5 and 0.1 the total is
		// 0.6, giving about 0.833 and 0.167; a zero total gives NaN or infinity.
		double total = 0;
		for (Iterator i = weights.values().iterator(); i.hasNext(); ) 
			total += ((Double)i.next()).doubleValue();
	
		for (Iterator i = weights.keySet().iterator(); i.hasNext(); ) {
			Object o = i.next();
			double d = ((Double)weights.get(o)).doubleValue();
			weights.put(o, new Double(d/total));
		}
	}
    
	public void put(DoubleWidget target, double weight) {
        weights.put(target,new Double(weight));
    }

	public void remove(DoubleWidget w) {
		weights.remove(w);
	}
    
	public String toString() { 
		return weights.toString();
	} 
	
	/**
	 * Widgets with values 1.0 and 2.0 and weights 0.5 and 0.1 give 1.0*0.5 + 2.0*0.1 = 0.7.
	 */
	public double linearSum() {
		if (weights.size()==0) return 0;
		double result=0;
		for (Iterator i = weights.keySet().iterator(); i.hasNext(); ) {
			DoubleWidget d = (DoubleWidget)i.next();
			result += d.getStateValue() * ((Double)weights.get(d)).doubleValue();
		}
		return result;
	}

	public void clear() { weights.clear(); }

	private static void unitTest(NormalizedWeightMap n) {
		Io.println(n.toString());
		Io.println(n.linearSum());
		n.normalizeWeights();
		Io.println(n.toString());
		Io.println(n.linearSum());
		n.equalWeights();
		Io.println(n.toString());
		Io.println(n.linearSum());
	}

    public boolean equals(Object o) {
        // Any other type falls back to identity comparison.
        if (!(o instanceof NormalizedWeightMap)) return super.equals(o);
        NormalizedWeightMap x = (NormalizedWeightMap)o; 
        return weights.equals(x.weights);
    }
    
    public int hashCode() { return weights.hashCode(); }

	public static void main(String[] args) {
		NormalizedWeightMap n = new NormalizedWeightMap();
		n.put(new TestWidget(1.0),0.5);
		n.put(new TestWidget(2.0),0.1);
		unitTest(n); //Does it work?
		n.clear();
		n.put(new TestWidget(2.0),0.1);
		unitTest(n); //Does it work with one element.
	}
}
