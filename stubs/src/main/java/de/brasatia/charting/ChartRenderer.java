/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

import java.awt.Graphics2D;

/** Draws a layer of the chart into its plot area. */
public interface ChartRenderer {

    void render(Graphics2D g, RowColorModel colors);
}
