package zalsaria.applications.reuters;

import zalsaria.matrices.PropertyMatrix;
import zalsaria.repository.CompoundDocIndexFormer;
import zalsaria.repository.Configuration;
import zalsaria.repository.DigesterIndexFormer;
import zalsaria.search.SearchField;
import zalsaria.xmlrules.StandardRegexMatcher;

import fi.jyu.mit.utils.ErrorLib;

import java.io.File;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RegexRules;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.markupdigester.MarkupDigester;

/**
 * Special indexer to read the Reuters text corpus.
 */
public class ReutersIndexFormer extends CompoundDocIndexFormer {

    //// constants
    public static final String OLDID = "OLDID";
    public static final String NEWID = "NEWID";
    public static final String TOPICS = "TOPICS";
    public static final String CGISPLIT = "CGISPLIT";
    public static final String LEWISSPLIT = "LEWISSPLIT";
    public static final String DATE = "DATE";
    public static final String TOPICLIST = "TOPICLIST";
    public static final String PLACELIST = "PLACELIST";
    public static final String PEOPLELIST = "PEOPLELIST";
    public static final String ORGLIST = "ORGLIST";
    public static final String EXCHANGELIST = "EXCHANGELIST";
    public static final String COMPANYLIST = "COMPANYLIST";
    public static final String HEAD = "HEAD";
    public static final String DATELINE = "DATELINE";
    
    /**
     * Only these become searchable fields. HEAD and DATELINE are stored as text fields but are not
     * listed here.
     */
    private static String[] properties = {
	OLDID, NEWID, TOPICS, CGISPLIT, LEWISSPLIT, DATE,
	TOPICLIST, PLACELIST, PEOPLELIST, ORGLIST, EXCHANGELIST, COMPANYLIST
    };

    Digester digester = null;

    /**
     * Initialize the digester for usage.
     */
    public ReutersIndexFormer() {
	// One parser is reused for every file. Its rules are rebuilt at the start of each indexFile
	// call.
	digester = new MarkupDigester();
	// Not validating, so the corpus DTD is not checked. The DTD can still be redirected in
	// assignConfiguration.
	digester.setValidating(false);
	// make all properties to be searchable
	for (String s : properties) {
	    searchableFields.put(s, new SearchField(s, s, true,
					PropertyMatrix.class));
	}
    }

    /**
     * Internal class to store a set of sub-elements.
     */
    public static class SubNodeSet {
	private StringBuffer content = null;
	public String fieldName;
	public void addItem(String s) {
	    if (content == null)  content=new StringBuffer(s);
	    else { content.append(", "); content.append(s); }
	}
	public void setFieldName(String s) { this.fieldName = s; }
	public String toString() { return content == null ? "" : content.toString(); }
    }

    /**
     * Internal class storing information about a single Reuters document.
     */
    public static class SubDocument {
	Document doc = new Document();
	public void setOldId(String s) { doc.add(Field.UnIndexed(OLDID, s)); }
	public void setNewId(String s) { doc.add(Field.UnIndexed(NEWID, s)); }
	public void setTopics(String s) { doc.add(Field.UnIndexed(TOPICS, s)); }
	public void setLewisSplit(String s) {doc.add(Field.UnIndexed(LEWISSPLIT, s)); }
	public void setCgiSplit(String s) { doc.add(Field.UnIndexed(CGISPLIT, s)); }
	public void setDate(String s) { doc.add(Field.UnIndexed(DATE, s)); }
	public void setTitle(String s) { doc.add(Field.Text(HEAD, s)); 
	                                 doc.add(Field.Text("content", s)); }
	public void setDateLine(String s) { doc.add(Field.Text(DATELINE, s));
	                                    doc.add(Field.Text("content", s)); }
	public void setBody(String s) { doc.add(Field.Text("content", s)); }
	/**
	 * Called when a list element closes. Its field name has been set from the parameter given in
	 * addList.
	 */
	public void endNodeList(SubNodeSet s) {
	    doc.add(Field.UnIndexed(s.fieldName, s.toString()));
	}

    }

    /**
     * An individual sub-document has been read, so it is processed further.
     */
    public void endSubDocument(SubDocument d) throws IOException, Exception {
	finalizeDocument(d.doc, currentFile);
    }

    /**
     * Creates a SubNodeSet for each list element, appends each D child's text, sets its field name
     * and hands it to the enclosing SubDocument on close.
     */
    private void addList(String pattern, String propertyName) {
	digester.addObjectCreate(pattern, SubNodeSet.class);
	digester.addSetNext(pattern, "endNodeList");
	digester.addCallMethod(pattern+"/D", "addItem", 0);
	digester.addCallMethod(pattern, "setFieldName", 1);
	digester.addObjectParam(pattern, 0, propertyName);
    }

    /**
     * Sets up the Digester rules and parses the file, finalizing each
     * Reuters document found in it.
     */
    protected void indexFile(File f) throws IOException, Exception {
	System.out.println("now indexing: "+f);
	digester.clear();
	digester.setRules(new RegexRules(
                         new StandardRegexMatcher())); 
	// the regex rules rule ensure that the full path does not need to be
	// matched.
	digester.addObjectCreate("LEWIS/REUTERS", SubDocument.class);
	// Maps the OLDID attribute of each REUTERS element to setOldId. The lines below map their
	// attributes the same way; the date is the text of the DATE element.
	digester.addSetProperties("LEWIS/REUTERS", OLDID, "oldId");
	digester.addSetProperties("LEWIS/REUTERS", NEWID, "newId");
	digester.addSetProperties("LEWIS/REUTERS", TOPICS, "topics");
	digester.addSetProperties("LEWIS/REUTERS", LEWISSPLIT, "lewisSplit");
	digester.addSetProperties("LEWIS/REUTERS", CGISPLIT, "cgiSplit");
	digester.addCallMethod("LEWIS/REUTERS/DATE", "setDate", 0);
	addList("LEWIS/REUTERS/TOPICS", TOPICLIST);
	addList("LEWIS/REUTERS/PLACES", PLACELIST);
	addList("LEWIS/REUTERS/PEOPLE", PEOPLELIST);
	addList("LEWIS/REUTERS/ORGS", ORGLIST);
	addList("LEWIS/REUTERS/EXCHANGES", EXCHANGELIST);
	addList("LEWIS/REUTERS/COMPANIES", COMPANYLIST);
	digester.addCallMethod("LEWIS/REUTERS/TEXT/TITLE", "setTitle", 0);
	digester.addCallMethod("LEWIS/REUTERS/TEXT/DATELINE", "setDateLine", 0);
	digester.addCallMethod("LEWIS/REUTERS/TEXT/BODY", "setBody", 0);
	// Calls endSubDocument on this former, the object below each SubDocument on the stack.
	digester.addSetNext("LEWIS/REUTERS", "endSubDocument");
	// Must be set before parsing, since endSubDocument reads it for each document as it completes.
	currentFile = f;
	// This clears the object stack left by an earlier parse, not the rules added above. This
	// former is then pushed as the root.
	digester.clear();
	digester.push(this);
	digester.parse(f);
    }

    /**
     * Stores the configuration and installs an entity resolver
     * if the DTD is to be overridden.
     */
    public void assignConfiguration(Configuration c) {
	// A failure while installing the resolver is only reported. The configuration stays assigned
	// either way.
	conf = c;
	try {
	    if (conf.overrideDTD()) {
		digester.setEntityResolver(new DigesterIndexFormer.EntityMapResolver(
                                conf, conf.getEntityMap())); 
	    }
	} catch (Exception e) {
	    ErrorLib.errorReport(e);
	}
    }

    /**
     * Meaningful only while indexFile is parsing that file.
     */
    File currentFile = null;

}
