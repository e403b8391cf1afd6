package fi.jyu.mit.matrices;

/**
 *  Interface to identify setup parameter objects for SparseMatrix.formMatrix() method.
 *  This allows us to construct different matrices with different parameters from the same formMatrix() interface.
 *
 *
 */

public interface MatrixSetup {

	/**
	 * Class of the matrix these parameters are meant to build.
	 */
	public Class targetClass();
	
}
