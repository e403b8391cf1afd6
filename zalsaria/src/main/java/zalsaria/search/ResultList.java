package zalsaria.search;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.Io;
import fi.jyu.mit.utils.MathLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.lucene.search.Hits;

/**
 * ResultList represents a list of ResultDocuments obtained from the execution
 * of a search algorithm of sorts.
 * 
 * This result document can be returned in different ways, depending of the type
 * of search. If there has been a query, it is stored in this object.
 */
public class ResultList {
	/*
	 * RESULT LIST
	 */
	private ArrayList content = new ArrayList();

	/**
	 * Stays "" unless the list is built from Hits. equals compares it, so lists differing only in
	 * query are unequal.
	 */
	private String query = "";

	// CONSTRUCTORS AND TYPE MANAGEMENT
	public ResultList() {
	}

	/**
	 * Takes a Hits object from search. Assumes it is ordered from the best to
	 * the worst.
	 * 
	 * @ensures query == q
	 */
	public ResultList(Hits h, String q) {
		// Hits entries are taken as they are, without the zero filter. An entry that cannot be
		// read is reported and skipped.
		this.query = q;
		for (int i = 0; i < h.length(); i++) {
			try {
				this.content.add(new ResultDocument(new Integer(h.id(i)), h
						.score(i)));
			} catch (Exception e) {
				ErrorLib.errorReport(e);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ResultList) {
			ResultList r = (ResultList) obj;
			// ArrayList equality depends on order, so the same documents in a different order are
			// unequal.
			return this.content.equals(r.content) && this.query.equals(r.query);
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		return this.content.hashCode() + this.query.hashCode();
	}

	public void clear() {
		this.content.clear();
	}

	public void add(Integer id, double relevance) {
		this.content.add(new ResultDocument(id.intValue(), relevance));
	}

	public void add(int id, double relevance) {
		this.content.add(new ResultDocument(id, relevance));
	}

	/**
	 * Near-zero relevances are removed first. The list is then sorted ascending and reversed, so
	 * it ends highest first; for example 1.0, 0.2, 0.4 becomes 1.0, 0.4, 0.2. The reverse also
	 * puts equal relevances in reverse insertion order.
	 */
	public void sort() {
		// eliminate zero values
		for (Iterator i = this.content.iterator(); i.hasNext();) {
			ResultDocument d = (ResultDocument) i.next();
			if (MathLib.isZero(d.getRelevance()))
				i.remove();
		}
		Collections.sort(this.content);
		Collections.reverse(this.content);
	}

	public int size() {
		return content.size();
	}

	public ResultDocument getDoc(int i) {
		return (ResultDocument) this.content.get(i);
	}

	/**
	 * Standard Iterator pattern for ResultList
	 */
	public class ResultIterator implements Iterator {
		private Iterator internal;

		public ResultIterator(ResultList l) {
			// Iterates the live list, so remove deletes from this ResultList.
			this.internal = l.content.iterator();
		}

		public boolean hasNext() {
			return this.internal.hasNext();
		}

		public Object next() {
			return this.internal.next();
		}

		public ResultDocument nextDocument() {
			return (ResultDocument) this.internal.next();
		}

		public void remove() {
			this.internal.remove();
		}
	}

	/**
	 * Iterator which returns ID's (without relevance info)
	 */
	private class IdIterator implements Iterator {
		private Iterator internal;

		public IdIterator(ArrayList l) {
			// A null list yields an empty iterator.
			if (l == null)
				this.internal = null;
			else
				this.internal = l.iterator();
		}

		public boolean hasNext() {
			if (this.internal == null)
				return false;
			else
				return this.internal.hasNext();
		}

		public Object next() {
			return ((ResultDocument) this.internal.next()).getId();
		}

		public void remove() {
			// Ids are read-only views, so removal is refused.
			throw new UnsupportedOperationException();
		}
	}

	public Iterator idIterator() {
		return new IdIterator(this.content);
	}

	public ResultIterator resultIterator() {
		return new ResultIterator(this);
	}

	@Override
	public String toString() {
		return this.content.toString();
	}

	// *************************
	// GLOBAL TESTING SECTION
	// *************************
	public static void main(String[] args) {
		ResultList r = new ResultList();
		r.add(1, 1.0);
		r.add(2, 0.2);
		r.add(3, 0.4);
		r.add(4, 0.01);
		r.add(5, 0.000000001);
		r.add(6, 0.05);
		Io.println(r);
		r.sort();
		Io.println(r);

		ResultList s = new ResultList();
		s.add(4, 0.01);
		s.add(6, 0.05);
		s.add(5, 0.000000001);
		s.add(2, 0.2);
		s.add(3, 0.4);
		s.add(1, 1.0);

		Io.println(s);

		Io.println(new Boolean(r.equals(s)));
	}// END - GLOBAL TESTING
}
