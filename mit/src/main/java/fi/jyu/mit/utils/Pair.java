package fi.jyu.mit.utils;

/**
 * Pari, jonka molemmat komponentit ovat samaa tyyppiä.
 */
public class Pair<T> extends ComplexPair<T,T>
{

/**
 * Asettaa parin komponentit.
 */
public Pair(T a, T b)
{
	super(a, b);
}

}
