package zalsaria.applications.upm;

import zalsaria.xmlrules.DigesterRuleSet;
import zalsaria.xmlrules.StandardRegexMatcher;

import fi.jyu.mit.utils.StringLib;

import java.io.File;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RegexRules;
import org.apache.lucene.document.Field;

/**
 * Extracts and categorizes metadata from a HTML document and stores it
 * to a Document structure that can later be directly indexed using
 * a Lucene Indexer.
 */
public class UpmHtmlRuleSet extends DigesterRuleSet {

    /**
     * Rule for parsing normal contents of the body.
     */
    public void setContent(String s) { 
	currentDoc.add(Field.Text("content", s));
    }

    /**
     * Rule for parsing headers and the title.
     */
    public void setHeader(String s) { 
	currentDoc.add(Field.Text("head", s));
	currentDoc.add(Field.Text("content", s));
    }

    /**
     * Set when an a element starts. An img nested in it completes later, so addImg resolves the
     * image's link against this href.
     */
    String lastHref = "";

    public void setHref(String s) { 
	lastHref = s;
	currentDoc.add(Field.UnIndexed("outlink", s));
    }

    public void addImg(ImgAttrs img) { 
	String targetField = "";
	// The media kind comes from a substring of src, checked in this order. An image matching none
	// is not indexed. "animaatio" maps to the animation field.
	if (StringLib.includes(img.src, "drawing"))targetField = UpmIndexFormer.DRAW;
	else if (StringLib.includes(img.src,  "photo")) targetField = UpmIndexFormer.PHOTO;
	else if (StringLib.includes(img.src,  "video")) targetField = UpmIndexFormer.VIDEO;
	else if (StringLib.includes(img.src,  "animaatio")) targetField = UpmIndexFormer.ANIM;
	else return;
	String altText = img.alt.trim();
	String path = "";
	// If the path cannot be resolved, path keeps its initial value and indexing goes on.
	try {
	    String currentDir = currentFile.getParent();
	    File target = new File(currentDir, lastHref);
	    path = target.getPath();
	} catch (Exception ex) { }

	// Duplicates are checked only within one media field. The same alt text under another kind is
	// still added.
	String[] s = currentDoc.getValues(targetField);
	if (s != null && s.length > 0) {
	    for(int i = 0; i < s.length; i++) {
		if (s[i].equals(altText)) return; // avoid indexing duplicates
	    }
	}
	// media and alt are always added together, keeping their values index-aligned for
	// UpmDocumentRep.show.
	currentDoc.add(Field.Text("content", altText));
	currentDoc.add(Field.UnIndexed("media", path));
	currentDoc.add(Field.UnIndexed("alt", altText));
	currentDoc.add(Field.Text(targetField, altText)); 
    }

    /**
     * Sits on top of the stack inside an img. The empty setContent and setHeader take the body and
     * header calls that would otherwise be made on it.
     */
    public static class ImgAttrs {
	String alt="";
	String src="";
	public void setLinkAlt(String s) { alt = s; }
	public void setLinkSrc(String s) { src = s; }
	public void setContent(String s) { }
	public void setHeader(String s) { }
    }

    /**
     * Actually assign the Digester rules.
     */
    public void assignRules(Digester d) {
	// specify regex matcher to allow matching only the the end part of the path
	d.clear();
	d.setRules(new RegexRules(new StandardRegexMatcher()));
	d.addObjectCreate(".*/a.*/img", ImgAttrs.class);
	d.addSetProperties(".*/a.*/img", "alt", "linkAlt");
	d.addSetProperties(".*/a.*/img", "src", "linkSrc");
	d.addSetNext(".*/a.*/img", "addImg");
	d.addSetProperties(".*/a", "href", "href");
	addExclCallMethod(d, "html/body/.*", "setContent", 0);
	addExclCallMethod(d, ".*/(h1|h2|h3|h4|h5)/.*", "setHeader", 0);
	addNullMethod(d, ".*/(script|style)");
	addExclCallMethod(d, "html/head/title", "setHeader", 0);
    }
    
}
