package de.brasatia.charting.gridchart;

import de.brasatia.charting.ChartRenderer;
import de.brasatia.charting.CoordSystem;
import de.brasatia.charting.RowColorModel;
import de.brasatia.charting.model.DataSet;

import fi.jyu.mit.utils.Pair;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Divides the plot area of the chart into size x size slots and records which
 * (data set, item) points fall into each. Slot (0,0) is the bottom left one.
 * Keeps the drag selection, the selected slots and the view (zoom) rectangle.
 */
public class ClusterPointGrid implements ChartRenderer {

	private int size = 20;
	private CoordSystem coordSystem = null;
	private DocumentDataModel model = null;
	/** slot -> (data set id -> item numbers); null until the points are binned again */
	private Map<Pair<Integer>, Map<Integer,Set<Integer>>> slots = null;
	private final Set<Pair<Integer>> selectedSlots = new HashSet<Pair<Integer>>();
	/** the drag selection in model coordinates */
	private Rectangle2D selection = null;

	public void setCoordSystem(CoordSystem c) { coordSystem = c; }

	public void setModel(DocumentDataModel m) { model = m; }

	public int getSize() { return size; }

	/** Sets a new number of slots per side; the points are binned again */
	public void setSize(int size) {
		this.size = size;
		clearSlots();
		clearSelectedSlots();
	}

	/** Forgets the binning, which is redone on the next use */
	public void clearSlots() { slots = null; }

	/** The slot of a client point; outside the plot area null if mustBeInside, else the nearest slot */
	public Pair<Integer> getSlot(int x, int y, boolean mustBeInside) {
		return slotOf(x, y, mustBeInside);
	}

	private Pair<Integer> slotOf(double x, double y, boolean mustBeInside) {
		if (coordSystem == null) return null;
		Rectangle a = coordSystem.getPlotArea();
		double fx = (x - a.x) / a.width;
		double fy = (a.y + a.height - y) / a.height;
		double eps = 1e-9;
		if (fx < -eps || fx > 1 + eps || fy < -eps || fy > 1 + eps) {
			if (mustBeInside) return null;
			fx = Math.max(0, Math.min(1, fx));
			fy = Math.max(0, Math.min(1, fy));
		}
		int col = Math.max(0, Math.min(size - 1, (int)Math.floor(fx * size)));
		int row = Math.max(0, Math.min(size - 1, (int)Math.floor(fy * size)));
		return new Pair<Integer>(col, row);
	}

	/** The slot that holds the given item of the given data set, null if it is hidden or out of view */
	public Pair<Integer> getSlotFromPoint(Object dataSet, Object item) {
		int s = ((Integer)dataSet).intValue();
		if (model == null || coordSystem == null || s >= model.getDataSetNumber() || !model.isVisible(s)) return null;
		Point2D p = clientPoint(model.getDataSet(s), ((Integer)item).intValue());
		return slotOf(p.getX(), p.getY(), true);
	}

	/** The client position of an item of a data set */
	private Point2D clientPoint(DataSet d, int i) {
		return coordSystem.modelToClient(((Number)d.getColumnValueAt(i)).doubleValue(),
				((Number)d.getValueAt(i)).doubleValue());
	}

	private Map<Pair<Integer>, Map<Integer,Set<Integer>>> slots() {
		if (slots != null) return slots;
		slots = new HashMap<Pair<Integer>, Map<Integer,Set<Integer>>>();
		if (model == null) return slots;
		for (int s = 0; s < model.getDataSetNumber(); s++) {
			for (int i = 0; i < model.getDataSet(s).getDataSetLength(); i++) {
				Pair<Integer> slot = getSlotFromPoint(s, i);
				if (slot == null) continue;
				Map<Integer,Set<Integer>> m = slots.get(slot);
				if (m == null) slots.put(slot, m = new TreeMap<Integer,Set<Integer>>());
				Set<Integer> items = m.get(s);
				if (items == null) m.put(s, items = new TreeSet<Integer>());
				items.add(i);
			}
		}
		return slots;
	}

	/** A copy of the contents of a slot: data set id -> item numbers; null for an empty slot */
	public Map getSlotContents(int column, int row) {
		Map<Integer,Set<Integer>> m = slots().get(new Pair<Integer>(column, row));
		if (m == null) return null;
		Map<Integer,Set<Integer>> result = new TreeMap<Integer,Set<Integer>>();
		for (Map.Entry<Integer,Set<Integer>> e : m.entrySet())
			result.put(e.getKey(), new TreeSet<Integer>(e.getValue()));
		return result;
	}

	public Point2D clientToModel(int x, int y) { return coordSystem.clientToModel(x, y); }

	/** Sets the drag selection in model coordinates; null clears it */
	public void setSelection(Rectangle2D r) { selection = r; }

	/** The drag selection in client coordinates, empty if there is none */
	public Rectangle getSelectClientRect() {
		if (selection == null || coordSystem == null) return new Rectangle();
		Point2D p1 = coordSystem.modelToClient(selection.getMinX(), selection.getMinY());
		Point2D p2 = coordSystem.modelToClient(selection.getMaxX(), selection.getMaxY());
		Rectangle r = new Rectangle((int)Math.round(p1.getX()), (int)Math.round(p2.getY()), 0, 0);
		r.add(new java.awt.Point((int)Math.round(p2.getX()), (int)Math.round(p1.getY())));
		return r;
	}

	public void drawSelection(Graphics g) {
		if (selection == null) return;
		Rectangle r = getSelectClientRect();
		g.setColor(Color.BLACK);
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	public void addToSelectedSlots(int column, int row) { selectedSlots.add(new Pair<Integer>(column, row)); }

	public void clearSelectedSlots() { selectedSlots.clear(); }

	/** The client rectangle of a slot */
	private Rectangle slotRect(Pair<Integer> s) {
		Rectangle a = coordSystem.getPlotArea();
		int x1 = a.x + s.a * a.width / size, x2 = a.x + (s.a + 1) * a.width / size;
		int y1 = a.y + a.height - (s.b + 1) * a.height / size, y2 = a.y + a.height - s.b * a.height / size;
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	/** Marks the selected slots */
	public void hilightSelection(Graphics g) {
		if (coordSystem == null) return;
		for (Pair<Integer> s : selectedSlots) {
			Rectangle r = slotRect(s);
			g.setColor(new Color(0, 0, 255, 60));
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(Color.BLUE);
			g.drawRect(r.x, r.y, r.width, r.height);
		}
	}

	/** Zooms the view to the selected slots, or else to the drag selection */
	public void zoomViewRectToSelection() {
		if (model == null || coordSystem == null) return;
		Rectangle r = null;
		for (Pair<Integer> s : selectedSlots) {
			if (r == null) r = slotRect(s);
			else r.add(slotRect(s));
		}
		if (r == null) r = selection == null ? null : getSelectClientRect();
		if (r == null) return;
		Point2D p1 = coordSystem.clientToModel(r.x, r.y + r.height);
		Point2D p2 = coordSystem.clientToModel(r.x + r.width, r.y);
		model.getZoomableConstraints().zoomModel(new Rectangle2D.Double(p1.getX(), p1.getY(),
				p2.getX() - p1.getX(), p2.getY() - p1.getY()));
		clearSelectedSlots();
		selection = null;
		clearSlots();
	}

	/** Shows the whole data again */
	public void clearViewRect() {
		if (model != null) model.getZoomableConstraints().resetZoom();
		clearSlots();
	}

	/** Draws the slot lines and the points of each visible data set in its colour */
	public void render(Graphics2D g, RowColorModel colors) {
		if (model == null || coordSystem == null) return;
		Rectangle a = coordSystem.getPlotArea();
		g.setColor(new Color(235, 235, 235));
		for (int k = 1; k < size; k++) {
			g.drawLine(a.x + k * a.width / size, a.y, a.x + k * a.width / size, a.y + a.height);
			g.drawLine(a.x, a.y + k * a.height / size, a.x + a.width, a.y + k * a.height / size);
		}
		for (int s = 0; s < model.getDataSetNumber(); s++) {
			if (!model.isVisible(s)) continue;
			g.setColor(colors.getColor(s));
			DataSet d = model.getDataSet(s);
			for (int i = 0; i < d.getDataSetLength(); i++) {
				Point2D p = clientPoint(d, i);
				if (slotOf(p.getX(), p.getY(), true) == null) continue;
				g.fillOval((int)p.getX() - 3, (int)p.getY() - 3, 6, 6);
			}
		}
	}
}
