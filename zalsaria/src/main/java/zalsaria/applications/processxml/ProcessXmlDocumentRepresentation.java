package zalsaria.applications.processxml;

import zalsaria.repository.DocumentRepresentation;

import fi.jyu.mit.matrices.SparseMatrix;

import java.util.Collection;

/**
 * A small refinement to generic document representation.
 */
public class ProcessXmlDocumentRepresentation extends DocumentRepresentation {
    public ProcessXmlDocumentRepresentation(SparseMatrix termMatrix,
					    SparseMatrix linkMatrix,
					    SparseMatrix properties, 
					    Integer target,
					    Collection searchableFields) {
	super(termMatrix, linkMatrix, properties, target, searchableFields);
    }

    
    /**
     * Overrides the short description displayed. In here, it will
     * return the collection followed by the main title.
     */
    public String getShortDescription() { 
	// Both fields are filled at indexing time: collection from the file path, maintitle from the
	// root element. Collection may be empty when no known name matched.
	return getField("collection")+": "+getField("maintitle");
    }

}
