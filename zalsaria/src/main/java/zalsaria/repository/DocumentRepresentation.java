/*
 * Describes one indexed document for display: its id, its weighted terms, its URL and local file
 * name, and the visible property fields. Equality, hashing and ordering all depend on the id
 * alone. show opens the document in a viewer either as a local file or by URL.
 */
package zalsaria.repository;

import zalsaria.matrices.PropertyMatrix;
import zalsaria.matrices.TfIdfMatrix;
import zalsaria.search.SearchField;
import zalsaria.ui.DocumentViewer;

import fi.jyu.mit.matrices.SparseMatrix;
import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.StringLib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DocumentRepresentation implements Comparable {
  private ArrayList terms;

  private String url;

  private String filename;

  private Integer id;

  Map propertyMap = new TreeMap();

  public DocumentRepresentation(SparseMatrix termMatrix,
      SparseMatrix linkMatrix, SparseMatrix properties, Integer target,
      Collection searchableFields) {
    id = target;

    // Terms, URL and file name are filled only when the term matrix is a TfIdfMatrix. Otherwise
    // all three stay null, and show would then fail and report the error.
    if (termMatrix instanceof TfIdfMatrix) {
      terms = ((TfIdfMatrix)termMatrix).describeDocument(target);
      url = ((PropertyMatrix)properties).getProperty(target, "actualName");
      filename = ((PropertyMatrix)properties).getProperty(target, "filename");
    } else {
      terms = null;
    }

    for (Iterator it = searchableFields.iterator(); it.hasNext();) {
      SearchField field = (SearchField)it.next();
      // Only visible fields held in the property matrix are copied. The properties argument must
      // be a PropertyMatrix whenever such a field exists.
      if (field.isVisible()
          && field.getProcessorClass().equals(PropertyMatrix.class)) {
        propertyMap.put(field.getName(), ((PropertyMatrix)properties)
            .getProperty(target, field.getName()));
      }
    }
  }

  public Integer getId() {
    return id;
  }

  public ArrayList getTerms() {
    return terms;
  }

  public String getUrl() {
    return url;
  }

  public String getFilename() {
    return filename;
  }

  public Map getFields() {
    return propertyMap;
  }

  public Set getFieldNames() {
    return propertyMap.keySet();
  }

  public String getField(String name) {
    return (String)propertyMap.get(name);
  }

  public String getShortDescription() {
    return id.toString();
  }

  public String toString() {
    return getShortDescription();
  }

  /**
   * Two representations are equal when their ids are equal, matching hashCode and compareTo, so
   * sets and sorted collections treat one id as one document.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DocumentRepresentation) {
      DocumentRepresentation rep = (DocumentRepresentation)obj;
      return rep.id.equals(id);
    } else {
      return super.equals(obj);
    }
  }

  public int hashCode() {
    return id.intValue();
  }

  public int compareTo(Object o) {
    if (o instanceof DocumentRepresentation) {
      DocumentRepresentation rep = (DocumentRepresentation)o;
      return id.compareTo(rep.id);
    } else {
      throw new ClassCastException("Cannot compare DocumentRepresentation to "
          + o.getClass());
    }
  }

  public void show(String query, DocumentViewer viewer, boolean asLocal) {
    try {
      // The local file name is preferred when asLocal is set. Otherwise the URL is used, after
      // rewriting when needed.
      if (asLocal) {
        viewer.showFile(getFilename());
      } else {
        String url = getUrl();
        if (url.startsWith("file://")) {
          url = "file:///"
              + StringLib.catOnce(FileLib.getCurrentWorkingDirectory(), "/")
              + url.substring(7);
          url = url.replace('\\', '/');
        }
        viewer.showUrl(url);
      }
    } catch (Exception e) {
      ErrorLib.errorReport(e);
    }
  }
}
