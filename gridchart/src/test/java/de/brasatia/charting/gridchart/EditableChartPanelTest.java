/*
 * Shows an EditableChartPanel in a 600 by 400 window holding two clusters and a noise set. It
 * drives the panel with mouse events dispatched straight to it, then checks the painted pixels,
 * the events a listener receives and the ids written to a shared DocumentSelectionModel. at() maps
 * model points to pixels through the chart's coordinate system, so the checks follow the actual
 * plot layout.
 */
package de.brasatia.charting.gridchart;

import static org.junit.Assert.*;

import fi.jyu.mit.ui.DocumentSelectionModel;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The grid chart in a window, fed the way GridChartClusterDecorator feeds it. */
public class EditableChartPanelTest {

    JFrame frame;
    EditableChartPanel panel;
    DocumentSelectionModel<Integer> selection = new DocumentSelectionModel<Integer>();
    /**
     * Listener callbacks are appended in arrival order, so a test can check both how many events
     * came and of which type.
     */
    List<GridChartEvent> events = new ArrayList<GridChartEvent>();

    @Before
    public void showChart() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            panel = new EditableChartPanel();
            frame = new JFrame();
            frame.getContentPane().add(panel);
            frame.setSize(600, 400);
            // cluster 0: ids 0,1 at (0,0),(1,1); cluster 1: ids 2,3 at (9,9),(10,10); noise: id 4 at (5,0)
            panel.addDataSet(new TreeSet<Integer>(Arrays.asList(0, 1)), new Object[] {0.0, 1.0}, new Object[] {0.0, 1.0}, "Cluster 0", false);
            panel.addDataSet(new TreeSet<Integer>(Arrays.asList(2, 3)), new Object[] {9.0, 10.0}, new Object[] {9.0, 10.0}, "Cluster 1", false);
            panel.addDataSet(new TreeSet<Integer>(Arrays.asList(4)), new Object[] {5.0}, new Object[] {0.0}, "Noise", true);
            panel.initChart();
            panel.setSelectionModel(selection);
            try {
                panel.addGridChartListener(new GridChartListener() {
                    public void ChartClicked(GridChartEvent e) { events.add(e); }
                    public void ChartAreaSelected(GridChartSelectionEvent e) { events.add(e); }
                });
            } catch (Exception e) { throw new RuntimeException(e); }
            frame.setVisible(true);
        }});
        render();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { frame.dispose(); } });
    }

    BufferedImage render() throws Exception {
        // The image takes the panel's current size, so the frame must already be shown; a zero
        // size would make the BufferedImage constructor throw.
        final BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { panel.paint(img.createGraphics()); } });
        return img;
    }

    Point at(double x, double y) {
        Point2D p = panel.chart.getCoordSystem().modelToClient(x, y);
        return new Point((int)p.getX(), (int)p.getY());
    }

    void mouse(int id, Point p, int clicks) {
        panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, p.x, p.y, clicks, false, MouseEvent.BUTTON1));
    }

    @Test
    public void drawsEachDataSetInItsColourWithLegend() throws Exception {
        BufferedImage img = render();
        Color c0 = panel.chart.getRowColorModel().getColor(0);
        Color c1 = panel.chart.getRowColorModel().getColor(1);
        Color noise = panel.chart.getRowColorModel().getColor(2);
        // Dots are 6 pixels wide around each point, so a point's own pixel carries its set's
        // colour; the noise point on y = 0 is sampled one pixel higher, still inside its dot.
        assertEquals(c0.getRGB(), img.getRGB(at(1, 1).x, at(1, 1).y));
        assertEquals(c1.getRGB(), img.getRGB(at(9, 9).x, at(9, 9).y));
        assertEquals(noise.getRGB(), img.getRGB(at(5, 0).x, at(5, 0).y - 1));
        assertFalse(c0.equals(c1) || noise.equals(c0) || noise.equals(c1));
        Rectangle entry = panel.chart.getLegend().getEntryBounds(1);
        assertEquals(c1.getRGB(), img.getRGB(entry.x + 6, entry.y + 8));
    }

    @Test
    public void clickSelectsTheSlotAndReportsIt() throws Exception {
        Point p = at(1, 1);
        mouse(MouseEvent.MOUSE_CLICKED, p, 1);
        assertEquals(1, events.size());
        GridChartEvent e = events.get(0);
        // If the view spans 0 to 10, x = 1 lands in column floor(0.1 * 20) = 2; rows are reported
        // counted from the top, so grid row 2 becomes 20 - 2 - 1 = 17.
        assertEquals(2, e.column);
        assertEquals(20 - 2 - 1, e.row);
        // The contents name item 1 of set 0, while the selection model gets that item's document
        // id, which is also 1.
        assertEquals("{0=[1]}", e.contents.toString());
        assertEquals(new TreeSet<Integer>(Arrays.asList(1)), selection.getSelection());

        panel.clear();
        panel.addDataSet(new TreeSet<Integer>(Arrays.asList(7)), new Object[] {1.0}, new Object[] {1.0}, "Again", false);
        panel.initChart();
        mouse(MouseEvent.MOUSE_CLICKED, at(1, 1), 1);
        assertEquals(new TreeSet<Integer>(Arrays.asList(7)), selection.getSelection());
    }

    @Test
    public void dragReportsEveryIdInside() throws Exception {
        // Each end of the drag is nudged one pixel inward, yet the points on x = 0 and y = 0 are
        // still expected, along with noise id 4 at (5, 0).
        Point a = at(0, 1.5), b = at(6, 0);
        b.y--;
        mouse(MouseEvent.MOUSE_PRESSED, new Point(a.x + 1, a.y), 1);
        mouse(MouseEvent.MOUSE_DRAGGED, b, 0);
        mouse(MouseEvent.MOUSE_RELEASED, b, 1);
        assertTrue(events.get(0) instanceof GridChartSelectionEvent);
        assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 4)), selection.getSelection());
    }

    @Test
    public void modelSelectionIsHighlightedAndZoomGoesToItAndBack() throws Exception {
        // Id 99 belongs to no set, so only the slot of id 3 at (10, 10) should be marked. The
        // fresh image is black and only highlights are painted into it, so a non-black pixel near
        // (9.9, 9.9) and a black one at (1, 1) show this.
        selection.requestLock(this);
        selection.addAll(new TreeSet<Integer>(Arrays.asList(3, 99)));
        selection.releaseLock();
        BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        panel.grid.hilightSelection(img.createGraphics());
        Point p = at(9.9, 9.9);
        assertNotEquals(Color.BLACK.getRGB(), img.getRGB(p.x - 3, p.y + 3));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(at(1, 1).x, at(1, 1).y));

        // After zooming, item 1 of set 0 at (1, 1) lies out of view while item 1 of set 1 at (10,
        // 10) stays in; resetting the zoom brings the first back.
        panel.zoomToSelection();
        assertNull(panel.grid.getSlotFromPoint(0, 1));
        assertNotNull(panel.grid.getSlotFromPoint(1, 1));
        panel.resetZoom();
        assertNotNull(panel.grid.getSlotFromPoint(0, 1));
    }

    @Test
    public void gridSizeAndWheelRebinThePoints() throws Exception {
        panel.setGridSize(5);
        assertEquals(5, panel.grid.getSize());
        // With 5 slots per side, the top right slot (4, 4) holds both points of set 1.
        Map m = panel.grid.getSlotContents(4, 4);
        assertEquals("{1=[0, 1]}", m.toString());
        // One wheel unit raises the size from 5 to 6, and the request for 300 is expected to leave
        // it at 6.
        panel.mouseWheelMoved(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertEquals(6, panel.getGridSize());
        panel.setGridSize(300);
        assertEquals(6, panel.getGridSize());
    }

    @Test
    public void hidingADataSetRemovesItsPoints() throws Exception {
        Point p = at(1, 1);
        // Hiding set 0 must both empty the slot under (1, 1) and keep its dot from being painted
        // there.
        panel.setDataSetVisible(0, false);
        assertFalse(panel.isDataSetVisible(0));
        fi.jyu.mit.utils.Pair<Integer> slot = panel.grid.getSlot(p.x, p.y, true);
        assertNull(panel.grid.getSlotContents(slot.a, slot.b));
        assertNotEquals(panel.chart.getRowColorModel().getColor(0).getRGB(), render().getRGB(p.x, p.y));
    }

    @Test
    public void pressOnALegendEntryGivesItsIndex() throws Exception {
        // A press inside legend entry 2 yields index 2; a later press on the plot area resets the
        // index to -1.
        Rectangle entry = panel.chart.getLegend().getEntryBounds(2);
        mouse(MouseEvent.MOUSE_PRESSED, new Point(entry.x + 20, entry.y + 5), 1);
        assertEquals(2, panel.getLegendIndex());
        mouse(MouseEvent.MOUSE_PRESSED, at(5, 5), 1);
        assertEquals(-1, panel.getLegendIndex());
    }
}
