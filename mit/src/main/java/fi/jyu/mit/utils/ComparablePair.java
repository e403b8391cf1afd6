package fi.jyu.mit.utils;

/**
 * Pari, jonka ensimmäinen komponentti voi olla mikä vain, ja jota
 * järjestettäessä käytetään (vain) toista komponenttia.
 */
public class ComparablePair extends Pair implements Comparable{

public ComparablePair(Object a, Object b)
{
	super(a, b);
	if (!(b instanceof Comparable))
		throw new IllegalArgumentException("b must be comparable");
}

public ComparablePair(Object a, double b)
{
	// Boxing as Double makes b Comparable.
	super(a, new Double(b));
}
/**
 * Vertaa järjestyksessä vain toiseen alkioon.
 */
public int compareTo(Object o)
{
	if (!(o instanceof Pair))
		throw new ClassCastException();

	Pair p = (Pair)o;

	// Only b decides the order, so sorted collections treat pairs with equal b as one element even
	// when a differs.
	return ((Comparable)b).compareTo((Comparable)p.b);
}

public boolean equals(Object o){
	if(!(o instanceof Pair)) return super.equals(o);
	return a.equals(((Pair)o).a) && b.equals(((Pair)o).b);
		}
/**
 * Palauttaa hajautuskoodin.
 */
public int hashCode() {
	// Requires non-null a and b.
	return a.hashCode()+b.hashCode();
}
}
