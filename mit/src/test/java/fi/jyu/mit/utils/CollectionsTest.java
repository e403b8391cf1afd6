/*
 * Checks the combo box adapter of CollectionLib, the two-way maps, BackIndexMap, and how the pair
 * classes order and compare.
 */
package fi.jyu.mit.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** CollectionLib, the double maps, BackIndexMap and the ordering of the pairs. */
public class CollectionsTest {

    @Test
    public void comboBoxModelDecoratorServesTheList() {
        // Selecting through the JComboBox must update the decorator's selected item, since the box
        // uses the decorator as its model.
        CollectionLib.ComboBoxModelDecorator m = new CollectionLib.ComboBoxModelDecorator(new ArrayList<Object>(Arrays.asList("a", "b")));
        javax.swing.JComboBox<Object> box = new javax.swing.JComboBox<Object>(m);
        box.setSelectedIndex(1);
        assertEquals("b", m.getSelectedItem());
        assertEquals(2, m.getSize());
        assertEquals("a", m.getElementAt(0));
    }

    @Test
    public void doubleMapsLookBothWays() {
        // Both implementations run the same checks.
        for (DoubleMap<String, Integer> m : Arrays.<DoubleMap<String, Integer>>asList(
                new DoubleTreeMap<String, Integer>(), new DoubleHashMap<String, Integer>())) {
            m.addAssociation("x", 1);
            m.addAssociation("y", 2);
            assertEquals(Integer.valueOf(2), m.getB("y"));
            assertEquals("x", m.getA(1));
            assertNull(m.getA(3));
            assertEquals(2, m.getSize());
            // Mapping x to 3 drops its old partner, so 1 no longer leads back to x and the
            // association stays one to one.
            m.addAssociation("x", 3);
            assertNull(m.getA(1));
            assertEquals("x", m.getA(3));
            m.clear();
            assertEquals(0, m.getSize());
        }
        // Lookups that miss return the defaults set here, in either direction.
        DoubleMapWithDefaults<String, Integer> d = new DoubleMapWithDefaults<String, Integer>();
        d.setDefaults("none", -1);
        d.addAssociation("x", 1);
        assertEquals(Integer.valueOf(1), d.getB("x"));
        assertEquals(Integer.valueOf(-1), d.getB("q"));
        assertEquals("none", d.getA(7));
    }

    @Test
    public void backIndexMapKeepsSortedValuesPerKey() {
        // Values of one key come back sorted, so 3 then 1 gives 1, 3; size counts keys, so
        // removing k leaves 1.
        BackIndexMap<String, Integer> m = new BackIndexMap<String, Integer>();
        m.put("k", 3);
        m.put("k", 1);
        m.put("j", 2);
        assertEquals(Arrays.asList(1, 3), new ArrayList<Integer>(m.get("k")));
        assertTrue(m.containsValue(2));
        assertFalse(m.containsValue(4));
        assertEquals(Arrays.asList("j", "k"), new ArrayList<String>(m.keySet()));
        m.remove("k");
        assertEquals(1, m.size());
    }

    @Test
    public void pairsOrderBySecondOrByFirstThenSecond() {
        // ComparablePair sorts by its second value, giving b, c, a; FullyComparablePair sorts by
        // first then second, giving (1, 2), (1, 5), (2, 1).
        List<ComparablePair> c = new ArrayList<ComparablePair>(Arrays.asList(
                new ComparablePair("a", 3.0), new ComparablePair("b", 1.0), new ComparablePair("c", 2.0)));
        Collections.sort(c);
        assertEquals("b", c.get(0).a);
        assertEquals("a", c.get(2).a);
        List<FullyComparablePair> f = new ArrayList<FullyComparablePair>(Arrays.asList(
                new FullyComparablePair(2, 1), new FullyComparablePair(1, 5), new FullyComparablePair(1, 2)));
        Collections.sort(f);
        assertEquals(new Pair<Integer>(1, 2), new Pair<Integer>((Integer)f.get(0).a, (Integer)f.get(0).b));
        assertEquals(Integer.valueOf(2), f.get(2).a);
        assertEquals(new FullyComparablePair(1, 2), new FullyComparablePair(1, 2));
        // Two default ComplexPairs are equal and have equal hashes, so the set keeps only one.
        assertEquals(1, new java.util.HashSet<Object>(Arrays.asList(new ComplexPair(), new ComplexPair())).size());
        // A second value that is not Comparable is rejected at construction with
        // IllegalArgumentException.
        try {
            new ComparablePair("a", new Object());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
