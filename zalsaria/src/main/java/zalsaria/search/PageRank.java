/*
 * Gives a ranking policy that ranks nothing: relevance is always 0, the range is null and both
 * search overloads do nothing.
 */
package zalsaria.search;

import java.util.Iterator;
import java.util.Set;

public abstract class PageRank implements RankingPolicy {

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#getRelevance(java.lang.Integer)
	 */
	public double getRelevance(Integer id) {
		return 0;
	}

	/**
	 * Overload taking an Iterator; it is separate from RankingPolicy's search(Set, String).
	 */
	public void search(Iterator domain, String query) {
	}

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#getRange()
	 */
	public Set getRange() {
		return null;
	}

	/* (non-Javadoc)
	 * @see zalsaria.search.RankingPolicy#search(java.util.Set, java.lang.String)
	 */
	public void search(Set domain, String query) {
	}

}
