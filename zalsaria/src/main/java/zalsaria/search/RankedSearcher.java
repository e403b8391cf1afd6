package zalsaria.search;

import java.util.Iterator;
import java.util.Set;

/**
 * This class implements a generic RankedSearcher which works directly with any
 * RankingPolicy instance.
 * 
 * 
 */

class RankedSearcher implements SearchingAlgorithm {

	public RankingPolicy myRankingPolicy;

	public RankedSearcher(RankingPolicy r) {
		this.myRankingPolicy = r;
	}

	/**
	 * Relevance is read from the same policy right after search, so that policy must not be
	 * searched by another caller in between. sort drops zeros and orders the list highest first.
	 */
	public ResultList searchData(Set data, String query) {
		myRankingPolicy.search(data, query);
		ResultList result = new ResultList();

		for (Iterator i = myRankingPolicy.getRange().iterator(); i.hasNext();) {
			Integer current = (Integer) i.next();
			double d = myRankingPolicy.getRelevance(current);
			result.add(current, d);
		}

		result.sort();
		return result;
	}

	// *************************
	// GLOBAL TESTING SECTION
	// *************************
	public static void main(String[] args) {

	} // END - Global Testing
}
