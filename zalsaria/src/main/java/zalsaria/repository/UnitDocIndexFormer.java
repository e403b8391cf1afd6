package zalsaria.repository;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.Io;

import java.io.File;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * A LuceneIndexFormer which indexes each file as a separate document. It
 * supports multiple directories within a file.
 * 
 * 
 */

public class UnitDocIndexFormer extends GeneralIndexFormer {

	@Override
	protected FileLib.FileActor getIndexer() {
		return new DocIndexer();
	}

	private class DocIndexer implements FileLib.FileActor {

		/**
		 * Holds the "id" value of the next document. It advances only after addDocument succeeds,
		 * so files that fail leave no gaps in the ids.
		 */
		private int indexNum = 0;

		public void performAction(File srcFile) {
			try {
				Io.out().println("trying to index " + srcFile);
				// write document to index.
				Document d = UnitDocIndexFormer.this.indexDocument(srcFile);

				d.add(Field.UnIndexed("id", Integer.toString(indexNum)));

				UnitDocIndexFormer.this.writer.addDocument(d);
				indexNum++;
				Io.out().println("added " + srcFile);
			} catch (Exception e) {
				// A failing file is logged and skipped so that the rest of the directory walk
				// continues.
				System.err.println("Warning: could not add file.");
				ErrorLib.errorReport(e);
			}
		}
	}
}
