package fi.jyu.mit.utils;

/**
 * DoubleMap, joka tarjoaa myös oletuspalautuksen kohdealueella.
 */
public class  DoubleMapWithDefaults<T,V> extends DoubleHashMap<T,V> {
	
T defA = null;
V defB = null;

public void clear(){
    super.clear();
    // Defaults are reset along with the contents.
    defA = null;
    defB = null;
    }
//------------------fundamental operations-------------------------------------

/**
 * Hakee A-arvoa vastaavan B-arvon, tai oletusarvon, jos sitä ei löydy.
 */
public V getB(T a){
    V result = super.getB(a);
    // A key mapped to null also gets the default, the same as a missing key.
    if (result == null) 
    	result = defB;
    return( result );
    }

/**
 * Hakee B-arvoa vastaavan A-arvon, tai oletusarvon, jos sitä ei löydy.
 */
public T getA(V b){
    T result = super.getA(b);
    if (result == null)
    	result = defA;
    return( result );
    }
/**
 * Asettaa oletusarvot, jotka palautetaan, kun vastinetta ei löydy.
 */
public void setDefaults(T a, V b ){
    defA = a;
    defB = b;
    }
}
