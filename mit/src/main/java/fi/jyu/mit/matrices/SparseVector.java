package fi.jyu.mit.matrices;

import fi.jyu.mit.utils.StringFormatter;

/**
 *  Gives a method to output a sparse vector.
 *  Note that the vector is destroyed by this operation
 *  (the iterator passed to the constructor can't be used later).
 *
 */

public class SparseVector {

	SparseMatrix.MatrixKeyIterator content;

	/** Construct a sparse vector from the given iterator.
	 */
	public SparseVector(SparseMatrix.MatrixKeyIterator i) {
		// toString consumes this iterator, so a second call prints only a newline.
		content = i;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		while (content.hasNext()) {
			Object val = content.next(); 
			// Read after next(), because currentKey refers to the element just returned.
			Object key = content.currentKey();
			if (val==null) val = "[]";
			result.append(StringFormatter.format("%-10s",new Object[]{"("+key.toString()+")="+val.toString()}));
		}
		result.append("\n");
		return result.toString();
	}
}
