package zalsaria.search;

import java.util.Set;

/**
 * Algorithm for searching documents within a document set.
 */

public interface SearchingAlgorithm {

	/**
	 * This function takes a domain and a query and returns a result list. No
	 * internal state must be modified on execution.
	 * 
	 * @param domain
	 *            Set of ids for which to perform the search.
	 * @param query
	 *            Requirements for satisfactory results. If it is a -similar to-
	 *            search, the query parameter must provide the document id around
	 *            which results must be searched.
	 * @requires The document collection on which the function is going to be
	 *           evaluated is correctly loaded and valid.
	 * @effects No internal state modified
	 */
	public ResultList searchData(Set domain, String query);
}
