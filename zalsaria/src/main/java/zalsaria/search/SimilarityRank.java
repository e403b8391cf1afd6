package zalsaria.search;

import fi.jyu.mit.utils.CollectionLib;

import java.util.Collection;
import java.util.Set;

/** A similarity-based ranking policy which forms part of a vectorial or compound ranking model.
 */

public class SimilarityRank implements RankingPolicy{

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#getRelevance(java.lang.Integer)
	 */
	public double getRelevance(Integer id) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#search(java.util.Set, java.lang.String)
	 */
	public void search(Set domain, String query) {
	}

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#getRange()
	 */
	public Set getRange() {
		// The range is always empty, so a RankedSearcher using this policy returns an empty list.
		return CollectionLib.EMPTYSET ;
	}

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#getSearchableFields()
	 */
	public Collection getSearchableFields() {
		// With assertions off this returns null.
		assert false;
		return null;
	}

}
