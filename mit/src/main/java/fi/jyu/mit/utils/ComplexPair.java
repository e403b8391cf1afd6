package fi.jyu.mit.utils;

/**
 * Pari, jossa kahden otuksen tyypit eivät ole pakollisesti samoja.
 */
public class ComplexPair<A,B>
{

/** Esiintymän ensimmäinen komponentti.
 */
public A a;
/** Esiintymän toinen komponentti.
 */
public B b;

/**
 * Parametriton konstruktori antaa tyhjän parin.
 */
public ComplexPair()
{
	a = null;
	b = null;
}

/**
 * Asettaa parin komponentit.
 */
public ComplexPair(A a, B b)
{
	this.a = a;
	this.b = b;
}

/**
 * Pari on sama, jos molempien komponentit ovat yhtäsuuret.
 * Null-komponentti on sama vain kuin null.
 */
public boolean equals(Object o)
{
	if (!(o instanceof ComplexPair)) return false;

	ComplexPair c = (ComplexPair)o;
	// A null component matches only null; a non-null one uses equals.
	if (a != null  && b != null)
		return a.equals(c.a) && b.equals(c.b);
	else if (a != null)
		return a.equals(c.a) && b == c.b;
	else if (b != null)
		return b.equals(c.b) && a == c.a;
	else
		return a == c.a && b == c.b;

}

/**
 * Hajautuslukuna käytetään komponenttien hajautuslukujen summaa.
 */
public int hashCode()
{
	// With one null component the hash is the other's, so (x, null) hashes like x alone. With both
	// null, the hash is 0, so all such pairs hash alike.
	if (a == null && b == null)
		return 0;
	else if (a == null)
		return b.hashCode();
	else if (b == null)
		return a.hashCode();
	else
		return a.hashCode() + b.hashCode();
}

}
