package zalsaria.xmlrules;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RegexRules;
import org.apache.lucene.document.Field;

/**
	A very simple ruleset for pure XML files, so we just place all text inside XML tags
	in the &quot;content&quot; field.
 */
public class XmlTextRuleSet extends DigesterRuleSet {

	public void setContent(String s) {
		currentDoc.add(Field.Text("content",s));
	}
	
	/**
	 * Standard rules for processing and searching the XML Document
	 */
	public void assignRules(Digester d) {
		
		d.clear();
		// No DTD validation, so files without a reachable DTD still parse.
		d.setValidating(false);
		d.setRules(new RegexRules(new StandardRegexMatcher()));
		
		// ".*" matches every element path, so all element text reaches setContent. Unlike
		// HtmlRuleSet, short strings are not filtered.
		addExclCallMethod(d,".*","setContent",0);

	}
	
}
