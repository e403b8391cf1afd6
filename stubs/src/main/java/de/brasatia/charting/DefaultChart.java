/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

import de.brasatia.charting.model.AbstractChartDataModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Map;
import java.util.TreeMap;

/**
 * A chart: the title on top, the legend on the right, and the plot area with a frame, into which
 * the renderers draw, lowest layer first.
 */
public class DefaultChart {

    public static final int LINEAR_X_LINEAR_Y = 0;

    static final int MARGIN = 10, TITLE_HEIGHT = 20, LEGEND_WIDTH = 110;

    private final AbstractChartDataModel model;
    private final RowColorModel rowColorModel;
    private final CoordSystem coordSystem;
    private final Map<Integer, ChartRenderer> renderers = new TreeMap<Integer, ChartRenderer>();
    private Legend legend;
    private Title title;
    private Rectangle bounds = new Rectangle(0, 0, 400, 300);

    public DefaultChart(AbstractChartDataModel model, String title, int coordSystemType) {
        this.model = model;
        this.title = new Title(title);
        rowColorModel = new RowColorModel(model);
        legend = new Legend(rowColorModel);
        coordSystem = new CoordSystem(model.getChartDataModelConstraints(0));
        layout();
    }

    public AbstractChartDataModel getChartDataModel() {
        return model;
    }

    public RowColorModel getRowColorModel() {
        return rowColorModel;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setLegend(Legend l) {
        legend = l;
        layout();
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title t) {
        title = t;
    }

    public CoordSystem getCoordSystem() {
        return coordSystem;
    }

    /** Puts the renderer on the given layer, replacing what was there. */
    public void addChartRenderer(ChartRenderer r, int layer) {
        renderers.put(layer, r);
    }

    public void setBounds(Rectangle r) {
        bounds = r;
        layout();
    }

    private void layout() {
        int top = bounds.y + TITLE_HEIGHT + MARGIN;
        int legendX = bounds.x + bounds.width - LEGEND_WIDTH;
        coordSystem.setPlotArea(new Rectangle(bounds.x + MARGIN, top,
                Math.max(1, legendX - MARGIN - bounds.x - MARGIN), Math.max(1, bounds.y + bounds.height - MARGIN - top)));
        legend.setBounds(new Rectangle(legendX, top, LEGEND_WIDTH - MARGIN, bounds.height - TITLE_HEIGHT - 2 * MARGIN));
    }

    public void render(Graphics2D g) {
        g.setColor(Color.WHITE);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(Color.BLACK);
        if (title != null && title.getText() != null) g.drawString(title.getText(), bounds.x + MARGIN, bounds.y + TITLE_HEIGHT);
        Rectangle p = coordSystem.getPlotArea();
        g.drawRect(p.x, p.y, p.width, p.height);
        for (ChartRenderer r : renderers.values()) r.render(g, rowColorModel);
        if (legend != null) legend.render(g);
    }
}
