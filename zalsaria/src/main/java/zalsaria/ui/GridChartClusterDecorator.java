/*
 * Draws the leaf clusters of the active cluster model as data sets on an EditableChartPanel and
 * remembers which data set index belongs to which cluster. createChartFromModel clears both the
 * chart and that map. It then walks the cluster tree depth-first, adding one data set per
 * non-empty leaf cluster, adds the model's noise as a final set, and calls initChart. Later
 * visibility toggles and legend lookups use the map from the latest rebuild.
 */
package zalsaria.ui;

import de.brasatia.charting.gridchart.EditableChartPanel;
import de.brasatia.charting.model.DataSet;

import zalsaria.models.ClusterModel;
import zalsaria.models.VisualModel;
import zalsaria.repository.ControllerFacade;

import fi.jyu.mit.utils.DoubleHashMap;
import fi.jyu.mit.utils.DoubleMap;
import fi.jyu.mit.utils.ErrorLib;

import java.util.SortedSet;

/**
 *	Shows the clusters of the active cluster model as data sets
 *	in a grid chart.
 */
public class GridChartClusterDecorator {
    
    private EditableChartPanel gridChart;
    
    public GridChartClusterDecorator(EditableChartPanel c) {
        gridChart = c;
    }
    
    
    public void createChartFromModel(ControllerFacade rep) {
        modelMap.clear();
        gridChart.clearMaps();
        recursiveChartProcess(rep.getActiveClusterModel(), rep.getVisualModel());
        // Noise gets its own titled data set but no entry in modelMap.
        addCluster(rep.getActiveClusterModel().getModelNoise(), rep.getVisualModel(),"Noise",true);
        gridChart.initChart();
    }
    
    private void recursiveChartProcess(ClusterModel c, VisualModel v) {
        
        if (c.subClusterCount()==0) {
            DataSet d = addCluster(c.getDomain(), v);
            // lastid is the data set count before the add, which is the new set's index. Example:
            // with two sets already present the new one is index 2. Clusters whose add failed get
            // no entry.
            if (d != null) modelMap.addAssociation(lastid, c);
        } else {
            for (int i=0;i < c.subClusterCount();i++)
                recursiveChartProcess(c.getSubCluster(i), v);
        }
    }
    
    
    private DataSet addCluster(SortedSet<Integer> keys, VisualModel v, String title) {
        return addCluster(keys,v,title,false);
    }
    
    Integer lastid = new Integer(0);
    
    private DataSet addCluster(SortedSet<Integer>  keys, VisualModel v, String title, boolean isNoise) {
        if (keys == null) return null;
        // Null or empty key sets add nothing and leave lastid unchanged.
        if (keys.size()==0) return null;
        
        lastid = new Integer(gridChart.getDataSetCount());
        
        try {
            // Rows come from the visual model's y values and columns from its x values for the
            // same keys.
            Object[] rows = v.array_y(keys).toArray();
            Object[] columns = v.array_x(keys).toArray();
            
            // Untitled clusters are named after their index, so the third data set becomes
            // "Cluster 2".
            if (title == null) {
                if (isNoise)
                    title = "Noise";
                else
                    title = "Cluster " + lastid;
            }
            return gridChart.addDataSet(keys,
                    columns,
                    rows,
                    title,
                    isNoise);
        } catch (Exception e) {
            // A failed add is reported and yields null, so the caller registers no cluster for it.
            ErrorLib.errorReport(e);
        }
        return null;
    }
    
    private DataSet addCluster(SortedSet<Integer> keys, VisualModel v) {
        return addCluster(keys, v, null);
    }
    
    private  DoubleMap<Integer,ClusterModel> modelMap = new DoubleHashMap<Integer,ClusterModel>();
    
    public void setClusterVisible(ClusterModel c, boolean b) {
        gridChart.setDataSetVisible( modelMap.getA(c), b);
    }
    
    public boolean isClusterVisible(ClusterModel c) {
        
        Integer i = modelMap.getA(c);
        if (i == null) return false;
        
        return gridChart.isDataSetVisible(i);
    }
    
    public ClusterModel getClusterModelFromLegend() {
        
        // The legend index is used directly as the data set key recorded by recursiveChartProcess.
        return modelMap.getB(new Integer(gridChart.getLegendIndex()));
    }
}
