package de.brasatia.charting.gridchart;

import de.brasatia.charting.model.DefaultDataSet;

/**
 * A data set (cluster) of document points that knows its id in the
 * DocumentDataModel and whether it holds noise.
 */
public class DocumentDataSet extends DefaultDataSet {

	private final int id;
	private final boolean noise;

	public DocumentDataSet(Object[] yCoords, Object[] xCoords, int axis, String title, int id, boolean isNoise) {
		super(yCoords, xCoords, axis, title);
		this.id = id;
		this.noise = isNoise;
	}

	public int getId() { return id; }

	public boolean isNoise() { return noise; }
}
