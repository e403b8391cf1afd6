/*
 * Stores a symmetric sparse matrix by keeping each value once, under the smaller of its two keys
 * as primary key and the larger as secondary key, so get and set put the keys in order before
 * touching the inherited content map. A sorted set of every key ever set serves as both the row
 * and the column key set, which makes the matrix square. SymmetricIterator rebuilds a full row or
 * column from this half storage: it first scans smaller keys for entries that point at the target,
 * then walks the target's own stored map. doSave and doLoad write and read the map and the key set
 * in the same fixed order.
 */
package fi.jyu.mit.matrices;

import fi.jyu.mit.utils.Io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Symmetric version of <code>SparseMatrix</code>. Simple reflects matrix content across diagonal
 * line, so that m[n,m] == m[m,n]
 * The iterators are linear through all the stored keys.
 */
public class SymmetricMatrix<KEY extends Comparable, VALUE> extends SparseMatrix<KEY,KEY,VALUE> {

    /** Ordered set of all keys stored in this matrix. */
    protected SortedSet<KEY> commonIds = new TreeSet<KEY>();

    public SymmetricMatrix() {
    }

    public SymmetricMatrix(String filename, Object defaultValue) {
        // The default value arrives as Object and is cast to VALUE without a check.
        super(filename,(VALUE)defaultValue);
    }

    public int columnCount() {
        // Rows and columns share one key set, so the row and column counts are always equal.
        return commonIds.size();
    }

    public Iterator<KEY> columns() {
        return commonIds.iterator();
    }

    /**
     * Return all keys used in columns.
     */
    public Set<KEY> columnKeys() {
        // Returns the live key set, not a copy; clear relies on this to empty the keys.
        return commonIds;
    }

    /**
     * Return value by primary and secondary key. If the value doesn't exist, return default value.
     * @see fi.jyu.mit.matrices.SparseMatrix#get
     */
    private VALUE doGet(KEY prim, KEY sec) {
        Map<KEY, VALUE> temp = content.get(prim);
        if (temp == null)
            return defaultValue;
        VALUE result = temp.get(sec);
        if (result == null)
            return defaultValue;
        return result;
    }

    /**
     * Return value by given two keys. The smaller key is used as the primary key.
     * If doesn't exist, return default value.
     * @see fi.jyu.mit.matrices.SparseMatrix#get
     */
    public VALUE get(KEY column, KEY row) {
        // Equal keys (a diagonal cell) go the same way as in set, so a value stored by set(2,4) is
        // found by both get(2,4) and get(4,2).
        if (column.compareTo(row) <= 0)
            return doGet(column, row);
        else
            return doGet(row, column);
    }

    /** {@inheritDoc} */
    public int rowCount() {
        return commonIds.size();
    }

    /** {@inheritDoc} */
    public Iterator rows() {
        return commonIds.iterator();
    }


    /**
     * Add stored pair to two dimension map under primary and secondary key.
     */
    protected void add(KEY prim, KEY sec, VALUE value) {
        Map col = null;
        // The inner sorted map for a primary key is created on first use.
        if (content.containsKey(prim))
            col = (Map) content.get(prim);
        else {
            col = new TreeMap<KEY, VALUE>();
            content.put(prim, col);
        }
        col.put(sec, value);
        matrixChanged();
    }

    /**
     * Add given key and value to matrix. Reverse key order, if column
     * is larger than row. Both keys are recorded as used keys.
     */
    public void set(KEY column, KEY row, VALUE value) {
        // Example: set(4,2,v) stores v at content[2][4], and set(3,3,v) stores it at
        // content[3][3].
        if (column.compareTo(row) <= 0) {
            add(column, row, value);
        } else {
            add(row, column, value);
        }
        // A diagonal cell records its single key once, because the set keeps no duplicates.
        if (!commonIds.contains(row))
            commonIds.add(row);
        if (!commonIds.contains(column))
            commonIds.add(column);
    }

    public MatrixKeyIterator sparseRowIterator(KEY row) {
        return new SymmetricIterator(content, commonIds, row);
    }

    public MatrixKeyIterator sparseColumnIterator(KEY column) {
        return new SymmetricIterator(content, commonIds, column);
    }

    public void clear() {
        super.clear();
        // Empties the shared key set too, so the row and column counts drop to zero.
        columnKeys().clear();
    }

    public class SymmetricIterator extends MatrixKeyIterator {

        Map<KEY, Map<KEY, VALUE>> contentMap;
        SortedSet<KEY> keys;
        KEY target;
        /**
         * Key of the element the next call to next returns; null means iteration is over, so the
         * iterator always works one element ahead.
         */
        KEY nextUnhandled = null;
        KEY currentKey = null;
        VALUE currentElement;
        Iterator<KEY> internalIterator;
        /**
         * Set once the scan reaches the target key; from then on keys come from the target's own
         * inner map.
         */
        Iterator<KEY> linearIterator = null;

        public SymmetricIterator(Map<KEY, Map<KEY, VALUE>> content, SortedSet<KEY> keys, KEY rowcol) {
            contentMap = content;
            this.keys = keys;
            target = rowcol;
            internalIterator = keys.iterator();
            // Looks ahead at construction so that hasNext is correct before the first next.
            preprocessNext();
        }

        private void preprocessLinear() {
            if (linearIterator.hasNext()) {
                nextUnhandled = linearIterator.next();
                // In linear mode each key is a secondary key stored under the target as primary,
                // so it is not smaller than the target.
                currentElement = content.get(target).get(nextUnhandled);
            } else
                nextUnhandled = null;
        }

        private void preprocessNext() {
            if (linearIterator != null) {
                preprocessLinear();
                return;
            }
            while (internalIterator.hasNext()) {
                nextUnhandled = internalIterator.next();
                // A key below the target can only hold the shared cell as primary key, so its
                // inner map is checked for the target.
                if (nextUnhandled.compareTo(target) < 0) {
                    Map<KEY, VALUE> lower = content.get(nextUnhandled);
                    if (lower != null && lower.containsKey(target)) {
                        currentElement = lower.get(target);
                        return;
                    }
                } else { // switch mode
                    // Nothing stored under the target as primary means no entries at or beyond the
                    // target, so iteration ends.
                    if (content.get(target) == null) {
                        nextUnhandled = null;
                        return;
                    }
                    linearIterator = content.get(target).keySet().iterator();
                    preprocessLinear();
                    return;
                }
            }
            // Running out of keys before reaching the target, when the target was never set, ends
            // the iteration.
            nextUnhandled = null;
        }

        public KEY currentKey() {
            return currentKey;
        }

        public boolean hasNext() {
            return nextUnhandled != null;
        }

        public VALUE next() {
            if (content == null || nextUnhandled == null)
                throw new NoSuchElementException();
            VALUE result = currentElement;
            // currentKey reports the key of the value being returned, while nextUnhandled already
            // moves on to the following one.
            currentKey = nextUnhandled;
            preprocessNext();
            return result;
        }
    }

    protected void doLoad(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Reads in the same order doSave writes: the content map first, then the key set.
        content = (Map)s.readObject();
        commonIds = (SortedSet)s.readObject();
    }

    protected void doSave(ObjectOutputStream s) throws IOException {
        s.writeObject(content);
        s.writeObject(commonIds);
    }

    public static void main(String[] args) {
        // Worked result: the column iterator for 1 yields only key 2 with value 1, while the row
        // iterator for 2 yields 1→1 from content[1][2], then 2→3 and 4→3 from content[2].
        SymmetricMatrix m = new SymmetricMatrix();
        m.set(new Integer(1), new Integer(2), new Integer(1));
        m.set(new Integer(3), new Integer(3), new Integer(2));
        m.set(new Integer(0), new Integer(0), new Integer(2));
        m.set(new Integer(2), new Integer(2), new Integer(3));
        m.set(new Integer(2), new Integer(4), new Integer(3));
        Io.print(m.toString());
        Io.print(new SparseVector(m.sparseColumnIterator(new Integer(1))).toString());
        Io.print(new SparseVector(m.sparseRowIterator(new Integer(2))).toString());
    }

    protected void doFormMatrix(MatrixSetup newSetup) throws Exception {
    	assert false;
    }
}
