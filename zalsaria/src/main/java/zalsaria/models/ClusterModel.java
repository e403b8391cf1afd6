/*
 * Keeps a tree of clusters over integer item ids, where each node holds a sorted domain, an
 * ordered list of child clusters and a parent link, and subclasses supply the range of noise items
 * and the algorithm that fills the children. Children are attached through the addSubCluster
 * methods, which keep parent links and ids in step. getClusterNum maps an item to the index of the
 * first child that holds it. performAction, resetClusters and unifySubClusters drop every child
 * and empty the range but keep the domain.
 */
package zalsaria.models;

import zalsaria.repository.ControllerFacade;

import fi.jyu.mit.utils.ErrorLib;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class ClusterModel extends SimilarityModel implements SetModel {

    /** a set of integer values representing the contents of the cluster. This is
     * the merged "domain" of the cluster, all its subclusters and all items mapped to outlier.
     */
    protected SortedSet<Integer> contentSet = new TreeSet<Integer>();


    /**
     * Children in the order they were attached; the cluster number that getClusterNum gives an
     * item is its child's index here.
     */
    protected ArrayList subClusters = new ArrayList();

    /**
     * Null for a root; set by the addSubCluster methods and by the constructor that takes a
     * parent.
     */
    protected ClusterModel parent = null;

    /**
     * Returned by getClusterNum for an item that is in this domain but in no child.
     */
    public final static int NOISE = -1;
    /** a special marker for "to be clustered" */
    public final static int NOT_IN_CLUSTER = -2;

    public int getId() {
        return id;
    }


    private int id = 0;


    /**
     * Built on the first getPathId call and reused after that.
     */
    private List pathId = null;

    /**
     * Lists the nodes from the root down to this one, e.g. [root, child] for a direct child of the
     * root.
     */
    public List getPathId() {
        if (pathId == null) {
            pathId = new LinkedList();
            if (parent() != null)
                pathId.addAll(parent().getPathId());
            pathId.add(this);
        }
        return pathId;
    }

    public ClusterModel() {
    }

    public ClusterModel(ClusterModel parent) {
        this.parent = parent;
    }

    /**
     * Returns the live set, so callers that add to it, such as addSubCluster with
     * addDomainToParent, change this cluster.
     */
    public SortedSet<Integer> getDomain() {
        return contentSet;
    }




    /**
     * Implementations return a live set that resetClusters clears and markClusterAsNoise adds to.
     */
    public abstract SortedSet<Integer> getRange();


    /**
     * Copies the given items, so later changes to domainSet do not reach this model.
     */
    public void initDomain(Set domainSet) {
        contentSet.clear();
        contentSet.addAll(domainSet);
    }

    public void add(Integer i) {
        contentSet.add(i);
    }

    public void addAdd(Set s) {
        contentSet.addAll(s);
    }

    public void performAction() {
        resetClusters();
    }

    public ClusterModel parent() {
        return parent;
    }


    /**
     * With children {1,2} and {3} and domain {1,2,3,4}, item 3 gives 1, item 4 gives NOISE and
     * item 5 gives NOT_IN_CLUSTER; if children overlap, the lowest index wins.
     */
    public int getClusterNum(Integer object) {
        for (int i = 0; i < subClusterCount(); i++)
            if (getSubCluster(i).getDomain().contains(object))
                return i;
        if (getDomain().contains(object))
            return NOISE;
        return NOT_IN_CLUSTER;
    }

    /**
     * Creates a child of this object's runtime class through its no-argument constructor; the
     * child keeps id 0, and on failure the error is reported and null is returned.
     */
    protected ClusterModel addSubCluster() {
        try {
            ClusterModel result = (ClusterModel) getClass().newInstance();
            result.parent = this;
            subClusters.add(result);
            return result;
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
        return null;
    }

    protected void addSubCluster(ClusterModel m, boolean addDomainToParent) {
        addSubCluster(m);
        if (addDomainToParent)
            getDomain().addAll(m.getDomain());
    }

    /**
     * Re-adding a current child does nothing, and a child of another node is first removed from
     * that node's list; the id is the index the child takes, e.g. 2 when two children exist.
     */
    protected void addSubCluster(ClusterModel m) {
        if (m.parent == this && subClusters.contains(m))
            return;
        if (m.parent != null) {
            m.parent.subClusters.remove(m);
        }
        m.parent = this;
        m.id = subClusters.size();
        subClusters.add(m);
    }

    public int subClusterCount() {
        return subClusters.size();
    }

    public ClusterModel getSubCluster(int i) {
        return (ClusterModel) subClusters.get(i);
    }

    protected String paramsToString() {
        return "";
    }

    public String describeClusterWordWeights(ControllerFacade rep) {
        return rep.describeClusterFromRepository(getDomain());
    }

    /**
     * Entropy uses the natural log of each child's share of this domain: two children of 2 items
     * out of 4 give E = ln 2, about 0.693. sum counts only items in children, so it falls below
     * the domain size when some items are noise.
     */
    public String describeCluster() {
        StringBuffer sb = new StringBuffer();
        sb.append(contentSet.size() + " objects in " + subClusterCount()
                + " clusters. ");
        sb.append(paramsToString());
        double entropy = 0;
        int sum = 0;
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < subClusterCount(); i++) {
            if (i > 0)
                sbf.append(",");
            sbf.append(getSubCluster(i).contentSet.size());
            sum += getSubCluster(i).contentSet.size();
            double p = (double) (getSubCluster(i).contentSet.size())
                    / contentSet.size();
            // An empty subcluster adds nothing, as p * log p tends to 0.
            if (p > 0)
                entropy -= p * Math.log(p);
        }
        sb.append(" Distribution: (E=" + entropy + ")," + sum + "={");
        sb.append(sbf);
        sb.append("}\n");
        return sb.toString();
    }


    public void clear() {
        parent = null;
        contentSet.clear();
        subClusters.clear();
    }

    /**
     * Keeps the domain; only the children and the range are emptied.
     */
    public void resetClusters() {
        subClusters.clear();
        getRange().clear();
    }


    /**
     * The base class rejects every name; subclasses with parameters override this and
     * setParameter.
     */
    public String getParameter(String param) {
        throw new IllegalArgumentException("Unknown parameter: " + param);
    }


    public void unifySubClusters() {
        subClusters.clear();
        getRange().clear();
    }

    /**
     * Moves this cluster's items into the parent's range and detaches it; children after it in the
     * parent's list move down one index, which changes their getClusterNum numbers.
     */
    public void markClusterAsNoise() {
        assert(parent() != null);
        parent().getRange().addAll(getDomain());
        parent().subClusters.remove(this);
    }

    /**
     * Collects this node's range and, recursively, every descendant's range into a new set.
     */
    public SortedSet<Integer> getModelNoise() {
        SortedSet<Integer> result = new TreeSet<Integer>();
        result.addAll(getRange());
        for (int i = 0; i < subClusterCount(); i++)
            result.addAll(getSubCluster(i).getModelNoise());
        return result;
    }


    public void setParameter(String param, String value) {
        throw new IllegalArgumentException("Unknown parameter: " + param);
    }

    public abstract Set getPossibleParameters();

    public void paramScan(PrintStream output) {
        return;
    }

    protected String getAlgorithmName() {
        return "";
    }


    public String toString() {
        return getAlgorithmName() + " (" + getDomain().size() + " pts)";
    }



}
