package fi.jyu.mit.matrices;

import fi.jyu.mit.utils.Io;
import fi.jyu.mit.utils.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 *  A simple sparse matrix class.
 *  Contains quick access to different row and column iterators.
 *  Allows specification of default values for the content of the matrix.
 *
 */

public class DataMatrix<ROW,COLUMN,VALUE> extends SparseMatrix<ROW,COLUMN,VALUE> {

	/**
	 * Every row key ever passed to set, kept sorted. content is keyed by column first, so rows()
	 * and rowCount() come from this set. Only clear() removes entries.
	 */
	protected SortedSet<ROW> rowSet = new TreeSet<ROW>();

	/** Empties the Matrix.
	 */
	public void clear() {
		super.clear();
		rowSet.clear();
	}

	public DataMatrix() {}

	/** Creates a matrix with the given default value
	 *  and underlying data structure.
	 *  The name is given for persistence operations.
	 */
	public DataMatrix(String filename, VALUE defaultValue) {
		super(filename,defaultValue);
	}

	/** Iterate over columns in the Matrix */
	public Iterator columns() {
		return content.keySet().iterator();
	}

	/** Iterate over rows in the Matrix */
	public Iterator rows() {
		return rowSet.iterator();
	}

	/** Returns a set of key objects (e.g. Document objects) */
	public SortedSet<ROW> getDocuments() {
		return rowSet;
	}

 	/** Get a value in the matrix.
	 *  @param column Column number
	 *  @param row Row number
	 */
	public VALUE get(COLUMN column, ROW row) {
		Map<ROW,VALUE> temp = content.get(column);
		// An unknown column, an unknown row and a stored null all read back as defaultValue.
		if (temp == null) return defaultValue;

		VALUE result = temp.get(row);
		if (result == null) return defaultValue;
        else return result;
	}

	/**
	Set the value of an element in the matrix 
	@param column the name of the column
	@param row the name of the row
	@param aValue the new value of the element
	*/
	public void set(COLUMN column, ROW row, VALUE aValue) {
		// The superclass only raises the modified flag; the value is stored below.
		super.set(column,row,aValue);
		// register the value with its column
        Map<ROW,VALUE> result = null;
		// A column map is created on its first set, so columnCount() counts only columns holding
		// at least one entry.
		if (!content.containsKey(column)) {
			result = new TreeMap<ROW,VALUE>();
			content.put(column,result);
		} else result = content.get(column);
        // Setting the same cell again overwrites the earlier value.
        result.put(row, aValue);

		// Keep track of row names
		if (!rowSet.contains(row)) {
			rowSet.add(row);
		}
	}

	/** Quick iterator of non-zero values along a row.
	 */
	public MatrixKeyIterator<COLUMN,VALUE> sparseRowIterator(ROW row) {
		// Visits every column key and looks the row up in each, so the cost grows with the column
		// count, not with the row's entry count.
		return new RowIterator(content,row);
	}

	/** Quick iterator of non-zero values along a column.
	 */
	public MatrixKeyIterator<ROW,VALUE> sparseColumnIterator(COLUMN column) {
		// An unknown column gives null here, which ColumnIterator treats as an empty column.
		return new ColumnIterator(content.get(column));
	}

	/** Quick iterator to two rows. 
	 *  Iterates values present in either row.
	 *  The results are given as Pair<VALUE> objects,
	 *  which you can retrieve by the nextPair() method
	 */
	public DoubleRowIterator doubleRowIterator(ROW a, ROW b) {
		return new DoubleRowIterator(content,a,b);
	}

	/** Quick iterator to two columns.
	 * Iterates values present in either column.
	 * The results are given as Pair<VALUE> objects,
	 * which you can retrieve by the nextPair() method
	 */
	public DoubleColumnIterator doubleColumnIterator(COLUMN a, COLUMN b) {
		// getColumn returns null for a column with no entry, which the iterator takes as empty.
		return new DoubleColumnIterator(getColumn(a),getColumn(b));
	}

	/** Quick iterator to two rows.
	 * Iterates only non-zero values in either one or both rows.
	 * The results are given as Pair<VALUE> objects,
	 * which you can retrieve by the nextPair() method
	 * @param requireBoth True if both rows need to have the given values for the iterator to iterate over a value. Iterates only non-zero values in both rows.
	 */
	public DoubleRowIterator doubleRowIterator(ROW a, ROW b, boolean requireBoth) {
		return new DoubleRowIterator(content,a,b,requireBoth);
	}

	/** Quick iterator to two columns.
	 * Iterates only non-zero values in either one or both columns.
	 * The results are given as Pair<VALUE> objects,
	 * which you can retrieve by the nextPair() method
	 * @param requireBoth True if both columns need to have the given values for the iterator to iterate over a value. Iterates only non-zero values in both columns.
	 */
	public DoubleColumnIterator doubleColumnIterator(COLUMN a, COLUMN b, boolean requireBoth) {
		return new DoubleColumnIterator(getColumn(a),getColumn(b),requireBoth);
	}
	/** Number of columns in the matrix. 
	 * @return the number of columns in the matrix
     */
	public int columnCount() {
		return content.keySet().size();
	}

	/** Number of rows in the matrix */
	public int rowCount() {
		return rowSet.size();
	}

    /** Inner class for iterating over elements of a row in a sparse matrix 
     */
	public class RowIterator 
	extends MatrixKeyIterator<COLUMN,VALUE> {
		Map<COLUMN,Map<ROW,VALUE>> contentMap;
		ROW targetRow;
		Iterator<COLUMN> internalIterator;
		COLUMN nextAvailableUnhandledColumnKey = null;
        COLUMN currentKey = null;
		VALUE currentElement = null;
		
		/**
		 * Look-ahead step: moves to the next column whose map contains targetRow and caches its
		 * value. It leaves the key null when none is left. containsKey is used, so a stored null
		 * still counts as an element.
		 */
		private void preprocessNextKey() {
			while (internalIterator.hasNext()) {
				nextAvailableUnhandledColumnKey = internalIterator.next();
                Map<ROW,VALUE> s = contentMap.get(nextAvailableUnhandledColumnKey);
				if (s.containsKey(targetRow)) {
					currentElement = s.get(targetRow);
					return;
				}
			}
			nextAvailableUnhandledColumnKey = null;
			currentElement = null;
		}
		
		/**
		 * A null map yields an empty iterator.
		 */
		public RowIterator(Map<COLUMN,Map<ROW,VALUE>> m, ROW row) {
			contentMap = m;
			targetRow = row;
			if (m==null) return;
			internalIterator = m.keySet().iterator();
			preprocessNextKey();
		}
		
		public boolean hasNext() {
			if (contentMap == null) return false;
			return (nextAvailableUnhandledColumnKey != null);
		}
		
		public VALUE next() {
			if (contentMap == null || nextAvailableUnhandledColumnKey == null) throw new NoSuchElementException();
			VALUE result = currentElement;
            // currentKey must be taken before the look-ahead moves the pending key on.
            currentKey = nextAvailableUnhandledColumnKey;
			preprocessNextKey();
			return result;
		}
        
    	/** Returns the currently iterated object */
        public COLUMN currentKey() { return currentKey; }
	}

    public class DoubleRowIterator
    extends MatrixKeyIterator<COLUMN,Pair<VALUE>> {
        Map<COLUMN,Map<ROW,VALUE>> contentMap;
        ROW targetRow_a;
        ROW targetRow_b;
        Iterator<COLUMN> internalIterator;
        COLUMN nextAvailableUnhandledColumnKey = null;
        COLUMN currentKey = null;
        VALUE currentElement_a = null;
        VALUE currentElement_b = null;
        boolean requireBoth = false;
        
        /**
         * requireBoth selects columns where both rows have entries; otherwise a column where
         * either row has one is enough.
         */
        private boolean operator(boolean a, boolean b) {
        	if (requireBoth) return a && b;
        	else return a || b;
        }
        
        private void preprocessNextKey() {
            while (internalIterator.hasNext()) {
                nextAvailableUnhandledColumnKey = internalIterator.next();
                Map<ROW,VALUE> s = contentMap.get(nextAvailableUnhandledColumnKey);
                if (operator(s.containsKey(targetRow_a), s.containsKey(targetRow_b))) {
                    // The row missing from this column is reported as defaultValue, not as absent.
                    currentElement_a = nullToDefault(s.get(targetRow_a));
                    currentElement_b = nullToDefault(s.get(targetRow_b));
                    return;
                }
            }
            nextAvailableUnhandledColumnKey = null;
            currentElement_a = null;
            currentElement_b = null;
        }
        
        /**
         * Same as requireBoth = false: union of the two rows.
         */
        public DoubleRowIterator(Map<COLUMN,Map<ROW,VALUE>> m, ROW a, ROW b) {
            contentMap = m;
            targetRow_a = a;
            targetRow_b = b;
            if (m==null) return;
            internalIterator = m.keySet().iterator();
            preprocessNextKey();
        }
        
        public DoubleRowIterator(Map<COLUMN,Map<ROW,VALUE>> m, ROW a, ROW b, boolean requireBoth) {
        	this.requireBoth = requireBoth;
            contentMap = m;
            targetRow_a = a;
            targetRow_b = b;
            if (m==null) return;
            internalIterator = m.keySet().iterator();
            preprocessNextKey();
        }
        
        public boolean hasNext() {
            if (contentMap == null) return false;
            return (nextAvailableUnhandledColumnKey != null);
        }
        
        public Pair<VALUE> next() { return nextPair(); }
        
        public Pair<VALUE> nextPair() {
            if (contentMap == null || nextAvailableUnhandledColumnKey == null) throw new NoSuchElementException();
            Pair<VALUE> result = new Pair<VALUE>(currentElement_a,currentElement_b);
            currentKey = nextAvailableUnhandledColumnKey;
            preprocessNextKey();
            return result;
        }
        
    	/** Returns the currently iterated object */
        public COLUMN currentKey() { return currentKey; }
    }

    /** Inner class for double iterating two columns */
    public class DoubleColumnIterator
    extends MatrixKeyIterator<ROW,Pair<VALUE>> {
        Map<ROW,VALUE> targetCol_a;
        Map<ROW,VALUE> targetCol_b;
        Iterator<ROW> internalIterator;
        ROW nextAvailableUnhandledRowKey;
        int nextRowKey_a;    // Key for the next row in column a
        int nextRowKey_b;    // Key for the next row in column b
        ROW currentKey;
        VALUE currentElement_a = null;
        VALUE currentElement_b = null;
        boolean requireBoth = false;
        
        private boolean operator(boolean a, boolean b) {
        	if (requireBoth) return a && b;
        	else return a || b;
        }
        
        private void preprocessNextKey() {
        	while (internalIterator.hasNext()) {
        		nextAvailableUnhandledRowKey = internalIterator.next();
        		Object n =  nextAvailableUnhandledRowKey;
        		if (operator(targetCol_a.containsKey(n), targetCol_b.containsKey(n))) {
        			currentElement_a = nullToDefault(targetCol_a.get(n));
        			currentElement_b = nullToDefault(targetCol_b.get(n));
        			return;
        		}
        	}
        	nextAvailableUnhandledRowKey = null;
        	currentElement_a = null;
        	currentElement_b = null;
        }
        
        public DoubleColumnIterator(Map<ROW,VALUE> a, Map<ROW,VALUE> b) {
            this(a,b,false);
        }

        public DoubleColumnIterator(Map<ROW,VALUE> a, Map<ROW,VALUE> b, boolean requireBoth) {
        	this.requireBoth = requireBoth;
            // A null column is taken as an empty one.
            targetCol_a = a == null ? new TreeMap<ROW,VALUE>() : a;
            targetCol_b = b == null ? new TreeMap<ROW,VALUE>() : b;
            // The sorted union of both columns' row keys. A key present in both appears once. The
            // set is built once, so later set() calls are not seen by this iterator.
            TreeSet<ROW> internalSet = new TreeSet<ROW>();
            internalSet.addAll(targetCol_a.keySet());
            internalSet.addAll(targetCol_b.keySet());
            internalIterator = internalSet.iterator();
            preprocessNextKey();
        }
        
        public boolean hasNext() {
            return (nextAvailableUnhandledRowKey != null);
        }
        
    	/** Next elements from iteration */
        public Pair<VALUE> next() { return nextPair(); }

    	/** Next elements from iteration */
        public Pair<VALUE> nextPair() {
            if (nextAvailableUnhandledRowKey==null) throw new NoSuchElementException();
            Pair<VALUE> result = new Pair<VALUE>(currentElement_a, currentElement_b);
            currentKey = nextAvailableUnhandledRowKey;
            preprocessNextKey();
            return result;
        }
        
        public ROW currentKey() { return currentKey; }
    }


	/** Inner class for iterating over elements of a column in a sparse matrix 
	 */
	public class ColumnIterator 
	extends MatrixKeyIterator<ROW,VALUE> {
		Map<ROW,VALUE> columnMap;
		Iterator<ROW> internalIterator;
		ROW key = null;
		
		public ColumnIterator(Map<ROW,VALUE> m) {
			columnMap = m;
			// A null column yields an empty iterator.
			if (columnMap == null) return;
			internalIterator = columnMap.keySet().iterator();
		}
		
		public boolean hasNext() {
			if (columnMap == null) return false;
			return internalIterator.hasNext();
		}
		
		public VALUE next() {
			if (columnMap == null) throw new NoSuchElementException();
			key = internalIterator.next();
			// Values are returned as stored, with no defaultValue substitution, unlike the pair
			// iterators.
			return columnMap.get(key);
		}
		
		public ROW currentKey() { return key; }
	}


	/**
	 * Returns the stored column map itself, or null if the column has no entries.
	 */
	protected Map getColumn(Object o) {
		return content.get(o);
	}

    protected void doLoad(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Must read in the same order doSave writes: content, then rowSet.
        content = (Map<COLUMN,Map<ROW,VALUE>>) s.readObject();
        rowSet = (SortedSet<ROW>) s.readObject();
    }

    protected void doSave(ObjectOutputStream s) throws IOException {
    	s.writeObject(content); 
    	s.writeObject(rowSet);
    }

	/**
	 * Small demo: sets five cells in columns 0 to 3 and rows 0, 2 and 3, then prints the matrix,
	 * column 0 and row 2.
	 */
	public static void main(String[] args) {
		SparseMatrix m = new DataMatrix();
		m.set(new Integer(1),new Integer(2),new Integer(1));
		m.set(new Integer(3),new Integer(2),new Integer(2));
		m.set(new Integer(0),new Integer(0),new Integer(2));
		m.set(new Integer(2),new Integer(2),new Integer(3));
		m.set(new Integer(2),new Integer(3),new Integer(3));

		Io.print(m.toString());
		Io.print(new SparseVector(m.sparseColumnIterator(new Integer(0))).toString());
		Io.print(new SparseVector(m.sparseRowIterator(new Integer(2))).toString());
	}

	protected void doFormMatrix(MatrixSetup params) throws Exception {
		// Fails only when assertions are enabled; otherwise formMatrix does nothing here and still
		// marks the matrix modified.
		assert(false);
	}
}
