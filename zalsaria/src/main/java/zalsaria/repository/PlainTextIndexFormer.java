package zalsaria.repository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * An extension of UnitDocIndexFormer which indexes each line of a plain text
 * file into the 'content' field.
 * 
 * @see zalsaria.repository.UnitDocIndexFormer
 * @see zalsaria.repository.LuceneIndexFormer
 * @see zalsaria.repository.DocumentRepresentation
 * @see zalsaria.repository.LuceneRep
 */
public class PlainTextIndexFormer extends UnitDocIndexFormer {

	/**
	 * Each trimmed line, including blank ones, becomes its own 'content' field, added after the
	 * superclass fields. A line that cannot be added is reported and skipped.
	 */
	@Override
	protected Document indexDocument(File file) throws Exception {
		// Get document file
		
		// Prepare a new Lucene document
		Document d = super.indexDocument(file);
		
		// Add the content to the document
		BufferedReader is = null;
		try {
			is = new BufferedReader(new InputStreamReader(new FileInputStream(
					file)));
			while (true) {
				String s = is.readLine();
				if (s == null) {
					break;
				}
				s = s.trim();
				try {
					// Add all lines to the 'content' field 
					d.add(Field.Text("content", s));
				} catch (Exception e) {
					System.err.println("Couldn't read line: " + s);
				}

			}
		} finally {
			// The reader is closed even when reading throws part way through.
			if (is != null) {
				is.close();
			}
		}

		return d;
	}
}
