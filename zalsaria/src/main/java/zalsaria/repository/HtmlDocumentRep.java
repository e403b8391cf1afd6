/*
 * Shows an HTML document by its "head" property instead of its numeric id.
 */
package zalsaria.repository;

import fi.jyu.mit.matrices.SparseMatrix;

import java.util.Collection;

public class HtmlDocumentRep extends DocumentRepresentation {
  /**
   * Field initialisers run after the superclass constructor, so the property map is already filled
   * when "head" is read.
   */
  String title = getField("head");

  public HtmlDocumentRep(SparseMatrix termMatrix, SparseMatrix linkMatrix,
      SparseMatrix properties, Integer target, Collection searchableFields) {
    super(termMatrix, linkMatrix, properties, target, searchableFields);
  }

  public String getShortDescription() {
    return title;
  }
}
