/*
 * Provides the shared parts of building a Lucene index from the input directory. indexDocuments
 * opens a new index, walks every file matching the configured extension pattern and passes each to
 * the subclass's FileActor. Each document gets a stored local file name and a viewable URL.
 * Subclasses may prepare workingDocument, which indexDocument takes over. The searchable-field
 * table starts with content, file name and URL, and subclasses add their own fields.
 */
package zalsaria.repository;

import zalsaria.matrices.PropertyMatrix;
import zalsaria.matrices.TfIdfMatrix;
import zalsaria.search.SearchField;

import fi.jyu.mit.matrices.SparseMatrix;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.StringLib;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;

public abstract class GeneralIndexFormer implements LuceneIndexFormer {
  public static final String CONTENT = "content";

  public static final String FILENAME = "filename";

  public static final String ACTUALNAME = "actualName";

  protected Configuration conf;

  protected Map searchableFields = new TreeMap();

  public GeneralIndexFormer() {
    searchableFields
        .put(CONTENT, new SearchField(CONTENT, "Text content", false,
            TfIdfMatrix.class));
    searchableFields.put(FILENAME, new SearchField(FILENAME,
        "Local file name", false, PropertyMatrix.class));
    searchableFields.put(ACTUALNAME, new SearchField(ACTUALNAME,
        "File URL", false, PropertyMatrix.class));
    // Content is made the default field, and getDefaultSearchFieldName relies on at least one
    // default being present.
    getSearchField(CONTENT).setAsDefault();
  }

  protected abstract FileLib.FileActor getIndexer();

  public void assignConfiguration(Configuration config) {
    conf = config;
  }

  protected Document workingDocument = null;

  protected String name2Url(String path) {
    path = path.replace('\\', '/');

    if (!conf.LOCALFILES()) {
      int i = path.indexOf(conf.INPUTDIR());
      String base = "http://";
      if (!StringLib.isEmpty(conf.BASEHREF())) {
        base = conf.BASEHREF();
      }

      String plainName = path.substring(i + conf.INPUTDIR().length(),
          path.length());
      plainName = plainName.replaceAll(".*@", "");

      path = base + plainName;
    } else {
      path = "file://" + path;
    }

    return path;
  }

  /** Extracts information from a document contained in a file.
   * Method usually overriden in subclasses.
   * @param file document source
   * @return created index document */
  protected Document indexDocument(File file) throws IOException, Exception {
    Document doc;
    // The prepared document is taken over and the field cleared, so it cannot leak into the next
    // file.
    if (workingDocument == null) {
      doc = new Document();
    } else {
      doc = workingDocument;
    }
    workingDocument = null;

    resolveNameFields(doc, file);

    return doc;
  }

  protected String resolveActualName(File file)
      throws LuceneIndexFormer.DocumentAbortedException {
    try {
      List exts = conf.getViewExtensions();
      // The leading character is dropped before comparing, because alternates below are built as
      // "." plus the extension. For a.xml with [html, pdf], a.html is tried first, then a.pdf.
      if (exts.contains(FileLib.getExtension(file).substring(1))) {
        return file.getPath();
      }

      for (Iterator it = exts.iterator(); it.hasNext();) {
        String ext = (String)it.next();
        File alt = FileLib.getFileWithAlternateExtension(file, "." + ext);
        if (alt.exists()) {
          return alt.getPath();
        }
      }

      if (file.exists()) {
        return file.getPath();
      } else {
        return "";
      }
    } catch (Exception e) {
      // Any failure aborts only this document.
      throw new LuceneIndexFormer.DocumentAbortedException();
    }
  }

  protected void resolveNameFields(Document doc, File file)
      throws LuceneIndexFormer.DocumentAbortedException {
    doc.add(Field.UnIndexed(FILENAME, file.getPath()));
    String act = name2Url(resolveActualName(file));
    doc.add(Field.UnIndexed(ACTUALNAME, act));
  }

  public Collection getSearchableFields() {
    return searchableFields.values();
  }

  public SearchField getSearchField(String name) {
    return (SearchField)searchableFields.get(name);
  }

  protected IndexWriter writer = null;

  public void indexDocuments(Analyzer analyzer) throws IOException, Exception {
    try {
      // The final true creates a new index, replacing whatever was in the index directory.
      writer = new IndexWriter(conf.INDEXDIR(), analyzer, true);
      // The pattern is a regex: an extension setting of "xml|html" gives ".*\.(xml|html)".
      FileLib.recursiveFileProcessor(new File(conf.INPUTDIR()),
          ".*\\.(" + conf.EXTENSION() + ")", getIndexer());
    } finally {
      // The writer is optimised and closed even if the walk throws, so the index on disk is left
      // complete.
      if (writer != null) {
        writer.optimize();
        writer.close();
      }
    }
  }

  public String getDefaultSearchFieldName() {
    // Values come in key order from the TreeMap, so if several fields were marked default, the
    // first name alphabetically wins.
    for (Iterator it = getSearchableFields().iterator(); it.hasNext();) {
      SearchField field = (SearchField)it.next();
      if (field.isDefault()) {
        return field.getName();
      }
    }

    assert false;
    return null;
  }

  public DocumentRepresentation getDocumentRep(SparseMatrix termMatrix,
      SparseMatrix linkMatrix, SparseMatrix properties, Integer target,
      IndexReader ir) {
    return new DocumentRepresentation(termMatrix, linkMatrix, properties,
        target, getSearchableFields());
  }

  public String getIndexDir() {
    return conf.INDEXDIR();
  }
}
