/*
 * Configures the digester indexer for UPM HTML pages. Frame paths are redirected to the
 * directory's frame.htm, and the header plus four media fields are registered as searchable.
 * UpmHtmlRuleSet is installed when a configuration is assigned. Each representation is a
 * UpmDocumentRep holding the index reader, so its show method can use
 * determineApproximateMediaType and read the stored alt and media values.
 */
package zalsaria.applications.upm;

import zalsaria.matrices.PropertyMatrix;
import zalsaria.repository.Configuration;
import zalsaria.repository.DigesterIndexFormer;
import zalsaria.repository.DocumentRepresentation;
import zalsaria.repository.LuceneIndexFormer;
import zalsaria.search.SearchField;

import fi.jyu.mit.matrices.SparseMatrix;
import fi.jyu.mit.utils.StringLib;

import java.io.File;

import org.apache.lucene.index.IndexReader;

/**
 * Gets rid of frame documents (paths containing "fr_"),
 * and instead passes frame.htm of the same directory to the HTML indexer.
 */

public class UpmIndexFormer extends DigesterIndexFormer {


    /**
     * Replaces a path containing "fr_" with frame.htm in the same directory.
     * Throws the file away if such file does not exist.
     */
    public String resolveActualName(File f) throws LuceneIndexFormer.DocumentAbortedException {
	// The match is a substring anywhere in the path, directory names included. For example,
	// "x/fr_top.htm" maps to frame.htm inside "x".
	if (StringLib.includes(f.getPath(), "fr_")) {
	    String result = StringLib.catOnce(f.getParentFile().getPath(),
	                                      File.separatorChar)+
		            "frame.htm";
	    File g = new File(result);
	    // Throwing aborts this document, so a frame page without a frame.htm is skipped rather
	    // than indexed.
	    if (!g.exists()) throw new LuceneIndexFormer.DocumentAbortedException();
	    return result;
	}
	return f.getPath();
    }


	public UpmIndexFormer() {
	searchableFields.put(HEAD, new SearchField(HEAD, "Headers",
					true, PropertyMatrix.class)); 
	searchableFields.put(DRAW, new SearchField(DRAW, "Drawing",
					true, PropertyMatrix.class)); 
	searchableFields.put(PHOTO, new SearchField(PHOTO, "Photo",
					true, PropertyMatrix.class)); 
	searchableFields.put(VIDEO, new SearchField(VIDEO, "Video",
					true, PropertyMatrix.class)); 
	searchableFields.put(ANIM, new SearchField(ANIM, "Animation",
					true, PropertyMatrix.class)); 
    }

    /**
     * The rule set is assigned after the inherited configuration step, so it replaces whatever
     * rules that step left.
     */
    public void assignConfiguration(Configuration c) {
	super.assignConfiguration(c);
	rules = new UpmHtmlRuleSet();
    }
    
    static String DOC = "document";
    static String DRAW = "drawing";
    static String PHOTO = "photo";
    static String VIDEO = "video";
    static String ANIM = "animation";
    static String HEAD = "head";

    /**
     * Order decides ties. For example, "photo:cat drawing:x" returns drawing. A query with none of
     * the four prefixes returns null, and the representation then shows only the document.
     */
    public static String determineApproximateMediaType(String query) {
	if (StringLib.includes(query, DRAW+":")) return DRAW;
	else if (StringLib.includes(query, ANIM+":")) return ANIM;
	else if (StringLib.includes(query, PHOTO+":")) return PHOTO;
	else if (StringLib.includes(query, VIDEO+":"))  return VIDEO;
	else  return null;
    }

    public DocumentRepresentation getDocumentRep(SparseMatrix termMatrix, SparseMatrix linkMatrix, SparseMatrix properties, Integer target, IndexReader ir) {
	return new UpmDocumentRep(termMatrix, linkMatrix, properties, target, getSearchableFields(), ir);
    }
}
