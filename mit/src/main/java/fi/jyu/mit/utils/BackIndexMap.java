package fi.jyu.mit.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Kartta, jonka jokaiseen avaimeen liittyy järjestetty joukko arvoja.
 */
public class BackIndexMap<KEY extends Comparable, VALUE extends Comparable>
{
public static void main (String[] args)
{
}
/** Karttaakseni käytän TreeMapia, jossa jokaisen mapin entryn (tietyn avaimen)
 *  kohdalla on TreeSet-olio, joka sisältää tälle avaimelle mapitetut arvot.
 */
private Map<KEY,TreeSet<VALUE>> content = new TreeMap<KEY,TreeSet<VALUE>>();

/**
 * Luo uuden tyhjän indeksin.
 */
public BackIndexMap()
{
}

/**
 * Poistaa indeksistä kaiken sisällön.
 */
public void clear()
{
	content.clear();
}

/** Palauttaa, sisältääkö indeksi annetun avaimen.
 */
public boolean containsKey(KEY key)
{
	return content.containsKey(key);
}

/** Palauttaa, sisältääkö indeksi annetun arvon.
 */
public boolean containsValue(VALUE value)
{
	// Scans every key's set, so cost grows with the whole index.
	Iterator<TreeSet<VALUE>> i = content.values().iterator();
	while (i.hasNext())
	{
		TreeSet<VALUE> a = i.next();
		if (a.contains(value))
		{
			return true;
		}
	}

	return false;
}

/**
 * Hakee parametrinä annettuun avaimeen liittyvän arvojoukon.
 */
public SortedSet<VALUE> get(KEY key)
{
	// Returns null for an unknown key. The set returned is the stored one, so changing it changes
	// the index.
	return content.get(key);
}

/**
 * Palauttaa, onko indeksi tyhjä.
 */
public boolean isEmpty()
{
	return content.isEmpty();
}

/**
 * Palauttaa indeksin avaimet.
 */
public SortedSet<KEY> keySet()
{
	// The cast holds because content is a TreeMap, whose key set is sorted by the keys' natural
	// order.
	return (SortedSet<KEY>) content.keySet();
}

/** Lisää avaimeen liittyvään joukkoon annetun arvon.
 */
public void put(KEY key, VALUE value)
{
	// get returns the set stored in the map, so adding to it updates the index in place. The put
	// below only matters for a new key.
	TreeSet<VALUE> last = (TreeSet<VALUE>) get(key);
	if (last == null) last = new TreeSet<VALUE>();
	last.add(value);
	content.put(key, last);
}

/**
 * Poistaa indeksistä avaimen.
 */
public void remove(KEY key)
{
	content.remove(key);
}

/**
 * Palauttaa Indeksin koon.
 */
public int size()
{
	// Counts keys, not values.
	return content.size();
}

/**
 * Palauttaa indeksin merkkijonoesityksen.
 */
public String toString()
{
	return StringFormatter.formatMapToLines(content);
}

}
