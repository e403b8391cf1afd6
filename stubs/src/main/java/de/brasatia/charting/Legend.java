/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** A list of the rows with their colours, one entry a line. */
public class Legend {

    public static final int ENTRY_HEIGHT = 18;

    protected final RowColorModel rowColorModel;
    protected Rectangle bounds = new Rectangle();

    public Legend(RowColorModel rowColorModel) {
        this.rowColorModel = rowColorModel;
    }

    public RowColorModel getRowColorModel() {
        return rowColorModel;
    }

    public void setBounds(Rectangle r) {
        bounds = r;
    }

    /** The area of entry i inside the legend's bounds. */
    public Rectangle getEntryBounds(int i) {
        return new Rectangle(bounds.x, bounds.y + i * ENTRY_HEIGHT, bounds.width, ENTRY_HEIGHT);
    }

    public void render(Graphics2D g) {
        for (int i = 0; i < rowColorModel.getRowCount(); i++) {
            Rectangle e = getEntryBounds(i);
            g.setColor(rowColorModel.getColor(i));
            g.fillRect(e.x + 2, e.y + 4, 10, 10);
            g.setColor(Color.BLACK);
            g.drawString(String.valueOf(rowColorModel.getRow(i)), e.x + 16, e.y + 13);
        }
    }
}
