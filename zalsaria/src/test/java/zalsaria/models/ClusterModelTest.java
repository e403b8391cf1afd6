/*
 * Checks that resetClusters on a TrivialClusterModel drops its sub-clusters, that adding one child
 * twice counts once, and that a domain element in no sub-cluster maps to NOISE.
 */
package zalsaria.models;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class ClusterModelTest {

    /** A former child added again after resetClusters is a child once more. */
    @Test
    public void childAddedAgainAfterResetCounts() {
        TrivialClusterModel root = new TrivialClusterModel();
        root.initDomain(new TreeSet<Integer>(Arrays.asList(1, 2, 3)));
        TrivialClusterModel child = new TrivialClusterModel();
        child.add(2);
        root.addSubCluster(child);
        root.resetClusters();
        assertEquals(0, root.subClusterCount());
        root.addSubCluster(child);
        root.addSubCluster(child);
        assertEquals(1, root.subClusterCount());
        // Element 2 lies in the only child, sub-cluster 0.
        assertEquals(0, root.getClusterNum(2));
        assertEquals(ClusterModel.NOISE, root.getClusterNum(1));
    }
}
