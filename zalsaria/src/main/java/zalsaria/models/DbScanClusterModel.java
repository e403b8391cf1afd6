/*
 * Clusters the domain by density: performAction walks the items in order, and each item not yet in
 * a finished subcluster goes to expandSet, which grows a fresh DbScanClusterModel out from points
 * with at least minPts items within eps. A grown cluster becomes a subcluster, and after the walk
 * the domain items left in no subcluster are collected as the range. currentPoint, currentCluster
 * and classifiedPoints carry state between performAction and expandSet, so expandSet only works
 * from inside a run, which also needs a similarity set.
 */
package zalsaria.models;

import zalsaria.similarity.SimilarityLib;

import fi.jyu.mit.utils.Io;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class DbScanClusterModel extends ClusterModel {

    /**
     * Neighbourhood radius passed to SimilarityLib.getNearest; a point starts or extends a cluster
     * only when that call returns at least minPts items.
     */
    private double eps = 0.64;

    private int minPts = 4;


    @Override
    protected String getAlgorithmName() {
        return "DBSCAN" ;
    }

    public double getEps() {
        return eps;
    }

    public void setEps(double d) {
        this.eps = d;
    }

    public int getMinPts() {
        return minPts ;
    }

    public void setMinPts(int d) {
        this.minPts = d;
    }


    protected String paramsToString() {
        return  "eps:" + eps + ", minp:" + minPts;
    }

    /**
     * Points already examined in the current run; cleared at the end of performAction.
     */
    private SortedSet classifiedPoints = new TreeSet();

    /**
     * Items left in no subcluster after the last run, exposed as the range.
     */
    private SortedSet noisePoints = new TreeSet();


    public void clear() {
        super.clear();
        classifiedPoints.clear();
        noisePoints.clear();
    }


    private ClusterModel currentCluster;
    private Integer currentPoint;

    /**
     * currentPoint and currentCluster must be set first. Returns false if the point has fewer than
     * minPts neighbours within eps. Otherwise grows currentCluster from the point's neighbourhood
     * and returns true.
     */
    private boolean expandSet() {
        SortedSet seedSet = SimilarityLib.getNearest(getDomain().iterator(),
                getSimilarity(), currentPoint, eps);

        Io.println("Seeds: "+Integer.toString(seedSet.size())+" ");
        if (seedSet.size() < minPts) {
            classifiedPoints.add(currentPoint);
            return false;
        }
        // Every seed joins the cluster and is marked as examined, so the loop below only queues
        // newly reached points.
        currentCluster.addAdd(seedSet);
        classifiedPoints.addAll(seedSet);
        // The seed set works as a queue, and the starting point needs no second expansion.
        seedSet.remove(currentPoint);
        while (seedSet.size() > 0) {
            Io.print(Integer.toString(seedSet.size()));
            // Takes the smallest queued point, which is removed at the end of the pass whether or
            // not it had enough neighbours.
            currentPoint = (Integer) seedSet.first();
            SortedSet newSet = SimilarityLib.getNearest(getDomain().iterator(),
                    getSimilarity(), currentPoint, eps);
            if (newSet.size() >= minPts)
                for (Iterator i = newSet.iterator(); i.hasNext(); ) {
                    Integer newCurrent = (Integer) i.next();
                    // Skips points already in a finished subcluster; currentCluster is not yet a
                    // child, so its own points still count as NOISE and are simply added to the
                    // set again.
                    if ((classifiedPoints.contains(newCurrent))
                            && (getClusterNum(newCurrent) != NOISE))
                        continue;
                    // Only points not yet examined are queued for expansion; examined ones join
                    // the cluster without being queued.
                    if (!classifiedPoints.contains(newCurrent))
                        seedSet.add(newCurrent);
                    currentCluster.add(newCurrent);
                    classifiedPoints.add(newCurrent);
                }
            seedSet.remove(currentPoint);
        }
        Io.println();
        return true;
    }

    @Override
    public Set getPossibleParameters() {
        Set result = new LinkedHashSet();
        result.add("eps");
        result.add("minpts");
        return result;
    }

    /**
     * Accepts the names listed by getPossibleParameters; a malformed number makes the parse throw
     * NumberFormatException.
     */
    public void setParameter(String param, String value) {
        if (param.equals("eps"))
            eps  = Double.parseDouble(value);
        else if (param.equals("minpts"))
            minPts = Integer.parseInt(value);
        else throw new IllegalArgumentException("Unknown parameter!");
    }

    public String getParameter(String param) {
        if (param.equals("eps"))
            return Double.toString(eps) ;
        else if (param.equals("minpts"))
            return Integer.toString(minPts);
        else throw new IllegalArgumentException("Unknown parameter!");
    }

    @Override
    public SortedSet getRange() {
        return noisePoints;
    }


    public void performAction() {
        super.performAction();
        Iterator i = getDomain().iterator();
        // A holder is kept ready and attached only when expandSet succeeds; a failed expansion
        // leaves it untouched for the next item.
        currentCluster = new DbScanClusterModel();
        while (i.hasNext()) {
            currentPoint = (Integer) i.next();
            Io.println("now processing:"+currentPoint);
            // Skips items an earlier expansion already placed in a subcluster.
            if (getClusterNum(currentPoint) != NOISE)
                continue;
            if (expandSet()) {
                addSubCluster(currentCluster);
                currentCluster = new DbScanClusterModel();
            }
        }
        // The run's bookkeeping is dropped so the next run starts fresh, and the range is rebuilt
        // from the items left in no subcluster.
        classifiedPoints.clear();
        noisePoints = new TreeSet();
        for (Iterator i2 = getDomain().iterator(); i2.hasNext(); ) {
            Integer current = (Integer) i2.next();
            if (getClusterNum(current) == NOISE)
                noisePoints.add(current);
        }
    }

    public void paramScan(PrintStream output) {
        if (getDomain().size() == 0)
            return;

        // Tries minPts 2 to 9 with eps 0.04 to 0.98 in steps of 0.02, 384 runs in all, printing a
        // description of each; the model keeps the last pair, 9 and 0.98.
        for (int i = 2; i < 10; i++) {
            setMinPts(i);
            for (int j = 2; j < 50; j++) {

                setEps(j / 50.0);
                performAction();
                output.println(describeCluster());
            }
        }
    }


}
