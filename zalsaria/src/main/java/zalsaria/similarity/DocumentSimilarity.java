package zalsaria.similarity;

import zalsaria.repository.MatrixFactory;

import fi.jyu.mit.matrices.DataMatrix;
import fi.jyu.mit.utils.ErrorLib;

import java.io.Serializable;
import java.util.SortedSet;

/**
 *  For clarity, the first argument is assumed to be a document
 *  selector, while the second argument is assumed to be
 *  the feature selector. In simpler terms, the first is a
 *  row and the second a column.
 *
 */
public abstract class DocumentSimilarity implements DataSimilarity<Integer>, Serializable {
	/**
	 * Transient and fetched again by handle in getTarget, so only the handle is serialized.
	 */
	private transient DataMatrix target = null;
	protected String targetMatrixHandle;

	public boolean equals(Object o) {
		if (o instanceof DocumentSimilarity) {
			DocumentSimilarity s = (DocumentSimilarity) o;
			// Equality and the hash depend on the handle alone. A subclass with extra settings
			// must widen both.
			return targetMatrixHandle.equals(s.targetMatrixHandle);
		}
		return super.equals(o);
	}

	public int hashCode() {
		return targetMatrixHandle.hashCode();
	}

	public DocumentSimilarity() {
	}

	public DocumentSimilarity(String handle) {
		setTarget(handle);
	}

	public void setTarget(String handle) {
		targetMatrixHandle = handle;
	}

	protected DataMatrix getTarget() {
		// The matrix is looked up anew on every call. Any failure is reported and yields null.
		try {
			target = (DataMatrix) MatrixFactory.getMatrix(targetMatrixHandle);
		} catch (Exception e) {
			ErrorLib.errorReport(e);
			return null;
		}
		return target;
	}

	public abstract Double getSimilarity(Integer a, Integer b);

	public SortedSet<Integer> getDomain() {
		return getTarget().getDocuments();
	}
}
