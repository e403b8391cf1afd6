package fi.jyu.mit.utils;

import java.util.Map;

/**
 * DoubleMap kaksisuuntaisen avainparin toteutukseen.
 */
public class  DoubleMap<T,V>
{

protected Map<T,V> amap;
protected Map<V,T> bmap;

public void clear(){
    amap.clear();
    bmap.clear();
    }
//------------------fundamental operations-------------------------------------
/**
 * Muodostaa avainparin, ja tallettaa sen molempiin suuntiin.
 */
protected void associate( T a , V b ){
   // Re-associating a key drops the reverse entry of its old value, unless another key has taken
   // that value since. Values shared by several keys keep only the last key in bmap.
   V old = amap.put(a,b);
   if (old != null && a.equals(bmap.get(old))) bmap.remove(old);
   bmap.put(b,a);
   }

/**
 * Lisää uuden avainparin.
 */
public void addAssociation(T a, V b){
     associate(a,b);
     }

/**
 * Hakee A-arvoa vastaavan B-arvon.
 */
public V getB(T a){
    return( amap.get(a) );
    }

/**
 * Hakee B-arvoa vastaavan A-arvon.
 */
public T getA(V b){
     return( bmap.get(b) );
     }
/**
 * Selvittää koon.
 */
public int getSize(){
     // Counts amap only.
     return amap.size();
     }

//------------------textual representation--------------------------------------

public String toString()
{
   StringBuffer sb = new StringBuffer();
   sb.append( StringFormatter.formatMapToLines( amap ) );
   sb.append( " - \n" );
   sb.append( StringFormatter.formatMapToLines( bmap ) );
   return( sb.toString() );
}
}
