/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting.model;

/** The data sets of a chart, which ones are visible, and the constraints that scale them. */
public abstract class AbstractChartDataModel {

    private boolean autoScale = false;

    public abstract int getDataSetNumber();

    public abstract DataSet getDataSet(int set);

    public abstract boolean isVisible(int set);

    public abstract DefaultChartDataModelConstraints getChartDataModelConstraints(int axis);

    /** With autoscale the range is the data's own; without it the range also takes in zero. */
    public void setAutoScale(boolean b) {
        autoScale = b;
    }

    public boolean isAutoScale() {
        return autoScale;
    }
}
