package zalsaria.matrices;

import fi.jyu.mit.matrices.DataMatrix;
import fi.jyu.mit.matrices.MatrixSetup;
import fi.jyu.mit.utils.ComparablePair;
import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.Io;
import fi.jyu.mit.utils.MathLib;
import fi.jyu.mit.utils.StringFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.index.TermEnum;

/**
 * In this product the documents are represented as
 * vectors in the word space.
 * <ul>
 *  <li>each word that occurs in the document is represented as
 *      dimension in the vector space of that document</li>
 *  <li>for each word that occurs in the document, the weight of the 
 *      dimension of the document vector is the product of the TF(T,D) and
 *      IDF(T). TF(T,D)</li>
 *  <ul><li> TF is the number of times the word appears in document D
 *      </li></ul>
 *  <li>IDF(T) is the natural logarithm of (N / #T) <br>
 *  <ul>
 *   <li>where N = number of documents in the collection and #T is
 *       the number of documents that contain the word T
 *  </ul>
 *  <li>Additionally, the weights might be divided by the largest
 *      term frequency of the document.</li>
 * </ul>
 *
 */
public class TfIdfMatrix extends DataMatrix<Integer,String,Double> {

	static final long serialVersionUID = 2;
	
	// different weighting schemes
	
	/**
	 * Without the idf, the weight is 1 if the term occurs in the document, 
	 * and 0 if not.
	 */
	private static final int BOOLEAN = 0;
	
	/**
	 * Without the idf, the weight is the term frequency in the document.
	 */
	private static final int TF = 1;
	
	/**
	 * The tf-idf weight divided by the largest term frequency
	 * of the document.
	 */
	private static final int TFIDF = 2;
	
	/**
	 * Without the idf, the term frequency divided by the largest
	 * term frequency of the document.
	 */
	private static final int NTF = 3;

	/**
	 * The scheme is fixed here. With NTF, the idf factor is computed but not stored.
	 */
	private static final int WEIGHTSCHEME = NTF;	
	
	public static class Setup implements MatrixSetup {
		
		public IndexReader ir;
		
		public Setup(IndexReader ir) {
			this.ir = ir;
		}
				
		public Class targetClass() {
			return TfIdfMatrix.class;
		}
	}
	
/**
 * Creates a new instance of TfIdfMatrix.
 */
public TfIdfMatrix() {
	defaultValue = new Double(0);
}

/**
 * Creates a new instance of TfIdfMatrix.
 * @param filename file where the object has been saved to
 */
public TfIdfMatrix(String filename) {
	super(filename, new Double(0));
}

/**
 * Determines whether a word will be filtered from the document content.
 * @param ir document collection, that is being processed
 * @param te contains the word and its current frequency in the collection,
 * 	        as well as the number of documents that contain that word
 * @return true if the word is to be included to the word set,
 *         false if it is to be filtered.
 */
private boolean stopFilter(IndexReader ir, TermEnum te) {
	// Collections of fewer than 10 documents keep every term.
	if (ir.numDocs() < 10) return true; // no filtering for small collections
	// A term is kept if it occurs in at least 2 documents and in at most three quarters of them.
	// For example, with 100 documents, a term in 2 to 75 documents is kept, but one in 76
	// documents is not.
	return (te.docFreq() > 1 && // omit the rare words
		   4 * te.docFreq() <= 3 * ir.numDocs()); // omit the frequent ones
}

/**
 * @see fi.jyu.mit.matrices.DataMatrix#doFormMatrix(fi.jyu.mit.matrices.MatrixSetup)
 */
protected void doFormMatrix(MatrixSetup s) throws Exception {
	doFormMatrix((Setup)s);
}

protected void doFormMatrix(Setup s) throws Exception {
	formTfIdf(s.ir);
}

private void formTfIdf(IndexReader ir) throws IOException {
	// One TermDocs is reused for every term through seek.
	TermDocs td = ir.termDocs();
	TermEnum te = ir.terms();
	content.clear();
	while (te.next()) {
		if (!stopFilter(ir,te)) continue;
		Term t = te.term();
		// The filter runs before this field check, so it applies to terms of every field. Only
		// terms of the content field become columns.
		if (t.field().equals("content")) {
			td.seek(t);
			while (td.next()) {
				Integer currentdoc = new Integer(td.doc());
				// The first pass stores the raw term frequency, or 1 under BOOLEAN.
				if (WEIGHTSCHEME == BOOLEAN)
				{
					if (td.freq() > 0) set(t.text(), currentdoc, new Double(1.0));
				} else {
					set(t.text(), currentdoc, new Double(td.freq()));
				}
			}
		} // else this is part of the document title, which is ignored
	}
	if ((WEIGHTSCHEME == TFIDF) || (WEIGHTSCHEME == NTF))
	{
		// the largest term frequency of each document, indexed by document id
		double[] a = new double[ir.maxDoc()];
		// Document ids index this array directly, so it has room for every document number.
		Iterator i = columns();
		while (i.hasNext()) {
			Map m = getColumn(i.next());
			Iterator j = m.keySet().iterator();
			while (j.hasNext()) {
				Integer docId = (Integer)j.next();
				double val = ((Double)(m.get(docId))).doubleValue();
				if (val > a[docId.intValue()]) a[docId.intValue()] = val;
			}
		}
		// A TermEnum cannot be rewound, so a new one is opened. The second pass must apply the
		// same filter so that it visits exactly the terms stored in the first pass.
		te.close();
		te = ir.terms();
		while (te.next()) {
			if (!stopFilter(ir, te)) continue;
			Term t = te.term();
			if (t.field().equals("content")) {
				SortedMap m = (SortedMap)content.get(t.text());
				td.seek(t);
				// idf = ln(N / df). For example, N = 100 and df = 10 give about 2.303.
				double idf = Math.log(((double)ir.numDocs()) / te.docFreq());
				while (td.next()) {
					Integer currentdoc = new Integer(td.doc());
					// For example, tf 3, a largest tf of 6 and idf 2.303 give 1.151 under TFIDF
					// and 0.5 under NTF. The divisor is at least the term's own frequency, so it
					// is never 0.
					Double result = new Double((((Double)m.get(currentdoc)).doubleValue() * idf) / a[td.doc()]);
					// scale by the largest term frequency of the document
					if (WEIGHTSCHEME == TFIDF) {
						set(t.text(), currentdoc, result);
					} else { // WEIGHTSCHEME == NTF
						set(t.text(), currentdoc, new Double(((Double)m.get(currentdoc)).doubleValue() / a[td.doc()]));
					}
				}
			}
		}
	}
	td.close();
	te.close();
}

/**
 * Represents the words that best apply to a document or 
 * a group of documents.
 */
public class TermWeight implements Comparable {
	/**
	 * The word
	 */
	String term;
	/**
	 * How good the word suits to describe the document, the higher
	 * the value, the better the word suits.
	 */
	Double weight;
	
	public TermWeight(String term, Double weight) {
		this.term = term; this.weight = weight;
	}
	
	/**
	 * Compares the weights of the words.
	 */
	public int compareTo(Object o) {
		// Orders by weight only, so sorting in reverse order puts the heaviest word first.
		return MathLib.compareTo(getWeight(), ((TermWeight)o).getWeight());
	}
	
	public String getTerm() { return term; }
	public double getWeight() { return weight; }
}

/**
 * Gives the words that best represent a group of documents, and the
 * average weight of each in those documents.
 * The list of words is always gained from the whole document corpus.
 * @param docs ids of the documents that are described.
 * @return at most ten words with their weights, one per line.
 */
public String describeCluster(Set<Integer> docs) {
	// this implementation is quite heavy at larger corpuses
	ArrayList<TermWeight> a = new ArrayList<TermWeight>();
	Iterator i = content.keySet().iterator();
	while (i.hasNext()) {
		String t = (String)i.next();
		TermWeight currentTerm = new TermWeight(t, 0.0);
		Map<Integer,Double> m = (Map)content.get(t);
		for (Integer doc : docs) {
			// A document without the term adds nothing but still counts in the divisor. For
			// example, weights 0.6 and none over two documents average 0.3.
			if (!m.containsKey(doc)) continue;
			currentTerm.weight += m.get(doc).doubleValue();
		}			
		// An empty set of documents makes every average 0/0, which is NaN.
		currentTerm.weight /= new Double(docs.size());
		a.add(currentTerm);
	}
	Collections.sort(a,Collections.reverseOrder());
	StringBuffer sb = new StringBuffer();
	// Lists at most ten words, even if more terms exist.
	int maxi = Math.min(10, a.size());
	for (int j = 0; j < maxi; j++) {
		if (j > 0) sb.append("\n");
		String w = StringFormatter.format("%15s %3.4f", new Object[] {a.get(j).term, a.get(j).weight});
		sb.append(w);
	}
	return sb.toString();
}

/**
 * Gives a list that contains the words that best represent 
 * a group of documents, and the
 * relevance of each.
 * The list of words is always gained from the whole document corpus.
 * @return String-representation of the list, containing
 * a set of words and each word's weight.
 */
public String describeClusterDescriptiveWords(Set docs) {
	StringBuffer sb = new StringBuffer();
	
	ArrayList a = new ArrayList();
	// the higher maximums, the better content descriptors
	Map tempmap = new TreeMap();
	Iterator i = content.keySet().iterator();
	while (i.hasNext()) {
		String t = (String)i.next();
		Map m = (Map)content.get(t);
		Iterator j = docs.iterator();
		while (j.hasNext()) {
			Integer doc = (Integer)j.next();
			if (!m.containsKey(doc)) continue;
			Double d = (Double)m.get(doc);
			if (tempmap.containsKey(t)) {
				// Unlike describeCluster, this keeps each term's largest weight among the
				// documents, not the average.
				if (((Comparable)(tempmap.get(t))).compareTo(d) < 0) {
					tempmap.put(t, m.get(doc));
				}
			} else {
				tempmap.put(t, m.get(doc));
			}
		}			
	}
	// Returns the empty string when none of the documents has any stored term.
	if (tempmap.size() == 0) return "";
	Iterator k = tempmap.entrySet().iterator();
	while (k.hasNext()) {
		Map.Entry e = (Map.Entry)k.next();
		a.add(new ComparablePair(e.getKey(), e.getValue()));
	}
	Collections.sort(a,Collections.reverseOrder());
	// then concatenate the list into a string
	int maxi = Math.min(10, a.size());
	for (int j = 0; j < maxi; j++) {
		ComparablePair p = (ComparablePair)a.get(j);
		if (j > 0) sb.append(" - ");
		String w = StringFormatter.format("%15s %3.1lf", new Object[] {p.a, p.b});
		sb.append(w);
	}
	return sb.toString();
}

/**
 * Gives a list that contains the words that best represent a document, and the
 * relevance of each.
 * The list of words is always gained from the whole document corpus.
 * @param doc Id of the document for which the words are described.
 * @return the words of the document with their weights,
 * the best first.
 */
public ArrayList<TermWeight> describeDocument(Integer doc) {
	ArrayList<TermWeight> a = new ArrayList<TermWeight>();
	Iterator i = content.keySet().iterator();
	while (i.hasNext()) {
		String t = (String)i.next();
		Map m = (Map)content.get(t);
		// Only the terms that occur in the document are listed.
		if (!m.containsKey(doc)) continue;
		a.add(new TermWeight(t, (Double)m.get(doc)));
	}
	Collections.sort(a,Collections.reverseOrder());
	return a;
}

public static void main(String[] args) {
	try {
		IndexReader ir = IndexReader.open("repository/minimal_test_set/indices");
		TfIdfMatrix m = new TfIdfMatrix();
		m.doFormMatrix(new Setup(ir));
		Io.print(m.toString());
		ir.close();
	} catch (Exception e) {
		ErrorLib.errorReport(e);
	}
}

}
