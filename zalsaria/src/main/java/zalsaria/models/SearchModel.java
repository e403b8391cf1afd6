/*
 * Runs a query over a domain through a pluggable ranking policy: search stores the query and calls
 * performAction, which asks the policy to search the domain, then copies each ranked item with its
 * relevance into a sorted ResultList and the item into the range. A ranking policy and a domain
 * must be set before searching.
 */
package zalsaria.models;

import zalsaria.search.RankingPolicy;
import zalsaria.search.ResultList;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class SearchModel implements SetModel {
    /**
     * The caller's set, held by reference.
     */
    Set domainSet = null;
    private String query;
    private RankingPolicy myRankingPolicy;
    private ResultList result; 
    private Set rangeSet = null;



    public ResultList getResult() {
        return result;
    }

    public void setRankingPolicy(RankingPolicy r) {
        myRankingPolicy = r;
    }

    public RankingPolicy getRankingPolicy() {
        return myRankingPolicy;
    }



    public void initDomain(Set domainSet) {
        this.domainSet = domainSet;
    }

    public Set getDomain() {
        return domainSet;
    }

    public void setParameter(String param, String value) {
    }

    public void search(String query) {
        this.query = query;
        performAction();
    }

    /**
     * The result list and range are rebuilt on each call, so a new search replaces the earlier
     * results.
     */
    public void performAction() {
        myRankingPolicy.search(domainSet, query);
        result = new ResultList();
        rangeSet = new TreeSet();

        // Each item the policy ranked is copied with its relevance, and the list is sorted only
        // after all items are added.
        for (Iterator i = myRankingPolicy.getRange().iterator();
             i.hasNext(); ) {
            Integer current = (Integer)i.next();
            double d = myRankingPolicy.getRelevance(current);
            result.add(current, d);
            rangeSet.add(current);
        }
        result.sort();
    }



    public Set getRange() {
        return rangeSet;
    }

    public String toString() {
        return query + ": " + rangeSet.size() + " items. " +
                result.toString();
    }

    @Override
    public String getParameter(String param) {
        return null;
    }


    /**
     * A new empty set on each call; setParameter ignores its input and getParameter returns null.
     */
    public Set getPossibleParameters() {
        return new TreeSet();
    }
}
