package zalsaria.matrices;

import zalsaria.repository.LuceneMetadataRepository;
import zalsaria.repository.MetadataRepository;

import fi.jyu.mit.matrices.DataMatrix;
import fi.jyu.mit.matrices.MatrixSetup;
import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.Io;
import fi.jyu.mit.utils.StringLib;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;

/**
 * A matrix of the hyperlinks of a document corpus.
 * This matrix contains the number of links
 * between each pair of documents.
 *
 */
public class LinkMatrix extends DataMatrix {
	
	/**
	 * Carries the index reader plus the input path, base href and localfiles flag that decide how
	 * each outlink value is turned into a URL.
	 */
	public static class Setup extends TfIdfMatrix.Setup {
		String inputpath;
		String basehref;
		boolean localfiles;
		
		public Setup(IndexReader ir, String inputpath, String basehref,
				boolean localfiles) {
			super(ir);
			this.inputpath = inputpath;
			this.basehref = basehref;
			this.localfiles = localfiles;
		}
				
		public Class targetClass() {
			return LinkMatrix.class;
		}
	}
	
	/**
	 * Maps the URLs of the documents to integer identifiers.
	 * Initially the URLs of the documents are read, and given
	 * non-negative integer identifiers. During document processing
	 * the URLs that are not found (e.g. there is a link to a page
	 * that has not formerly been processed) will be given negative
	 * integer identifiers.
	 * The keys of the map are Strings, for URLs, and 
	 * values are Integers giving the identifiers for those URLs.
	 */
	private Map urlMap = new TreeMap();
	
	/**
	 * The next negative URL id to be given.
	 */
	private int negativemax = -1;
	
	/**
	 * Minimum link value in the matrix.
	 */
	private int minLinkValue = 0;
	
	/**
	 * Maximum link value in the matrix.
	 */
	private int maxLinkValue = 0;
	
/**
 * Creates a new instance of LinkMatrix.
 */
public LinkMatrix() {
	defaultValue = new Integer(0);
}

/**
 * Creates a new instance of LinkMatrix.
 * @param filename file where the object has been saved to
 */
public LinkMatrix(String filename) {
	super(filename, new Integer(0));
}

/**
 * Adds a hyperlink between two documents.
 * @param from identifier of the document that contains the hyperlink
 * @param to identifier for the document that the hyperlink points to
 */
public void addLink(Integer from, Integer to) {
	// The target is the column and the source is the row. An unset pair reads as the default 0, so
	// the first link between two documents stores 1.
	Integer c = (Integer)get(to, from);
	Integer res = new Integer(c.intValue() + 1);
	// Only the maximum is updated here; it tracks the largest link count seen so far.
	if (res.intValue() > maxLinkValue) maxLinkValue = res.intValue();
	set(to, from, res);
}

/**
 * Adds a hyperlink between two documents.
 * @param from identifier of the document that contains the hyperlink
 * @param to identifier for the document that the hyperlink points to
 */
public void addLink(int from, int to) {
	addLink(new Integer(from), new Integer(to));
}

/**
 * @see fi.jyu.mit.matrices.DataMatrix#doFormMatrix(fi.jyu.mit.matrices.MatrixSetup)
 */
protected void doFormMatrix(MatrixSetup params) {
	doFormMatrix((Setup)params);
}

protected void doFormMatrix(Setup params) {
	formLinkMatrix(params.ir, params.inputpath, params.basehref, 
			       params.localfiles);
}

private void formLinkMatrix(IndexReader ir, String inputpath, String basehref,
					        boolean localfiles) {
	
	// map document URLs to integer identifiers:
	urlMap.clear();
	// Reset so that unknown URLs are numbered from -1 again on every rebuild.
	negativemax = -1;
	for (int i = 0; i < ir.maxDoc(); i++) {
		try {
			String s = ir.document(i).get("actualName");
			// A document number becomes the URL's id. If two documents share an actualName, the
			// later one replaces the earlier. A document that cannot be read is reported and gets
			// no id.
			urlMap.put(s, new Integer(i));
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}
	// Generate the actual matrix:
	File f = new File(inputpath);
	for (int i = 0; i < ir.maxDoc(); i++) {
		try {
			Document d = ir.document(i);
			String[] t = d.getValues("outlink");
			if (t != null) {
				for (int j = 0; j < t.length; j++) {
					try {
						String u = null;
						if (localfiles) {
							// Local file names are resolved against the input path, as the
							// index former builds the documents' file:// URLs.
							u = StringLib.convertLocalFilenameToUrl(
								    t[j], "file://", f.getPath());
						} else {
							u = StringLib.convertFilenameToUrl(t[j], basehref);
						}
						// The first unknown URL gets -1, the next -2, and so on. A repeated link
						// to the same unknown URL reuses its id.
						if (!urlMap.containsKey(u)) {
							urlMap.put(u, new Integer(negativemax));
							// the link points to a page that was not
							// stored into the database
							negativemax--;
						}
						// Repeated links from one document to the same target add up, so the value
						// counts links rather than just recording that one exists.
						addLink(new Integer(i), (Integer)urlMap.get(u));
					} catch (MalformedURLException e) {
						// Only this link is dropped; the rest of the document's outlinks are still
						// processed.
						System.out.println("Discarding link " + t[j]);
					}
				}
			} // else the document does not have outlinks
		} catch (Exception e) {
			// Any other failure abandons the remaining outlinks of this document only.
			ErrorLib.errorReport(e);
		}
	}
}

/**
 * @see java.lang.Object#toString()
 */
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append(urlMap.toString()); sb.append("\n");
	sb.append(super.toString());
	return sb.toString();
}

public static void main(String[] args) {
	try {
		MetadataRepository met = new LuceneMetadataRepository();
		IndexReader ir = IndexReader.open(met.getConfiguration().INDEXDIR());
		LinkMatrix m = new LinkMatrix();
		m.formLinkMatrix(ir, met.getConfiguration().INPUTDIR(),
						 met.getConfiguration().BASEHREF(),
						 met.getConfiguration().LOCALFILES());
		Io.print(m.toString());
		m.toMatlabMatrix("matlab/linkmatrix.txt");
		ir.close();
	} catch (Exception e) {
		ErrorLib.errorReport(e);
	}
}

/**
 * @return the global minimum link value in the matrix
 */
public int getMin() {
	return this.minLinkValue;
}

/**
 * @return the global maximum link value in the matrix
 */
public int getMax() {
	return this.maxLinkValue;
}

}
