/*
 * Builds a binary cluster tree bottom-up by group-average merging: performAction wraps each domain
 * item in a one-item node, and performHierarchicalMerging repeatedly joins the two most similar
 * nodes under a new node until two remain, which become this node's children. Each new node gets
 * the same similarity object and the combined domains of its two children, so getClusterSimilarity
 * on it averages over every item pair.
 */
package zalsaria.models;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class HierarchicalClusterModel extends ClusterModel {


    @Override
    protected String getAlgorithmName() {
        return "hierarchical, group average";
    }

    public HierarchicalClusterModel() {
    }

    /**
     * Leaf holding one item, used only by performAction.
     */
    private HierarchicalClusterModel(Integer id) {
        add(id);
    }

    /**
     * A shared empty set that serves as both the parameter list and the range, so this model
     * reports no noise.
     */
    private SortedSet emptyset = new TreeSet();

    public Set getPossibleParameters() {
        return emptyset;
    }

    @Override
    public SortedSet getRange() {
        return emptyset;
    }

    /**
     * Needs two or more clusters. Each pass merges the pair with the highest average similarity.
     * Ties keep the first pair met. Merging stops at two, which become this node's children.
     */
    private void performHierarchicalMerging(Set currentModels) {
        assert(currentModels.size() >= 2);
        while (currentModels.size() > 2) {

                Iterator ai = currentModels.iterator();
                // Every ordered pair is scored, so each pair is seen twice, and the strict
                // greater-than keeps the first pair in insertion order.
                double maxsim = Double.NEGATIVE_INFINITY;
                HierarchicalClusterModel max_a = null;
                HierarchicalClusterModel max_b = null;
                while (ai.hasNext()) {
                    HierarchicalClusterModel a = (HierarchicalClusterModel) ai.next();
                    Iterator bi = currentModels.iterator();
                    while (bi.hasNext()) {
                        HierarchicalClusterModel b = (HierarchicalClusterModel) bi.next();
                        if (a == b)
                            continue;
                        double d = a.getClusterSimilarity(b);
                        if (d > maxsim) {
                            maxsim = d;
                            max_a = a;
                            max_b = b;
                        }
                    }
                }
                // The merged node gets its own similarity so that later getClusterSimilarity calls
                // on it work.
                ClusterModel c = new HierarchicalClusterModel();


                c.setSimilarity(getSimilarity());


                // Passing true copies each child's items into the new node, so its domain is the
                // union of both.
                c.addSubCluster(max_a, true);
                c.addSubCluster(max_b, true);
                currentModels.remove(max_a);
                currentModels.remove(max_b);
                currentModels.add(c);

        }
        // The two survivors are attached to this node as children 0 and 1 in set order.
        Iterator i = currentModels.iterator();
        addSubCluster((ClusterModel)i.next());
        addSubCluster((ClusterModel)i.next());

        currentModels.clear();
    }

    public void performAction() {
        super.performAction();
        // With fewer than two items there is nothing to merge, and no children are made.
        if (getDomain().size() < 2)
            return;
        Iterator i = getDomain().iterator();
        // Insertion order follows the sorted domain, which decides how ties resolve.
        Set currentModels = new LinkedHashSet();
        while (i.hasNext()) {
            ClusterModel m = new HierarchicalClusterModel((Integer) i.next());
            m.setSimilarity(getSimilarity());
            currentModels.add(m);
        }
        performHierarchicalMerging(currentModels);
    }


    /**
     * Averages the similarity over all item pairs: for domains {1,2} and {3} it is
     * (s(1,3)+s(2,3))/2; an empty domain on either side gives NaN.
     */
    public double getClusterSimilarity(HierarchicalClusterModel b) {
        Set as = getDomain();
        Set bs = b.getDomain();
        double sum = 0;
        Iterator ai = as.iterator();
        while (ai.hasNext()) {
            Integer a = (Integer) ai.next();
            Iterator bi = bs.iterator();
            while (bi.hasNext()) {
                sum += getSimilarity().getSimilarity(a, (Integer) bi.next());
            }
        }

        sum /= as.size() * bs.size();
        return sum;
    }

}
