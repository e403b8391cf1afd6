package zalsaria.repository;

import zalsaria.search.SearchField;

import fi.jyu.mit.matrices.SparseMatrix;

import java.io.IOException;
import java.util.Collection;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;

/**
 * Interface for Index formers
 * @see zalsaria.repository.UnitDocIndexFormer
 * @see zalsaria.repository.DigesterIndexFormer
 * @see zalsaria.repository.PlainTextIndexFormer
 * @see zalsaria.repository.XmlTextIndexFormer
 */
public interface LuceneIndexFormer {
	/**
	 * A DocumentAbortedException is thrown when a LuceneIndexFormer cannot
	 * index a certain document. It should be thrown when the document failed
	 * a document filter.
	 */
	public static class DocumentAbortedException extends Exception {}
	
	/**
	 * Indexes all the given documents.
	 * @param analyzer an Analyzer to use for the process
	 */
	public void indexDocuments(Analyzer analyzer) throws IOException, Exception;
	
	/**
	 * Sets the configuration for the related LuceneRepository. 
	 * 
	 * This method MUST be called before any formers are used.
	 * 
	 * @requires c is a configuration for this repository
	 * @modifies this
	 * @effects initializes settings according to the specifications in c.
	 *
	 */
	public void assignConfiguration(Configuration c);
	
	/**
	 * Returns the dir where the index is.
	 */
	public String getIndexDir();
	
	/**
	 * Returns a list of each field which must be searched by the search
	 * engine.
	 * 
	 * @return a list of lucene field names that need to be searched by the
	 * Query Processor.
	 */
	
	public Collection getSearchableFields (); 
	
	/** 
	 * Only return the field whose name matches the string specified in the parameter, or null if no field exists with that name.
	 * @param name the name of the field that must be matched
	 * @requires name is a valid name for the current document representation 
	 */
	public SearchField getSearchField (String name) ;
	
	/** 
	 * Only return the name of the default field (see @SearchField).
	 */
	public String  getDefaultSearchFieldName () ;
	
	/**
	 * Returns the representation of the document identified by locator. The caller must supply the
	 * term, property and link matrices and the open reader on every call, because none of them are
	 * passed to the former in any other method.
	 */
	public DocumentRepresentation  getDocumentRep(SparseMatrix termMatrix, SparseMatrix linkMatrix, SparseMatrix properties, Integer locator, IndexReader reader) ;
}
