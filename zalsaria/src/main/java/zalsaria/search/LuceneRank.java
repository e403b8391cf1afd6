package zalsaria.search;

import zalsaria.repository.LuceneIndexFormer;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.MathLib;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

/** 
 * This class provides a wraper for the Lucene Engine.
 * The specific characteristics of the search depend on the LuceneIndexFormer 
 * used and are not specified here.
 */
public class LuceneRank implements RankingPolicy 
{
	private Hits hits;
	/** The searcher that hits reads through; closed when the next search starts. */
	private IndexSearcher openSearcher;
	/**
	 * Maps document id to Lucene score for the last search. It holds only hits inside the domain
	 * with a non-zero score. Being a TreeMap, it iterates by ascending id, not by score.
	 */
	private Map content = new TreeMap();
	
	private Set domain;
	
	private Analyzer analyzer;
    
	private LuceneIndexFormer former; /* Used to retrieve document's representation*/
    
    private String luceneField;    
    
	// CONSTRUCTORS AND TYPE MANAGEMENT
	public LuceneRank(Analyzer analyzer, LuceneIndexFormer former) {
	    this.former = former;
	    this.analyzer = analyzer;  
	    
	    try {
            // equals and hashCode use only this field name.
            this.luceneField = former.getDefaultSearchFieldName();
        }        
        catch (Exception e) {ErrorLib.errorReport(e); assert false;}
	}
	
	
	/**
	 * Searches for the query in the object default search field
	 * over the complete index.
	 * @param query query for searching the index.
	 * @modifies GETRANGE, this
	 */
	public void search(String query){ search(null, query);}
	
	
	/** 
	 * Returns true if the both LuceneRanks search the same field.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LuceneRank))
			return super.equals(o);
		else {
			LuceneRank x = (LuceneRank) o;
			// Ranks on the same field are equal even when their analyzers or formers differ.
			return this.luceneField.equals (x.luceneField) ;
		}
	}
	@Override
	public int hashCode() {
		return this.luceneField.hashCode();
	}

	
	
	/**
	 * Returns a Hits object with the best matches obtained in the search.
	 * It takes the path to the index, the query string and the Analyzer used
	 * for indexing the corpus.
	 * @param queryString text of the query.
	 */
	private Hits luceneSearch(String queryString, String field){
		// Returns null if the index cannot be opened or the query cannot be parsed. After a
		// successful search the searcher stays open until the next search, because the returned
		// Hits keeps reading through it.
		Hits hits = null;
		
		try {
			if (openSearcher != null) openSearcher.close();
			openSearcher = null;
			IndexSearcher searcher = null; 
			try {				
				searcher = new IndexSearcher(former.getIndexDir()); 
			} catch (IOException e) {
				System.out.println("Unable to open index file: " +
				      former.getIndexDir());
				return null;
			}
			
			Query query = null;
		
			try {
				query = QueryParser.parse(queryString, field, analyzer);
			} catch (ParseException e) {
				searcher.close();
				System.out.println("Unable to parse: " + queryString);
				return null;
			}
			
			try {hits = searcher.search(query); openSearcher = searcher;}
			catch (IOException e) {
			    searcher.close();
				ErrorLib.errorReport(e);  			
				}
		} 
	    catch (Exception e) {ErrorLib.errorReport(e);}

		return hits;
    }	
    

	/**
	 * Searches for matches to the query using the @LuceneRank instance's 
	 * default search field and keeps a private reference to the result set, 
	 * the defined range and effects.
	 * also considers domain which is an 
	 * arbitrary set of ID's.
	 * @param domain arbitrary set of ID's
	 * @param query query for searching the index.
	 */
    public void search(Set domain, String query) {
        this.domain = domain;
        // If luceneSearch returned null, hits.length() throws. The exception is reported and
        // content stays empty after the clear.
        hits = luceneSearch(query, luceneField);
        if(content != null)
        	content.clear();
		try{
			if (hits.length() > 0){
			    for (int i=0; i < hits.length(); i++) {
			    	Integer current = new Integer(hits.id(i));
			    	
			    	if ((domain == null || domain.contains(current)) && !MathLib.isZero(hits.score(i))) //check whether within domain
			    		content.put (new Integer(hits.id(i)), new Double (hits.score(i))) ;
				}
			}
	    } 
	    catch (Exception e) {
        	ErrorLib.errorReport(e);
        }
	}

	
	/**
	 * This is a live view of content, and the next search clears it.
	 */
	public Set  getRange (){return content.keySet();}
	
	/**
	 * Ids outside the last result set score 0.
	 */
	public double  getRelevance (Integer id) {if (!content.containsKey (id)) return 0;else return ((Double)content.get (id)).doubleValue (); }
	
	
	public Hits getHits() {return hits;}
	
	
    
    public static void main ( String[] args ){}

	public Collection getSearchableFields() {
		try {
			return former.getSearchableFields();
		} catch (Exception e) {
			ErrorLib.errorReport (e);assert false;
		}
		return null;
	}
}
