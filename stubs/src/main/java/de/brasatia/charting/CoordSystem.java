/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

import de.brasatia.charting.model.DefaultChartDataModelConstraints;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Maps model values (column on x, value on y, y growing upwards) to pixels of the plot area and
 * back, over the range of the model's constraints as they stand at each call.
 */
public class CoordSystem {

    private final DefaultChartDataModelConstraints constraints;
    private Rectangle plotArea = new Rectangle(0, 0, 1, 1);

    public CoordSystem(DefaultChartDataModelConstraints constraints) {
        this.constraints = constraints;
    }

    public Rectangle getPlotArea() {
        return plotArea;
    }

    public void setPlotArea(Rectangle r) {
        plotArea = r;
    }

    public DefaultChartDataModelConstraints getConstraints() {
        return constraints;
    }

    private static double span(double min, double max) {
        return max > min ? max - min : 1;
    }

    public Point2D modelToClient(double column, double value) {
        double minX = constraints.getMinimumColumnValue();
        double minY = constraints.getMinimumValue().doubleValue();
        double sx = span(minX, constraints.getMaximumColumnValue());
        double sy = span(minY, constraints.getMaximumValue().doubleValue());
        return new Point2D.Double(plotArea.x + (column - minX) / sx * plotArea.width,
                                  plotArea.y + plotArea.height - (value - minY) / sy * plotArea.height);
    }

    public Point2D clientToModel(double x, double y) {
        double minX = constraints.getMinimumColumnValue();
        double minY = constraints.getMinimumValue().doubleValue();
        double sx = span(minX, constraints.getMaximumColumnValue());
        double sy = span(minY, constraints.getMaximumValue().doubleValue());
        return new Point2D.Double(minX + (x - plotArea.x) / plotArea.width * sx,
                                  minY + (plotArea.y + plotArea.height - y) / plotArea.height * sy);
    }
}
