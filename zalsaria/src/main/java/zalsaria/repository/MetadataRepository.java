package zalsaria.repository;

import zalsaria.search.RankingPolicy;
import zalsaria.similarity.DataSimilarity;

import java.util.ArrayList;

///Those classes which are able to handle metadata extracted from raw data extend from this class.
///
public abstract class MetadataRepository {
	
	/**
	 * True while the repository is open.
	 */
	
	protected boolean opened = false;
	
	/**
	 * Returns true if the repository has been opened with {@code openRepository} method,
	 * false otherwise.
	 */
	public boolean isOpened(){ return opened;}

	/**
	 * Open the repository so that it can be used.
	 * @ensures isOpened()
	 */
	public void openRepository () throws Exception{ opened = true;}
	
	/**
	 * Closes the repository, thus freeing all the resources <code>openRepository</code> allocated. 
	 * @requires this may be closed
	 * @ensures isOpened () = false
	 */
	public void closeRepository (){ opened = false; getConfiguration().dispose();}
	
	/**
	 * Forms a repository, by parsing rawText and metadata files, and getting it ready for use.
	 * @requires Configuration has been properly initialized and validated.
	 */
	public abstract void formRepository () throws Exception ;
	
	/**
	 * Gets a representation of a document, that is, the actual metadata information for a given document.
	 * The specific contents dapend on the repository structure. The ID is an integer number to identify 
	 * correctly the instance of the document in the repository.
	 * @param id the document id
	 * @requires isOpened (), id is a valid document id
	 */
	public abstract DocumentRepresentation getDocumentRep(Integer id);
	
	/**
	 * Returns the default similarity for this repository
	 */
	public abstract DataSimilarity getDefaultSimilarity();
	
	/**
	 * Returns the default ranking policy for this repository
	 */
	public abstract RankingPolicy getDefaultRanking();

	/**
	 * Returns a ArrayList that contains the models that can be used to cluster this.
	 * @returns List of strings with names of all supported algorithms.
	 */
	public abstract ArrayList supportedClusteringModels () ;
	
	/**
	 * Returns the current configuration of the repository
	 */
	public abstract Configuration getConfiguration();
}
