/*
 * Combines several DataSimilarity measures into one weighted linear sum. Each measure is wrapped
 * in a decorator that serves as a DoubleWidget key in the inherited weight map. getSimilarity
 * first makes every decorator compute and cache its score for the pair, and the inherited
 * linearSum then combines those cached values with the stored weights. The domain reported is the
 * largest domain among the wrapped measures.
 */
package zalsaria.similarity;

import fi.jyu.mit.utils.DoubleWidget;
import fi.jyu.mit.utils.NormalizedWeightMap;

import java.util.Iterator;
import java.util.SortedSet;

/**
 *  Linear sum of similarity values specified in this class.
 */
public class ExtendedVectorSimilarity extends NormalizedWeightMap implements DataSimilarity<Integer> {
    /**
     * Equality and hash delegate to the wrapped measure, so two decorators around equal measures
     * count as one key in the weight map.
     */
    private class SimilarityWidgetDecorator implements DoubleWidget {
        public DataSimilarity content;
        
        double currentValue;
        
        SimilarityWidgetDecorator(DataSimilarity d) {
            content = d;
        }
        
        public boolean equals(Object o) {
            if (!(o instanceof SimilarityWidgetDecorator)) return super.equals(o);
            SimilarityWidgetDecorator x = (SimilarityWidgetDecorator)o;
            return content.equals(x.content);
        }
        
        public int hashCode() {
            return content.hashCode();
        }
        
        /**
         * Caches the score for one pair; getStateValue returns it until the next call.
         */
        public void setState(Integer a, Integer b) {
            currentValue = content.getSimilarity(a,b).doubleValue();
        }
        
        public DataSimilarity getSimilarity() {
            return content;
        }
        
        public double getStateValue() {
            return currentValue;
        }
    }
    
    public void put(DataSimilarity d, double weight) {
        super.put(new SimilarityWidgetDecorator(d), weight);
    }
    
    
    public Double getSimilarity(Integer a, Integer b) {
        Iterator i = weights.keySet().iterator();
        
        // Every decorator must be refreshed before linearSum runs, otherwise it would mix in
        // scores cached for an earlier pair.
        while (i.hasNext()) {
            ((SimilarityWidgetDecorator)i.next()).setState(a,b);
        }
        
        return new Double(linearSum());
    }
    
    public SortedSet<Integer> getDomain() {
        // Returns null when no measure has been added.
        if (weights.size()==0) return null;
        
        Iterator i = weights.keySet().iterator();
        
        if (!i.hasNext()) return null;
        
        SortedSet result = ((SimilarityWidgetDecorator)i.next()).getSimilarity().getDomain();
        
        while (i.hasNext()) {
            SortedSet potential = ((SimilarityWidgetDecorator)i.next()).getSimilarity().getDomain();
            // The largest set wins, and ties keep the earlier one; the domains are not merged.
            if (potential.size() > result.size()) result = potential;
        }
        
        return result;
    }
    
}
