/*
 * Checks that SymmetricMatrix answers get(i, j) and get(j, i) alike and that the row and column
 * iterators of a key agree.
 */
package fi.jyu.mit.matrices;

import static org.junit.Assert.*;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class SymmetricMatrixTest {

    private static Map<Integer, Integer> collect(SparseMatrix.MatrixKeyIterator<Integer, Integer> i) {
        Map<Integer, Integer> m = new TreeMap<Integer, Integer>();
        while (i.hasNext()) {
            Integer v = i.next();
            m.put(i.currentKey(), v);
        }
        return m;
    }

    @Test
    public void mirroredValuesAndAgreeingIterators() {
        SymmetricMatrix<Integer, Integer> m = new SymmetricMatrix<Integer, Integer>("", Integer.valueOf(0));
        m.set(1, 2, 5);
        m.set(3, 2, 7);
        m.set(2, 2, 9);
        m.set(4, 1, 1);
        assertEquals(Integer.valueOf(5), m.get(2, 1));
        assertEquals(Integer.valueOf(7), m.get(2, 3));
        assertEquals(Integer.valueOf(0), m.get(3, 4));
        // Keys 1 to 4 count as rows, even though key 4 appears only through set(4, 1).
        assertEquals(4, m.rowCount());

        // Row 2 gathers 5 from set(1, 2), 7 from set(3, 2) and the diagonal value 9.
        Map<Integer, Integer> row = collect(m.sparseRowIterator(2));
        assertEquals(row, collect(m.sparseColumnIterator(2)));
        Map<Integer, Integer> expected = new TreeMap<Integer, Integer>();
        expected.put(1, 5);
        expected.put(2, 9);
        expected.put(3, 7);
        assertEquals(expected, row);
    }
}
