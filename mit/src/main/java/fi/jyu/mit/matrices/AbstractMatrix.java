package fi.jyu.mit.matrices;

import java.util.Iterator;

/**
 * Defines the required operations for matrix operations.
 *
 */

public interface AbstractMatrix<ROW,COLUMN,VALUE> {

	/** Iterate over rows in the Matrix */
	public Iterator<ROW> rows();

	/** Iterate over columns in the Matrix */
	public Iterator<COLUMN> columns();

	/** Get a value in the matrix.
	 *  @param column Column number
	 *  @param row Row number
	 */
	public VALUE get(COLUMN column, ROW row);

	/** Set a value in the matrix.
	 *  @param column Column number
	 *  @param row Row number
	 *  @param aValue Value to place in the matrix
	 */
	public void set(COLUMN column, ROW row, VALUE aValue);
}
