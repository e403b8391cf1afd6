/*
 * Indexes HTML pages through HtmlRuleSet and adds visible fields for headers and for incoming and
 * outgoing links. It returns HtmlDocumentRep objects, so documents are labelled by their header
 * text.
 */
package zalsaria.repository;

import zalsaria.matrices.LinkMatrix;
import zalsaria.matrices.PropertyMatrix;
import zalsaria.search.SearchField;
import zalsaria.xmlrules.HtmlRuleSet;

import fi.jyu.mit.matrices.SparseMatrix;

import org.apache.lucene.index.IndexReader;

public class HtmlIndexFormer extends DigesterIndexFormer {
  static String HEAD = "head";

  static String INLINK = "inlink";

  static String OUTLINK = "outlink";

  public HtmlIndexFormer() {
    // Head is the only one of these three fields kept in the property matrix, so only it reaches
    // the representation's field map.
    searchableFields.put(HEAD, new SearchField(HEAD, "Headers", true,
        PropertyMatrix.class));
    searchableFields.put(INLINK, new SearchField(INLINK, "In links", true,
        LinkMatrix.class));
    searchableFields.put(OUTLINK, new SearchField(OUTLINK, "Out links", true,
        LinkMatrix.class));
    // The rule set is assigned here, and DigesterIndexFormer registers it with the parser on the
    // first indexed file.
    rules = new HtmlRuleSet();
  }

  public DocumentRepresentation getDocumentRep(SparseMatrix termMatrix,
      SparseMatrix linkMatrix, SparseMatrix properties, Integer target,
      IndexReader ir) {
    return new HtmlDocumentRep(termMatrix, linkMatrix, properties, target,
        getSearchableFields());
  }
}
