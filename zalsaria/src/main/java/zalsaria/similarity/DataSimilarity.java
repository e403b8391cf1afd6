/*
 * Contract for a pairwise similarity score and the sorted set of elements it covers.
 */
package zalsaria.similarity;

import java.util.SortedSet;

/**
 *  A similarity measure abstraction.
 */
public interface DataSimilarity<T> {
    
    public abstract Double getSimilarity(T a, T b);
    
    public abstract SortedSet<T> getDomain();
}
