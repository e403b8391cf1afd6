package fi.jyu.mit.matrices;

import java.util.Iterator;

/**
 * Transposer mirrors a matrix's dimension. I.e. rows will become columns
 * and columns rows. That is cell [2,3] will become [3,2] and rows(), columns()
 * traversals exchange functionality.
 */
public class Transposer implements AbstractMatrix {

	private AbstractMatrix srcMatrix;
	
	/**
	 * Initialize to use src as a underlying source. All operations are directly
	 * to src.
	 */
	public Transposer(AbstractMatrix src) {
		srcMatrix = src;
	}
	
	/** {@inheritDoc} */
	public Iterator columns() {
		return srcMatrix.rows();
	}

	/** {@inheritDoc} */
	public Object get(Object column, Object row) {
		return srcMatrix.get(row, column);
	}

	/** {@inheritDoc} */
	public Iterator rows() {
		return srcMatrix.columns();
	}

	/** {@inheritDoc} */
	public void set(Object column, Object row, Object value) {
		srcMatrix.set(row, column, value);
	}
}
