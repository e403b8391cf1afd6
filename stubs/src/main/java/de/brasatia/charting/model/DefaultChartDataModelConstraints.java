/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting.model;

/**
 * The value (y) and column (x) range of a model's visible data. The range is computed on first
 * use and again after update().
 */
public class DefaultChartDataModelConstraints {

    protected final AbstractChartDataModel model;
    protected final int axis;
    private double[] range = null; // minColumn, maxColumn, minValue, maxValue

    public DefaultChartDataModelConstraints(AbstractChartDataModel model, int axis) {
        this.model = model;
        this.axis = axis;
    }

    /** Recomputes the range from the model's visible data. */
    public void update() {
        double[] r = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
                       Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
        for (int s = 0; s < model.getDataSetNumber(); s++) {
            if (!model.isVisible(s)) continue;
            DataSet d = model.getDataSet(s);
            for (int i = 0; i < d.getDataSetLength(); i++) {
                double x = ((Number) d.getColumnValueAt(i)).doubleValue();
                double y = ((Number) d.getValueAt(i)).doubleValue();
                r[0] = Math.min(r[0], x);
                r[1] = Math.max(r[1], x);
                r[2] = Math.min(r[2], y);
                r[3] = Math.max(r[3], y);
            }
        }
        if (r[0] > r[1]) r = new double[] { 0, 1, 0, 1 };
        if (!model.isAutoScale()) {
            r[0] = Math.min(r[0], 0);
            r[1] = Math.max(r[1], 0);
            r[2] = Math.min(r[2], 0);
            r[3] = Math.max(r[3], 0);
        }
        range = r;
    }

    private double[] range() {
        if (range == null) update();
        return range;
    }

    public Number getMinimumValue() {
        return new Double(range()[2]);
    }

    public Number getMaximumValue() {
        return new Double(range()[3]);
    }

    public double getMinimumColumnValue() {
        return range()[0];
    }

    public double getMaximumColumnValue() {
        return range()[1];
    }
}
