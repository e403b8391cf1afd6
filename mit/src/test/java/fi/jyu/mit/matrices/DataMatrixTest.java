/*
 * Checks a DataMatrix keyed by Integer rows and String columns with default 0.0. It covers
 * lookups, sparse and paired iterators, a save and load round trip, the Matlab text export and the
 * Transposer view.
 */
package fi.jyu.mit.matrices;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import fi.jyu.mit.utils.Pair;

public class DataMatrixTest {

    /**
     * set takes the column key first and the row key second, so row 1 holds columns a and b, and
     * row 2 holds only b.
     */
    static DataMatrix<Integer, String, Double> sample(String file) {
        DataMatrix<Integer, String, Double> m = new DataMatrix<Integer, String, Double>(file, 0.0);
        m.set("a", 1, 1.0);
        m.set("b", 1, 2.0);
        m.set("b", 2, 3.0);
        return m;
    }

    /**
     * The key is read after next() because currentKey names the entry just returned; pair values
     * are printed as first/second.
     */
    static String walk(SparseMatrix.MatrixKeyIterator i) {
        StringBuilder sb = new StringBuilder();
        while (i.hasNext()) {
            Object v = i.next();
            if (v instanceof Pair) v = ((Pair)v).a + "/" + ((Pair)v).b;
            sb.append(i.currentKey()).append('=').append(v).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void cellsDefaultAndIterators() {
        DataMatrix<Integer, String, Double> m = sample("");
        assertEquals(Double.valueOf(3.0), m.get("b", 2));
        // Unset cells and unknown keys both return the default 0.0, not null.
        assertEquals(Double.valueOf(0.0), m.get("a", 2));
        assertEquals(Double.valueOf(0.0), m.get("zz", 1));
        assertEquals(2, m.rowCount());
        assertEquals(2, m.columnCount());
        assertEquals("a=1.0 b=2.0", walk(m.sparseRowIterator(1)));
        assertEquals("1=2.0 2=3.0", walk(m.sparseColumnIterator("b")));
        assertEquals("", walk(m.sparseColumnIterator("zz")));
        // Paired iterators walk the union of keys and fill gaps with the default, so rows 1 and 2
        // give a=1.0/0.0; with true only keys present in both remain, which leaves just b.
        assertEquals("a=1.0/0.0 b=2.0/3.0", walk(m.doubleRowIterator(1, 2)));
        assertEquals("b=2.0/3.0", walk(m.doubleRowIterator(1, 2, true)));
        assertEquals("1=1.0/2.0 2=0.0/3.0", walk(m.doubleColumnIterator("a", "b")));
        assertEquals("1=1.0/2.0", walk(m.doubleColumnIterator("a", "b", true)));
        assertEquals("1=2.0/0.0 2=3.0/0.0", walk(m.doubleColumnIterator("b", "zz")));
        assertEquals("", walk(m.doubleColumnIterator("zz", "b", true)));
        assertEquals("(1)=2.0   (2)=3.0   \n", new SparseVector(m.sparseColumnIterator("b")).toString());
    }

    @Test
    public void saveLoadRoundTripAndMatlabText() throws Exception {
        File f = new File("datamatrix.bin");
        DataMatrix<Integer, String, Double> m = sample(f.getPath());
        m.saveMatrix();
        DataMatrix<Integer, String, Double> back = new DataMatrix<Integer, String, Double>(f.getPath(), 0.0);
        back.loadMatrix();
        assertEquals(m.toString(), back.toString());
        assertEquals(Double.valueOf(2.0), back.get("b", 1));

        // With true the first line lists the column keys; each row follows as tab-ended values,
        // with row 2 showing 0.0 for its unset column a.
        back.toMatlabMatrix("datamatrix.txt", true);
        List<String> lines = Files.readAllLines(new File("datamatrix.txt").toPath());
        assertEquals(java.util.Arrays.asList("a\tb\t", "1.0\t2.0\t", "0.0\t3.0\t"), lines);
    }

    @Test
    public void transposerSwapsRowsAndColumns() {
        DataMatrix<Integer, String, Double> m = sample("");
        // The Transposer swaps the key order for get and set, writes through to the matrix
        // underneath, and lists that matrix's columns as its rows.
        Transposer t = new Transposer(m);
        assertEquals(m.get("b", 2), t.get(2, "b"));
        t.set(3, "a", 5.0);
        assertEquals(Double.valueOf(5.0), m.get("a", 3));
        List<Object> rows = new ArrayList<Object>();
        t.rows().forEachRemaining(rows::add);
        assertEquals(java.util.Arrays.asList("a", "b"), rows);
    }
}
