package zalsaria.similarity;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class SimilarityLib {
    
    
    
    /**
     *  Returns nearest neighbors to a given point in this group of objects.
     */
    
    public static SortedSet getNearest(Iterator localdomain, DataSimilarity sim, Integer root, double maxdist) {
        TreeSet result = new TreeSet();
        Iterator i = localdomain;
        // Distance is read as 1 minus similarity. For example, maxdist 0.3 keeps only items whose
        // similarity is strictly above 0.7.
        double minsim = 1d - maxdist;
        
        while (i.hasNext()) {
            Integer tested = (Integer)i.next();
            
            double d =
                    ((Double)sim.getSimilarity(root,tested)).doubleValue();
            
            if (d > minsim) result.add(tested);
        }
        
        return result;
    }

    
}
