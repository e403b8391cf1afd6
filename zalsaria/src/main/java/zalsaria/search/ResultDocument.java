/*
 * Pairs a document id with its relevance score, optionally with its representation for display.
 * Ordering compares relevance only, while equality needs both id and relevance, so two different
 * documents with equal scores compare as 0 yet are unequal.
 */
package zalsaria.search;

import zalsaria.repository.DocumentRepresentation;

import fi.jyu.mit.utils.MathLib;
import fi.jyu.mit.utils.StringFormatter;

/**
 * Class that contains the relevance associated to a single document. The
 * document is represented through the numeric ID.
 */
public class ResultDocument implements Comparable {
	/*
	 * RESULT DOCUMENT
	 */
	private double relevance;

	private Integer id;

	private DocumentRepresentation rep;

	// CONSTRUCTORS AND TYPE MANAGEMENT

	public ResultDocument(Integer id, double relevance) {
		this.id = id;
		this.relevance = relevance;
	}

	public ResultDocument(int id, double relevance) {
		this.id = new Integer(id);
		this.relevance = relevance;
	}

	public ResultDocument(DocumentRepresentation rep, double relevance) {
		this.rep = rep;
		this.id = rep.getId();
		this.relevance = relevance;
	}

	// PUBLIC ACCESSOR METHODS
	public void setRepresentation(DocumentRepresentation rep) {
		this.rep = rep;
	}

	public double getRelevance() {
		return this.relevance;
	}
	public Integer getId() {
		return this.id;
	}

	public int compareTo(Object o) {
		if (!(o instanceof ResultDocument)) {
			throw new ClassCastException();
		} else {
			ResultDocument r = (ResultDocument) o;
			return MathLib.compareTo(this.relevance, r.relevance);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ResultDocument) {
			ResultDocument r = (ResultDocument) obj;
			return (id.equals(r.id) && MathLib.compareTo(this.relevance,
					r.relevance) == 0);
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// The rounded relevance makes every score below 0.5 hash to 0; for example id 7 with
		// relevance 1.0 hashes to 7, but with 0.4 to 0.
		return id.hashCode() * ((int) Math.round(relevance));
	}

	@Override
	public String toString() {
		if (rep == null) {
			// Without a representation, id 7 with relevance 0.4 prints as 0007, a tab, then -
			// 0.4000.
			return StringFormatter.format("%04d \t - %4.4f", new Object[] {
					id, new Double(relevance) });
		} else {
			return rep.toString() + " - " + relevance;
		}
	}
}
