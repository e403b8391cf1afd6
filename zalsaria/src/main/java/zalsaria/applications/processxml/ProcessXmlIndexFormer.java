/*
 * Indexes ProcessXML files through the inherited digester-based indexer, using ProcessXmlRuleSet
 * to fill each Lucene document. The constructor registers five fields as searchable property
 * fields. After the inherited indexing, a collection field is added from the file's canonical
 * path. Representations handed out are ProcessXmlDocumentRepresentation, whose short description
 * joins the collection and maintitle fields.
 */
package zalsaria.applications.processxml;

import zalsaria.matrices.PropertyMatrix;
import zalsaria.repository.DigesterIndexFormer;
import zalsaria.repository.DocumentRepresentation;
import zalsaria.search.SearchField;

import fi.jyu.mit.matrices.SparseMatrix;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;

/**
 * Indexes the ProcessXml documents.
 */
public class ProcessXmlIndexFormer extends DigesterIndexFormer {

	public static final String MAINTITLE = "maintitle";
	public static final String TITLE = "title";
	public static final String ACTOR = "actor";
	public static final String DOCUMENT = "document";
	public static final String COLLECTION = "collection";

	public ProcessXmlIndexFormer() {
		rules = new ProcessXmlRuleSet();
		searchableFields.put(MAINTITLE, new SearchField(MAINTITLE,
				"Maintitle", true, PropertyMatrix.class));
		searchableFields.put(TITLE, new SearchField(TITLE,
				"Title", true, PropertyMatrix.class));
		searchableFields.put(ACTOR, new SearchField(ACTOR,
				"Actors", true, PropertyMatrix.class));
		searchableFields.put(DOCUMENT, new SearchField(DOCUMENT,
				"Document", true, PropertyMatrix.class));
		searchableFields.put(COLLECTION, new SearchField(COLLECTION,
				"Collection", true, PropertyMatrix.class));
	}

	// Indexes the file as usual and adds the collection name
	// resolved from the file's path.
    protected Document indexDocument(File f)
        throws IOException, Exception {
        Document d = super.indexDocument(f);
        // The collection field is added after the inherited indexing has filled the document. A
        // file under no known collection still gets the field, with an empty value.
        d.add(Field.Text(COLLECTION, resolveCollection(f)));
        return d;
    }
	
	
	/**
	 * The first substring found wins, checked in the order kaari, inforysa, promi, anywhere in the
	 * canonical path and case-sensitively. For example, ".../promi/kaari/a.xml" yields "kaari".
	 */
	private String resolveCollection(File f) throws IOException {
	    String s = f.getCanonicalPath();
	    if (s.indexOf("kaari") > -1) { return "kaari"; }
	    if (s.indexOf("inforysa") > -1) { return "inforysa"; }
	    if (s.indexOf("promi") > -1) { return "promi"; }
	    return "";
	}

	
	/**
	 * The index reader is not passed on; the representation gets only the matrices, target and
	 * searchable fields.
	 */
	public DocumentRepresentation getDocumentRep(SparseMatrix termMatrix, SparseMatrix linkMatrix, SparseMatrix properties, Integer target, IndexReader ir) {
	    return new ProcessXmlDocumentRepresentation(termMatrix, linkMatrix, properties, target, getSearchableFields());
	}
}
