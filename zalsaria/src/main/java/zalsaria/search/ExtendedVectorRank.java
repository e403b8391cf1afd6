package zalsaria.search;

import fi.jyu.mit.utils.DoubleWidget;
import fi.jyu.mit.utils.NormalizedWeightMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/** An extension of NormalizedWeightMap which forms part of a vectorial or compound ranking model.
 *  It implements RankingPolicy and considers that the keys of the NormalizedWeightMap are RankingPolicy too
 *  and uses this to return approppriate results to each individual query.
 * 
 *  The method <code>put(RankingPolicy d, double weight)</code> provides a more legible interface for this class.
 */
public class ExtendedVectorRank extends NormalizedWeightMap implements RankingPolicy{

	/** Decorator which enables properties of each key RankingPolicy, as a Widget that can be modified.
	 *
	 */
	private class RankWidgetDecorator implements DoubleWidget{
		// Internal objects
		public RankingPolicy content;

		/** The relevance of the next document to test.
		 */
		double currentValue;
		
		// CONSTRUCTORS & TYPE MANAGEMENT
		
		RankWidgetDecorator(RankingPolicy d){ this.content = d;}
		
		/** Sets the state of the object (in this case, the given document id) to a given relevance value.
		 */
		public void setState(Integer id){ this.currentValue = content.getRelevance(id);}
		
		/** Delegates the operation to content.equals
		 */
		@Override
		public boolean equals(Object o){
			// Non-decorators fall back to identity. Two decorators are equal when their wrapped
			// policies are equal, so putting an equal policy again targets the same weight key.
			// hashCode must stay consistent with this.
			if(!(o instanceof RankWidgetDecorator))
				return super.equals(o);
			else{
				RankWidgetDecorator x = (RankWidgetDecorator)o; return this.content.equals(x.content);}
		}
		@Override
		public int hashCode(){ return content.hashCode();}
		
		public RankingPolicy getRanking(){ return this.content;}
		
		// DOUBLEWIDGET IMPLEMENTATION
		public double getStateValue(){ return this.currentValue;}
		
	}

	/** Stores range to prevent computing it twice.
	 */
	private Set rangeCache = null;
	
	public ExtendedVectorRank() {
		super();
	}
	
	/** Returns this key's MathLib.linearSum. 
	 */
	public double getRelevance(Integer id){
		// setState must run on every key before linearSum, so that each decorator's state value
		// belongs to this id rather than the previous one.
		for(Iterator i = this.weights.keySet().iterator(); i.hasNext();)
			((RankWidgetDecorator)i.next()).setState(id);
		
		return linearSum();
	}
	 
	/**
	 * Runs the search on every internal RankingPolicy.
	 * @param domain
	 * @param query
	 */
	public void search(Set domain, String query){
		// A new search changes each inner policy's range, so the cached union is stale.
		this.rangeCache = null; // reset cache range 
		for(Iterator i = this.weights.keySet().iterator(); i.hasNext();)
			((RankWidgetDecorator)i.next()).getRanking().search(domain, query); 
	}
	
	/** Recommended method for populating this ranking. Contains the relevance function S1..Sn
	 *  from standard vector rankings
	 */
	public void put(RankingPolicy d, double weight){ 
		// Every key must be a decorator, because the other methods cast keys to
		// RankWidgetDecorator.
		super.put(new RankWidgetDecorator(d), weight);
	}
	
	/**
	 * Returns the union of all various domains considered by the internal
	 * RangingPolicy instances.
	 */
	public Set getRange(){
		// cache range
		if(this.rangeCache == null){
			// The union is computed once per search. Callers receive the cached set itself, so
			// modifying it alters later results. Ids must be mutually comparable for the TreeSet.
			this.rangeCache = new TreeSet();
			for(Iterator i = this.weights.keySet().iterator(); i.hasNext();)
				this.rangeCache.addAll(((RankWidgetDecorator)i.next()).getRanking().getRange());
		}
		return this.rangeCache;
	}
	
	/**
	 * Not supported for compound rankings.
	 */
	public Collection getSearchableFields (){ 
		// With assertions off this returns null.
		assert false;
		return null;
	}
}
