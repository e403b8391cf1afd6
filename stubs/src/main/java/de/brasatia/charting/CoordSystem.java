/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

import de.brasatia.charting.model.DefaultChartDataModelConstraints;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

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

    /** The model range now in view: x = minimum column, y = minimum value, width and height the spans. */
    private Rectangle2D.Double range() {
        double minX = constraints.getMinimumColumnValue();
        double minY = constraints.getMinimumValue().doubleValue();
        return new Rectangle2D.Double(minX, minY, span(minX, constraints.getMaximumColumnValue()),
                span(minY, constraints.getMaximumValue().doubleValue()));
    }

    public Point2D modelToClient(double column, double value) {
        Rectangle2D.Double r = range();
        return new Point2D.Double(plotArea.x + (column - r.x) / r.width * plotArea.width,
                                  plotArea.y + plotArea.height - (value - r.y) / r.height * plotArea.height);
    }

    public Point2D clientToModel(double x, double y) {
        Rectangle2D.Double r = range();
        return new Point2D.Double(r.x + (x - plotArea.x) / plotArea.width * r.width,
                                  r.y + (plotArea.y + plotArea.height - y) / plotArea.height * r.height);
    }
}
