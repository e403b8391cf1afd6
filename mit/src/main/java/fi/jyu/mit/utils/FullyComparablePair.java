package fi.jyu.mit.utils;

/**
 * A ComparablePair whose second item is Comparable as well.
 */
public class FullyComparablePair extends ComparablePair implements Comparable {

    /**
     * Creates a new pair with given items.
     * @param a the first Object, which must be Comparable
     * @param b the second Object
     */
    public FullyComparablePair(Object a, Object b) {
        super(a, b);
        // Only a is checked here. b must also be Comparable by the time compareTo reaches it.
        if (!(a instanceof Comparable))
            throw new IllegalArgumentException("a must be comparable");
    }


    /**
     * Constructs and initializes a pair with given <tt>Integer</tt> objects.
     *
     * @param a the first object.
     * @param b the second object.
     */
    public FullyComparablePair(int a, int b) {
        // No check is needed because Integer is Comparable.
        super(new Integer(a), new Integer(b));
    }

    /**
     * Compares the first element of the pair, if that is equal, compares
     * the last element of the pair
     */
    public int compareTo(Object o) {
        // Any Pair is accepted, not only this class. Its a must be comparable with this a.
        if (!(o instanceof Pair)) {
            throw new ClassCastException();
        }
        Pair p = (Pair)o;

        // Pairs are ordered by a first, and by b only when a ties.
        int result = ((Comparable)a).compareTo((Comparable)p.a);
        if (result == 0) {
            return ((Comparable)b).compareTo(((Comparable)p.b));
        } else {
            return result;
        }
    }

}
