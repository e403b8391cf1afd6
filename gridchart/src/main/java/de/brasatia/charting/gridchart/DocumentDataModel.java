package de.brasatia.charting.gridchart;

import de.brasatia.charting.model.AbstractChartDataModel;
import de.brasatia.charting.model.DataSet;
import de.brasatia.charting.model.DefaultChartDataModelConstraints;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the DocumentDataSets of the grid chart and which of them are visible.
 * Its constraints are zoomable, so a zoom reaches the coordinate system.
 */
public class DocumentDataModel extends AbstractChartDataModel {

	private final List<DocumentDataSet> dataSets = new ArrayList<DocumentDataSet>();
	private final Set<Integer> hidden = new HashSet<Integer>();
	private final ZoomableDataModelConstraints constraints = new ZoomableDataModelConstraints(this, 0);

	public void addDataSet(DocumentDataSet d) { dataSets.add(d); }

	public int getDataSetNumber() { return dataSets.size(); }

	public DataSet getDataSet(int set) { return dataSets.get(set); }

	public boolean isVisible(int set) { return !hidden.contains(set); }

	public void setVisible(int set, boolean value) {
		if (value) hidden.remove(set);
		else hidden.add(set);
	}

	public boolean isNoiseDataSet(int set) { return dataSets.get(set).isNoise(); }

	/** Removes every data set. */
	public void clear() {
		dataSets.clear();
		hidden.clear();
	}

	/** Recomputes the value range from the visible data sets. */
	public void init() { constraints.update(); }

	public DefaultChartDataModelConstraints getChartDataModelConstraints(int axis) { return constraints; }

	public ZoomableDataModelConstraints getZoomableConstraints() { return constraints; }
}
