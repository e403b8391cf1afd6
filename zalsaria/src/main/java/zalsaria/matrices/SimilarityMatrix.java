package zalsaria.matrices;

import zalsaria.similarity.DataSimilarity;

import fi.jyu.mit.matrices.MatrixSetup;
import fi.jyu.mit.matrices.SymmetricMatrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

/**
 * Stores the similarity of all the documents in the document corpus.
 *
 */
@SuppressWarnings("unchecked")
public class SimilarityMatrix extends SymmetricMatrix<Integer,Double>
	implements DataSimilarity<Integer> {

	/**
	 * The logic that is used to calculate new similarities.
	 */
	private DataSimilarity internalSimilarity;
	 
	
	
	/**
	 * Must read in the same order doSave writes: superclass state first, then the similarity
	 * logic.
	 */
	protected void doLoad(ObjectInputStream s) throws IOException, ClassNotFoundException {
		super.doLoad(s);
		internalSimilarity = (DataSimilarity)s.readObject();
	}
	
	protected void doSave(ObjectOutputStream s) throws IOException {
		super.doSave(s);
		s.writeObject(internalSimilarity);
	}
	
	public static class Setup implements MatrixSetup {
		DataSimilarity sim;
		/**
		 * When true, no calculation is done; the matrix is expected to have been loaded from a
		 * file.
		 */
		boolean ignore;
		
		public Setup(DataSimilarity sim, boolean ignore) {
			this.sim = sim;
			this.ignore = ignore;
		}
				
		public Class targetClass() {
			return SimilarityMatrix.class;
		}
	}
	
/**
 * Creates a new instance of SimilarityMatrix.
 */
public SimilarityMatrix() {
	defaultValue = new Double(0);
}

/**
 * @param filename file containing the saved object
 */
public SimilarityMatrix(String filename) {
	super(filename, new Double(0));
}

/**
 * Creates a new instance of SimilarityMatrix.
 * @param filename file where the object has been saved to
 * @param defaultValue the value returned if there is 
 * no similarity value for a pair of elements.
 */
public SimilarityMatrix(String filename, Double defaultValue) {
	super(filename, defaultValue);
}

/**
 * @see fi.jyu.mit.matrices.Matrix#get(java.lang.Object, java.lang.Object)
 */
public Double get(Integer column, Integer row) {
	return getSimilarity(column, row);
}

/**
 * @see zalsaria.similarity.DataSimilarity#getSimilarity(java.lang.Object, java.lang.Object)
 */
public Double getSimilarity(Integer a, Integer b) {
	// Ids outside the domain give 0 and are never computed or stored.
	if (!(getDomain().contains(a) && getDomain().contains(b)))
		return new Double(0);
	// The diagonal is always 1 and is never stored.
	if (a.equals(b)) return new Double(1);
	return getOrCreate(a,b);
}

/**
 * A helper method for {@link SymmetricMatrix}, that stores only
 * the values that are below the main diagonal of 
 * the matrix. This method is not public to prevent 
 * using the {@link SymmetricMatrix}.set in such a way 
 * that would violate the symmetry of the matrix.
 * @see fi.jyu.mit.matrices.SymmetricMatrix#getOrCreate(java.lang.Object, java.lang.Object)
 */
private Double doGetOrCreate(Integer prim, Integer sec) {
	// The outer key is always the smaller id of the pair, because getOrCreate orders the pair
	// first.
	if (!content.containsKey(prim)) {
		// the row does not yet have any values in the matrix
		Double result = internalSimilarity.getSimilarity(prim, sec);
		add(prim, sec, result);
		return result;
	} else {
		// the similarity value for the document pair may 
		// have been stored
		Map<Integer,Double> m = content.get(prim);
		if (!m.containsKey(sec)) {
			// Each missing pair is computed once and cached, so later lookups do not call the
			// similarity logic again.
			m.put(sec, internalSimilarity.getSimilarity(prim, sec));
			// notify the listeners of matrix changes, if any:
			super.matrixChanged();
		}
		return m.get(sec);
	}
}

/**
 * @see fi.jyu.mit.matrices.SymmetricMatrix#getOrCreate(java.lang.Object, java.lang.Object)
 */
protected Double getOrCreate(Integer row, Integer column) {
	// Orders the pair so both (5,2) and (2,5) resolve to doGetOrCreate(2,5), which keeps a single
	// stored copy per pair.
	if (column.compareTo(row) <= 0) return doGetOrCreate(column, row);	
	else return doGetOrCreate(row, column);
}

/**
 * @see fi.jyu.mit.matrices.DataMatrix#doFormMatrix(fi.jyu.mit.matrices.MatrixSetup)
 */
protected void doFormMatrix(MatrixSetup s) {
	doFormMatrix((Setup)s);
}

protected void doFormMatrix(Setup s) {
	if (!s.ignore) formDocumentSimilarityMatrix(s.sim);
	// else skip processing, the object must have been loaded from file
}

/**
 * Calculates similarity values for each of the elements in the domain.
 * @param sim the logic for calculating similarity values
 */
public void formDocumentSimilarityMatrix(DataSimilarity sim) {
	this.clear();
	// Must be set before precalculateAll, because getDomain delegates to it.
	internalSimilarity = sim;
	commonIds = sim.getDomain();
	System.out.println("Calculating document-to-document " +
					   "similarity matrix. This will take a while...");
	precalculateAll();
	System.out.println("similarity matrix calculated.");
}

/**
 * Calculates the similarity values for all elements in the domain
 * and stores the values in the matrix.
 */
private void precalculateAll() {
	Iterator i = getDomain().iterator();
	while (i.hasNext()) {
		Integer a = (Integer)i.next();
		// ignore the negative Urls:
		if (a.intValue() < 0) continue;
			Iterator j = getDomain().iterator();
			System.out.println(a);
			while (j.hasNext()) {
				Integer b = (Integer)j.next();
				if (b.intValue() < 0) continue; // ignore the negative Urls
				// A failing calculation stores 0 for the pair.
				try {
					set(a,b, internalSimilarity.getSimilarity(a,b));
				} catch (Exception e) {
					// The method might throw exceptions in some cases
					set(a, b, new Double(0));
				}
				// The domain is sorted, so stopping at b == a visits only b <= a. For a domain
				// {0,1,2} this covers (0,0), (1,0), (1,1), (2,0), (2,1) and (2,2).
				if (a.equals(b)) break; // the similarity matrix will be symmetric
			}
	}
}	

/**
 * @see zalsaria.similarity.DataSimilarity#getDomain()
 */
public SortedSet<Integer> getDomain() {
	// Depends on internalSimilarity, so it has meaning only after the matrix has been formed or
	// loaded.
	return internalSimilarity.getDomain();
}

}
