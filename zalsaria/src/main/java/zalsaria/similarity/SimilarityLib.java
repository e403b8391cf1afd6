package zalsaria.similarity;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Static helper that collects the ids whose similarity to a root is above a threshold.
 */
public class SimilarityLib {
    
    
    
    /**
     *  Returns nearest neighbors to a given point in this group of objects.
     */
    
    public static SortedSet getNearest(Iterator localdomain, DataSimilarity sim, Integer root, double maxdist) {
        TreeSet result = new TreeSet();
        // Example: maxdist 0.2 gives minsim 0.8, and only scores strictly above 0.8 are kept.
        // CosineSimilarity and LinkSimilarity score the root 1, so it is kept if the iterator
        // yields it.
        double minsim = 1d - maxdist;
        
        while (localdomain.hasNext()) {
            Integer tested = (Integer)localdomain.next();
            
            double d =
                    sim.getSimilarity(root,tested).doubleValue();
            
            if (d > minsim) result.add(tested);
        }
        
        return result;
    }

    
}
