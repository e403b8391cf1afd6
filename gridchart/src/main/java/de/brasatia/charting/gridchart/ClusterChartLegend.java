package de.brasatia.charting.gridchart;

import de.brasatia.charting.Legend;
import de.brasatia.charting.RowColorModel;

import java.awt.Point;

/**
 * The legend of the grid chart: the data sets with their colours,
 * and which entry a mouse press hits.
 */
public class ClusterChartLegend extends Legend {

	public ClusterChartLegend(RowColorModel m) {
		super(m);
	}

	/** Returns the index of the entry under p, -1 elsewhere */
	public int checkClick(Point p) {
		for (int i = 0; i < rowColorModel.getRowCount(); i++)
			if (getEntryBounds(i).contains(p)) return i;
		return -1;
	}
}
