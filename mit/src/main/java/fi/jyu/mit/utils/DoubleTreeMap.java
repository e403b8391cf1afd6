/*
 * Backs both directions with TreeMaps, so keys and values need a natural ordering.
 */
package fi.jyu.mit.utils;

import java.util.TreeMap;

/**
 * DoubleMap, joka käyttää TreeMap-toteutusta.
 */
public class DoubleTreeMap<T,V> extends DoubleMap<T,V>{

public DoubleTreeMap(){
    super();
    amap = new TreeMap<T,V>();
    bmap = new TreeMap<V,T>();
    }

};
