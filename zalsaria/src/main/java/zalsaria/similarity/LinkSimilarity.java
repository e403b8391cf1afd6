/*
 * Scores two documents from integer counts in the target matrix by averaging up to two measures.
 * One measure uses a column iterator and the other a row iterator, chosen by the applyBibc and
 * applyCocit flags. Each sums the products of paired counts and divides by the plain sum of all
 * counts. An exception in either measure makes that measure 0, but it still counts in the average.
 */
package zalsaria.similarity;

import fi.jyu.mit.matrices.DataMatrix;
import fi.jyu.mit.utils.MathLib;
import fi.jyu.mit.utils.Pair;

public class LinkSimilarity extends DocumentSimilarity {
	
	
	public boolean equals(Object o) {
		if (!(o instanceof LinkSimilarity)) return super.equals(o);
		LinkSimilarity x = (LinkSimilarity)o;
		// Equality also needs the same flags, so the same handle with different flags gives
		// different measures.
		return super.equals(x) && applyBibc == x.applyBibc && applyCocit == x.applyCocit;
	}
	
	public int hashCode() {
		int code = super.hashCode();
		if (applyBibc) code += 10;
		// Adding 10 and 3 gives each flag combination a different offset on the handle's hash.
		if (applyCocit) code += 3;
		return code;
	}	
	
	/**
	 * The constructors without flags turn both measures on.
	 */
	public LinkSimilarity() {
		init(true,true);
	}
	
	public LinkSimilarity(String handle) {
		super(handle);
		init(true,true);
	}
	
	public LinkSimilarity(String handle, boolean applyBibc, boolean applyCocit) {
		super(handle);
		init(applyBibc,applyCocit);
	}
	
	public LinkSimilarity(boolean applyBibc, boolean applyCocit) {
		init(applyBibc,applyCocit);
	}
	
	private void init(boolean applyBibc, boolean applyCocit) {
		this.applyBibc = applyBibc;
		this.applyCocit = applyCocit;	
	}
	
	boolean applyBibc;
	boolean applyCocit;
	
    public Double getSimilarity(Integer a, Integer b) {
        if (a.equals(b)) return new Double(1d);
	double result_a = 0d;
	double result_b = 0d;
	double norm = 0d;
	int normalizer = 0;
	
	if (applyBibc) {
		try {
			DataMatrix.DoubleColumnIterator values = this.getTarget().doubleColumnIterator(a,b,false);

			norm = 0d;
        
	        while (values.hasNext()) {
        	    Pair p = values.nextPair();
            
	            double val_a = ((Integer)p.a).intValue();
        	    double val_b = ((Integer)p.b).intValue();
            
	            result_a += val_a * val_b;

        	    // The norm is a plain sum, not a root of squares. Example: pairs (1,1) and (2,0)
        	    // give a product sum of 1 and a norm of 4, so the score is 0.25.
        	    norm += val_a + val_b;

			}
	
		    if (MathLib.isZero(norm)) {
        	    result_a = 0d;
	        } else {
        	    result_a /= norm;
	        }
		} catch (Exception e) {
			result_a = 0d;			
		}
		
		normalizer++;
	}
	if (applyCocit) {
		try {
	        DataMatrix.DoubleRowIterator values = this.getTarget().doubleRowIterator(a,b,true);

	        norm = 0d;
        
	        while (values.hasNext()) {
        	    Pair p = values.nextPair();
        
	            double val_a = ((Integer)p.a).intValue();
	            double val_b = ((Integer)p.b).intValue();
        
        	    result_b += val_a * val_b;

	            norm += val_a + val_b;

        	}

	        if (MathLib.isZero(norm)) {
        	    result_b = 0d;
	        } else {
        	    result_b /= norm;
       		}
		} catch (Exception e) {
			result_b = 0d;			
		}
		
		normalizer++;
	}
	// With both flags off there is nothing to average, so the score is 0.
	if (normalizer == 0) return new Double(0d);
    // Example: both measures on, with 0.25 and 0.5, gives (0.25+0.5)/2 = 0.375.
    return new Double((result_a + result_b) / normalizer);
    }

}
