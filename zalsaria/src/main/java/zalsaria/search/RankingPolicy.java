package zalsaria.search;

import java.util.Collection;
import java.util.Set;

/**
 * Interface for Ranking Policies (such as Vector space, PageRank, Hubs &
 * Authorities, etc.). RankingPolicy is implemented by ranking algorithms which
 * take each document separately and compute the result of the method
 * 'getRelevance' with this data.
 */

public interface RankingPolicy {
	/*
	 * FUNCTIONALITY
	 */

	/**
	 * This operation must perform the essential search routine over a domain,
	 * or, in case <code>domain == null</code>, over the complete data
	 * repository.
	 * 
	 * Further specification is given by the implementing classes.
	 * 
	 * @param domain
	 *            Set of document ids which indicates the data that must be
	 *            considered.
	 * @param query
	 *            Text to search or identify a similar document.
	 * @modifies This RankingPolicy must store any information necessary to
	 *           correctly obtain the relevance value to a specific document
	 *           representation (see GETRELEVANCE).
	 */
	public abstract void search(Set domain, String query);

	/**
	 * Gets the relevance computed for a document. During a routine of the
	 * behavior of RankingPolicy.search (see SEARCH), relevance must be
	 * calculate only the information provided by the document.
	 * 
	 * @param id
	 *            Id of the document over which the relevance
	 *            determination routine must be executed
	 * @returns a numeric value depending on the implementing classes.
	 *          Intuitively it is generally desired to correspond to the
	 *          realtive importance of a document in searchable domain. However,
	 *          the user must read documentation for the given instance to fully
	 *          understand specifics.
	 * @requires id is a valid document id
	 */
	public abstract double getRelevance(Integer id) ;


	/**
	 * Returns the documents which were visited by the search object. That is,
	 * which are registered in it s searchable domain. These could be the
	 * document IDs given by literal domains, or the IDs of the documents which
	 * contain the search terms. It depends on the focus of each specific class.
	 * 
	 * @effects returned value is a subset of domain given in search
	 */
	public abstract Set getRange();
	
	/**
	 * Each implementation of ranking policy must be able to return which fields are to be taken into account
	 * when indexing. 
	 * 
	 * @return a list of lucene field names that need to be searched by the
	 * Query Processor.
	 */
	
	public abstract Collection getSearchableFields (); 
	
	
}
