package zalsaria.applications.upm;

import zalsaria.repository.HtmlDocumentRep;
import zalsaria.ui.DocumentViewer;

import fi.jyu.mit.matrices.SparseMatrix;
import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.StringLib;

import java.util.Collection;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;

public class UpmDocumentRep extends HtmlDocumentRep {

    String[] alts = null;
    String[] targets = null;
    String lastQuery;
    IndexReader ir = null;
    public UpmDocumentRep(SparseMatrix termMatrix,
			   SparseMatrix linkMatrix,
			   SparseMatrix properties, 
			   Integer target,
			   Collection searchableFields, IndexReader ir) {
	super(termMatrix, linkMatrix, properties, target, searchableFields);
	this.ir = ir;
    }
    
    
    /**
     * If the query names a media type, shows the media files whose alt text
     * matches the rest of the query; then shows the document itself.
     *
     * @param query the query used for obtaining the representation
     * @param v the viewer to use (same as <code>view.getDocumentViewer()</code>);
     *     given as parameter so that it can define a viewer where it will appear
     */
    public void show(String query, DocumentViewer v, boolean asLocal) {
	try {
	    String type = UpmIndexFormer.determineApproximateMediaType(query);
	    if (type != null) {
		Document d = ir.document(getId());
		String[] alts = d.getValues("alt");
		String[] targets = d.getValues("media");
		boolean found = false;
		// UpmHtmlRuleSet.addImg always adds one alt and one media value together, so index i of
		// each refers to the same image.
		if (alts != null && targets != null) {
		    // Skips the type name and the character after it, e.g. "photo:bridge" with type
		    // "photo" gives "bridge".
		    String queryAlt = query.substring(query.indexOf(type)+type.length()+1);
		    for(int i = 0; i < alts.length; i++) {
			if (StringLib.includesIgnoreCase(alts[i], queryAlt)) {
			    v.showFile(targets[i]);
			    found = true;
			}
		    }
		}
	    }
	} catch (Exception e) {
            ErrorLib.errorReport(e);
	}
	super.show(query, v, asLocal);
    }

}
