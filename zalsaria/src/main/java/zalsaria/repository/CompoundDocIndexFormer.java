/*
 * Lets one input file yield several Lucene documents. The recursive walk started by indexDocuments
 * hands each matching file to indexFile. Every document passed to finalizeDocument gets the name
 * fields and the next sequential id, and is written at once to the shared writer.
 */
package zalsaria.repository;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.Io;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/** Index former for cases where one file could contain multiple indexable documents */
public class CompoundDocIndexFormer extends GeneralIndexFormer {
  protected FileLib.FileActor getIndexer() {
    return new CompoundDocIndexer();
  }

  protected void finalizeDocument(Document doc, File file)
      throws IOException, Exception {
    resolveNameFields(doc, file);
    // The id is the current counter value, so documents taken from the same file still get
    // distinct ids: "0", "1", "2" and so on.
    doc.add(Field.UnIndexed("id", Integer.toString(indexNum)));
    writer.addDocument(doc);
    System.out.println("indexed doc " + indexNum);
    indexNum++;
  }

  /**
   * One counter is shared by every file of a run, and it starts at 0 for each new former instance.
   */
  protected int indexNum = 0;

  protected void indexFile(File file) throws IOException, Exception {}

  private class CompoundDocIndexer implements FileLib.FileActor {
    public void performAction(File srcFile) {
      try {
        Io.out().println("indexing documents from file" + srcFile);
        indexFile(srcFile);
        Io.out().println("processed " + srcFile);
      } catch (Exception e) {
        System.err.println("Warning: could not add file.");
        ErrorLib.errorReport(e);
      }
    }
  }
}
