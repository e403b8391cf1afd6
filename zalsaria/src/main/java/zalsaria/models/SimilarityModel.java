package zalsaria.models;

import zalsaria.similarity.DataSimilarity;

/**
 * Holds the similarity used by subclass algorithms. It stays null until setSimilarity.
 */
public abstract class SimilarityModel {
    /** does not have to be always set - but if needed,
     * may not be null
     */
     private DataSimilarity sim = null;

    public void setSimilarity(DataSimilarity d) {
        sim = d;
    }

    public DataSimilarity getSimilarity() {
        return sim;
    }
}
