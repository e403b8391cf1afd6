/*
 * Computes the cosine similarity of two document rows in the target matrix and clamps it to the
 * range 0 to 1. Identical ids score 1, and a pair with no values to iterate scores 0.
 */
package zalsaria.similarity;

import fi.jyu.mit.matrices.DataMatrix;
import fi.jyu.mit.utils.MathLib;
import fi.jyu.mit.utils.Pair;

/**
 *	The normal, default vector similarity.
 */
public class CosineSimilarity extends DocumentSimilarity {


	public CosineSimilarity(String handle) {
		super(handle);
	}
	
	public Double getSimilarity(Integer a, Integer b) {
		if (a.equals(b)) return new Double(1d);
		
		// Pairs the values of rows a and b so that each step gives one value from each row.
		DataMatrix.DoubleRowIterator values = this.getTarget().doubleRowIterator(a,b);
		
		if (!values.hasNext()) return new Double(0d);
		
		double cosine = 0d;
		double sum_a  = 0d;
		double sum_b  = 0d;
		
		while (values.hasNext()) {
			Pair p = values.nextPair();
			
			double val_a = ((Double)p.a).doubleValue();
			double val_b = ((Double)p.b).doubleValue();
			
			cosine += val_a * val_b;
			sum_a  += val_a * val_a;
			sum_b  += val_b * val_b;			
		}
		
		// zeros can occur from some distance estimates
		// assumes that cosine = 0 in those cases
		// even though it theoretically shouldn't be
		
		if (MathLib.isZero(sum_a)) sum_a = MathLib.EPSILON;
		// A zero sum becomes EPSILON so the division stays finite; with a zero dot product the
		// result is then 0. Example: a=(1,0), b=(1,1) gives dot 1 and sums 1 and 2, so the result
		// is 1/sqrt(2) ≈ 0.707.
		if (MathLib.isZero(sum_b)) sum_b = MathLib.EPSILON;
		
		double result = cosine / Math.sqrt(sum_a * sum_b);
		
		assert(result < 1.00000001d);
		
		// Rounding can push the result just above 1, so it is capped.
		result = Math.min(result,1.0d);
		
		assert(result > -MathLib.EPSILON);
		
		// Negative entries can give a negative cosine, which is floored to 0.
		result = Math.max(result,0.0d);
		
		return new Double(result);
		
	}		
}
