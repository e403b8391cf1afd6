/*
 * Turns an HTML page into a Lucene document. assignRules installs regex-matched Digester rules
 * whose callbacks add body text, headers, the title, image alt text and link targets as fields of
 * currentDoc.
 */
package zalsaria.xmlrules;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RegexRules;
import org.apache.lucene.document.Field;
import org.apache.markupdigester.SetTextSegmentRule;

/**
	 * Ruleset for processing standard HTML,
	 * based on parsing with the digester using the StandardRegexMatcher
 */
public class HtmlRuleSet extends DigesterRuleSet {
		
		
		public void setContent(String s) {
			// Text segments of zero or one character are dropped.
			if (s.length()>1) currentDoc.add(Field.Text("content",s));
		}
		
		public void setHeader(String s) {
			// Header and title text goes into both "head" and "content", so it can be searched
			// either way.
			currentDoc.add(Field.Text("head",s));
			currentDoc.add(Field.Text("content",s));
		}
		
		public void setAlt(String s) {
			currentDoc.add(Field.Text("content",s));
		}
		
		public void setHref(String s) {
			// An unindexed field is stored with the document but cannot be searched.
			currentDoc.add(Field.UnIndexed("outlink",s));

		}
		
		/**
		 * Standard rules for processing and searching the HTML Document
		 */
		public void assignRules(Digester d) {
			
			d.clear();
			// Patterns are whole-path regular expressions checked by StandardRegexMatcher.
			d.setRules(new RegexRules(new StandardRegexMatcher()));
			
			// Copies the alt attribute to setAlt and the href attribute to setHref.
			d.addSetProperties(".*/img","alt","alt");
            d.addSetProperties(".*/a","href","href");

			SetTextSegmentRule r=new org.apache.markupdigester.SetTextSegmentRule("setContent"); 
			d.addRule("html/body/.*",r);
			
			addExclCallMethod(d,".*/(h1|h2|h3|h4|h5)","setHeader",0);
			
            addNullMethod(d,".*/(script|style)");
			addExclCallMethod(d,"html/head/title","setHeader",0);

		}
		
	}
