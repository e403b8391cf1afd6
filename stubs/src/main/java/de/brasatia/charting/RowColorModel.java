/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

import de.brasatia.charting.model.AbstractChartDataModel;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/** The colour and title of each data set (row) of a model. */
public class RowColorModel {

    private final AbstractChartDataModel model;
    private final Map<Integer, Color> colors = new HashMap<Integer, Color>();

    public RowColorModel(AbstractChartDataModel model) {
        this.model = model;
    }

    public int getRowCount() {
        return model.getDataSetNumber();
    }

    public String getRow(int row) {
        return model.getDataSet(row).getTitle();
    }

    /** A set colour, else a hue of its own for each row. */
    public Color getColor(int row) {
        Color c = colors.get(row);
        return c != null ? c : Color.getHSBColor(row * 0.17f, 0.8f, 0.8f);
    }

    public void setColor(int row, Color c) {
        colors.put(row, c);
    }
}
