/*
 * Cluster model that never splits its domain: performAction does nothing, the range stays empty,
 * and parameters are ignored when set but rejected when read.
 */
package zalsaria.models;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class TrivialClusterModel extends ClusterModel {

    @Override
    protected String getAlgorithmName() {
        return "trivial";
    }

    private SortedSet emptyset = new TreeSet();

    @Override
    public String getParameter(String param){
        throw new IllegalArgumentException("no such parameter: "+param);
    }

    public Set getPossibleParameters() {
        return emptyset;
    }

    @Override
    public SortedSet getRange() {
        return emptyset;
    }

    /**
     * Does not call the base reset.
     */
    public void performAction() {
    }

    public void setParameter(String param, String value) {
    }

}
