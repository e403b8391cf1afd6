package zalsaria.applications.processxml;

import zalsaria.xmlrules.DigesterRuleSet;
import zalsaria.xmlrules.StandardRegexMatcher;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RegexRules;
import org.apache.lucene.document.Field;

/**
 * Extracts and categorizes metadata from a ProcessXML document and stores it
 * to a Document structure that can later be directly indexed using
 * a Lucene Indexer.
 */
public class ProcessXmlRuleSet extends DigesterRuleSet {
    public void setContent(String s) {
	// Bodies of zero or one character add nothing to content.
	if (s.length() > 1) { currentDoc.add(Field.Text("content", s));  }
    }
    public void setMainTitle(String s) { 
	// The main title is stored as title too, and so also as content.
	currentDoc.add(Field.Text("maintitle", s)); setTitle(s); }
    public void setTitle(String s) { 
	currentDoc.add(Field.Text("title", s)); 
	currentDoc.add(Field.Text("content", s));  }
    public void setDocument(String s) { 
	currentDoc.add(Field.Text("document", s)); 
	currentDoc.add(Field.Text("content", s));  }
    public void setActor(String s) { 
	currentDoc.add(Field.Text("actor", s)); 
	currentDoc.add(Field.Text("content", s));  }

    /**
     * Actually assign the Digester rules.
     */
    public void assignRules(Digester d) {
	// specify regex matcher to allow matching only the end part of the path
	d.clear();
	d.setRules(new RegexRules(new StandardRegexMatcher()));
	d.addCallMethod("process/processInstance/actor", "setActor", 0);
	d.addCallMethod(".*/document", "setDocument", 0);
	d.addCallMethod("process", "setMainTitle", 0);
	d.addCallMethod("process/processInstance", "setTitle", 0);
	d.addCallMethod(".*/step", "setContent", 0);
	d.addCallMethod(".*/desc", "setContent", 0);
	d.addCallMethod(".*/flow", "setContent", 0);
    }
    
}
