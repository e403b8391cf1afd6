package fi.jyu.mit.matrices;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.Io;
import fi.jyu.mit.utils.StringFormatter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *  A simple general sparse matrix class.
 *  Contains quick access to different row and column iterators.
 *  Allows specification of default values for the content of the matrix.
 *
 *
 */

public abstract class SparseMatrix<ROW,COLUMN,VALUE> 
		implements Serializable, AbstractMatrix<ROW,COLUMN,VALUE> {

	/**
	 * Returned for cells that hold no value; null unless given to the constructor.
	 */
	protected VALUE defaultValue  = null;
	/**
	 * Not serialized; saveMatrix and loadMatrix use it as the file path.
	 */
	transient String filename;
	protected Map<COLUMN, Map<ROW,VALUE>> content;   // Long matrices
	/**
	 * Raised by set() and a successful formMatrix; only setModified clears it. Loading and saving
	 * leave it unchanged.
	 */
	private transient boolean matrixModified = false;
	
	/** MatrixKeyIterator gives additional key access to data element iteration */
	public abstract static class MatrixKeyIterator<KEY,VALUE> implements Iterator<VALUE> {

		/** Returns true if the iteration has more elements. */
		public abstract boolean hasNext();

		/** Returns the given object */
		public abstract VALUE next();

		/** Returns the currently iterated object */
		public abstract KEY currentKey();

		/** Throws an exception */
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	public void setModified(boolean b) { matrixModified = b; }
	public boolean getModified() { return matrixModified; }
	
	/** Converts null values to default value */
	protected VALUE nullToDefault(VALUE o) {
		if (null == o) return defaultValue;
		else return o;
	}
	
	/** Creates a matrix with the default settings.
	 *  To get different behaviour,
	 *  consider using the SparseMatrix(String filename, VALUE defaultValue)
	 *  constructor.
	 */
	public SparseMatrix() {
		initContent();
	}

	/** Creates a matrix with the given default value
	 *  and underlying data structure.
	 *  The name is given for persistence operations.
	 */
	public SparseMatrix(String filename, VALUE defaultValue) {
		initContent();
		this.filename = filename;
		this.defaultValue = defaultValue;
	}


	/** Forms the matrix */
	public void formMatrix(MatrixSetup params) throws Exception {
		try {
			// Exceptions are reported and not rethrown, and the modified flag is then left
			// unchanged.
			doFormMatrix(params);
			matrixModified = true;
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}

	protected abstract void doFormMatrix(MatrixSetup params) throws Exception;

	/** Initialize underlying data structure.
	 *  Can be overridden for e.g. short sparse matrices.
	 */
	protected void initContent() {
		// A TreeMap keeps columns sorted, so column keys need a natural ordering.
		content = new TreeMap();
	}

	/** Iterate over rows in the Matrix */
	public abstract Iterator<ROW> rows();

	/** Iterate over columns in the Matrix */
	public abstract Iterator<COLUMN> columns();

	/** Access a value in the matrix
	 * @param column column of the value
	 * @param row row of the value
	 * @return the value at the row-column position in the matrix
     */
	public abstract VALUE get(COLUMN column, ROW row);

	/** Set the value of a specific row-column position in the matrix 
	 * @param column the column of the value
	 * @param row the row of the value 
	 * @param aValue the new value
     */
	public void set(COLUMN column, ROW row, VALUE aValue) {
		// Subclasses call this to mark the change; it stores nothing itself.
		matrixChanged();
	}
	
	/** Set the flag for changing the matrix
	 * @see #getModified 
     */
	protected void matrixChanged() {
		matrixModified = true;	
	}

	/** Specialized iterator of values inside a row.
	 */
	public abstract MatrixKeyIterator<COLUMN,VALUE> sparseRowIterator(ROW row);

	/** Specialized iterator of values inside a column.
	 */
	public abstract MatrixKeyIterator<ROW,VALUE> sparseColumnIterator(COLUMN column);

	/** Number of rows in the matrix
	 * @return number of rows in the matrix
	 */
	public abstract int rowCount();

	/** Number of columns in the matrix
	 * @return number of columns in the matrix
	 */
	public abstract int columnCount();

	/** Do the actual object loading.
	 *  @see #loadMatrix()
	 */
	protected abstract void doLoad(ObjectInputStream s) throws IOException, ClassNotFoundException;

	/** Do the actual object saving.
	 *  @see #saveMatrix()
	 */
	protected abstract void doSave(ObjectOutputStream s) throws IOException;

	/** Loads the matrix */
	public void loadMatrix() throws FileNotFoundException, IOException, ClassNotFoundException {

		FileInputStream in = new FileInputStream(filename);
		try {
		ObjectInputStream s = new ObjectInputStream(in);
		doLoad(s);
		s.close();
		} finally {
			// Also closed when reading fails.
			in.close();
		}
		Io.println("Matrix loaded.");
	}

	/** Saves the matrix */
	public void saveMatrix() throws FileNotFoundException, IOException {
	// A null or empty name skips saving with a warning instead of throwing.
	if (filename==null || filename.length()==0) {
		Io.println("Warning: empty filename. Matrix not saved.");
		return;
	}
	FileOutputStream os = new FileOutputStream(filename);
	try {
	ObjectOutputStream s = new ObjectOutputStream(os);

	doSave(s);

    s.flush();
    s.close();
	} finally {
		// Also closed when writing fails.
		os.close();
	}
    Io.println("Matrix saved.");
	}

	/** Outputs header data */
	protected void outputHeaderData(PrintStream out) {
		// Column keys are tab-terminated, in the same order as the cells of each body line.
		Iterator i = columns();
		while (i.hasNext()) {
			out.print(i.next()+"\t");
		}
		out.println();
	}

	/** Writes the matrix to a file in matlab format.
	 * @param filename the name of the file where to save the matrix
	 * @throws Exception if the file cannot be written
	 */
	public void toMatlabMatrix(String filename) throws Exception {
		toMatlabMatrix(filename,false);
	}

	/** Writes the matrix to a file in matlab format.
	 *  Second parameter tells if header data is outputted.
	 * @param filename the name of the file where to save the matrix
	 * @throws Exception if the file cannot be written
     */
	public void toMatlabMatrix(String filename, boolean outputHeader) throws Exception {
		String valueString; 
		Object val;
		
		FileOutputStream f = null;
		try {
			f = new FileOutputStream(filename);
			PrintStream out = new PrintStream(f);

			if (outputHeader) outputHeaderData(out);

			// One output line per row. The column iterator is recreated for every row because an
			// iterator can be walked only once. Cells that read back null are printed as "[]".
			Iterator<COLUMN> j = columns();
			Iterator<ROW> i = rows();
			while (i.hasNext()) {
				ROW row = i.next();
				j=columns();
				while (j.hasNext()) {
					COLUMN col = j.next();
					valueString = "[]";
					val = get(col,row);
					if (val!=null) valueString = val.toString();
					out.print(valueString+"\t");
				}
				out.println();
			}
        } finally {
        	if (f != null) f.close();
        }
    }

	/** Outputs the matrix to a string in a proper formatted form.
	 * Intended for debugging purposes.
	 */
    public String toString() {
		String valueString; 
		Object val;
    	Iterator<ROW> i = rows();
		StringBuffer result = new StringBuffer();

		while (i.hasNext()) {
			ROW row = i.next();
			Iterator<COLUMN> j = columns();
			while (j.hasNext()) {
				COLUMN col = j.next();
				valueString = "[]";
				val = get(col,row);
				if (val!=null) valueString = val.toString();
				// Each cell is left-aligned and padded to 25 characters, e.g. "(1,2)=1" followed
				// by 18 spaces.
				result.append(StringFormatter.format("%-25s",new Object[]{"("+col.toString()+","+row.toString()+")="+valueString}));
			}
			result.append("\n");
		}
		return result.toString();
    }

	/** Empties the Matrix.
	 */
	public void clear() {
		// Clears only content; subclasses clear any other state they keep.
		content.clear();
	}

    /**
     * Despite the name, returns the column entries (column key to row map), not just the keys.
     */
    public Set columnKeys() {
        return content.entrySet();
    }

}
