package zalsaria.repository;

import zalsaria.xmlrules.XmlTextRuleSet;

/**
 * An extension of UnitDocIndexFormer which indexes XML DocumentRepresentation
 * files as plain text. It basically instantiates the Digester algorithm with a
 * XmlTextRuleSet.
 * 
 * @see zalsaria.repository.LuceneIndexFormer
 * @see zalsaria.repository.DocumentRepresentation
 * @see zalsaria.repository.LuceneRep
 */
public class XmlTextIndexFormer extends DigesterIndexFormer {
	/**
	 * Creates a new object and sets the XmlTextRuleSet by default.
	 */
	public XmlTextIndexFormer() {
		super();
		// This runs after the superclass constructor, so it replaces any rule set that constructor
		// assigned.
		this.rules = new XmlTextRuleSet();
	}
}
