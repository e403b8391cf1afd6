/*
 * Backs both directions of the DoubleMap with unordered HashMaps.
 */
package fi.jyu.mit.utils;

import java.util.HashMap;

/**
 * DoubleMap, joka käyttää HashMap-toteutusta.
 */
public class DoubleHashMap<T, V> extends DoubleMap<T, V>{

public DoubleHashMap(){
	super();
	amap = new HashMap<T, V>();
	bmap = new HashMap<V, T>();
	}
};
