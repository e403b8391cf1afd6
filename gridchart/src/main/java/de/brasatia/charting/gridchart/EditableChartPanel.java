package de.brasatia.charting.gridchart;

import de.brasatia.charting.DefaultChart;
import de.brasatia.charting.Title;
import de.brasatia.charting.model.DataSet;

import fi.jyu.mit.ui.DocumentSelectionModel;
import fi.jyu.mit.utils.ColorProcessor;
import fi.jyu.mit.utils.DoubleMap;
import fi.jyu.mit.utils.DoubleTreeMap;
import fi.jyu.mit.utils.FullyComparablePair;
import fi.jyu.mit.utils.Pair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.VolatileImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TooManyListenersException;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JPanel;

/**
 * Title:EditableChartPanel
 * <BR> Description:Creates a JPanel with an editable JChart in it
 */
public class EditableChartPanel extends JPanel	implements MouseListener, MouseMotionListener, MouseWheelListener, DocumentSelectionModel.DocumentSelectionListener {

	Dimension offDimension = null;
	VolatileImage backBuffer = null;
	Rectangle selectRect = null; // Auswahlrechteck

	// projectionMap und internalModel stellen Referenzen zu den geladenen Objekten dar, auf denen
	// die Grafik aufbaut. Diese stecken in einem zweidimensionalen raum, wo
	// A (Integer) ein Index innerhalb des Layers ist
	private DoubleMap<Integer,FullyComparablePair> 	projectionMap = new DoubleTreeMap<Integer,FullyComparablePair>(); // keys um die Auswahl mit dem Compounder bestimmen zu koennen
	private DocumentDataModel internalModel = new DocumentDataModel(); // sozusagen das inverse dieser Map

	/** Adds a DataSet (cluster) and maps each of the given keys to its position inside the new DataSet */
	public DataSet addDataSet(SortedSet<Integer> keys, Object[] xCoords, Object[] yCoords, String title, boolean isNoise) {
		// The new DataSet's id is the current count, so ids run 0, 1, 2, … in the order DataSets
		// are added. Keys are walked in ascending order, so the smallest key becomes item 0. The
		// coordinate arrays must therefore be in the same sorted order as the keys.
		int id = getDataSetCount();
		Iterator<Integer> i = keys.iterator();
		int item = 0;
		while (i.hasNext()) {
			projectionMap.addAssociation(i.next(), new FullyComparablePair(id, item));
			item++;
		}
		DocumentDataSet d = new DocumentDataSet(yCoords, xCoords, 0, title, id, isNoise);
		internalModel.addDataSet(d);
		return d;
	}

	/** Find out how many DataSets (clusters) have been added */
	public int getDataSetCount() { return internalModel.getDataSetNumber(); }

	/** Find out if a certain DataSet is visible */
	public boolean isDataSetVisible(int number)
		{ return internalModel.isVisible(number); }

	/** Set a DataSet to be visible or not */
	public void setDataSetVisible(int number, boolean value) {
		internalModel.setVisible(number,value);
		// The grid is rebuilt before repainting so that slot contents reflect only the DataSets
		// now visible.
		reInitGrid();
		repaint();
	}

	/** Creates a back buffer for repainting */
	void createBackBuffer() {
		// Flushing the old image releases its surface before a replacement of the new size is
		// created.
		if (backBuffer!=null) {
			backBuffer.flush();
			backBuffer = null;
		}
		backBuffer=createVolatileImage(getWidth(), getHeight());
	}

	DefaultChart chart = null;

	ClusterPointGrid grid = new ClusterPointGrid();


	// Mauseigenschaften, um Selektion zu reglen
	private boolean dragging=false;
	private Point	dragStartPoint;

	private transient GridChartListener gridChartListener=null;
	private transient ClusterChartLegend 	internalLegend; 

	/** Constructor (initializes UI) */
	public EditableChartPanel() {
		initComponents();
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);

		chart = new DefaultChart(internalModel, "Dataset",DefaultChart.LINEAR_X_LINEAR_Y);
		internalLegend = new ClusterChartLegend(chart.getRowColorModel());
		chart.setLegend(internalLegend);
		internalModel.setAutoScale(true);
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}



	/** Leert das Modell */
	public void clear() {
	    internalModel.clear();
	    // The grid is kept with its binning dropped, so the panel can be filled again. paint draws
	    // only the plain panel while no DataSet is left.
	    grid.clearSlots();
		repaint();
	}


	private void initGrid() {
		grid.clearSlots();
		chart.addChartRenderer(grid, 1);
		internalModel.init();
	}


	/** fordert Neubereches der Clusterzugehoerigkeit an
	 *  (ohne Repaint)
	 */
	public void reInitGrid() {
		initGrid();
	}

	private boolean reselect = false;

	/** pains the component */
	public void paint(Graphics graphics) {
		// Nothing is rendered until a chart, a grid and at least one DataSet exist.
		if ((chart == null)||(grid == null)||(chart.getChartDataModel().getDataSetNumber()==0)) {
			super.paint(graphics);
			return;
		}

		chart.setBounds(new Rectangle(this.getWidth(),this.getHeight()));
		Dimension d = getSize();
		// offDimension is only read when backBuffer exists, and both are assigned together, so it
		// is never null here.
		if ((backBuffer == null) ||
			   (d.width != offDimension.width) ||
			   (d.height != offDimension.height)) {
			offDimension = d;
			createBackBuffer();
		}

		// A volatile image can lose its contents at any time, so it is validated on every paint.
		// An incompatible image has to be recreated.
		int valCode = backBuffer.validate(getGraphicsConfiguration());
		if (valCode==VolatileImage.IMAGE_RESTORED) {
			// neuZeichnen ?
		} else
		if (valCode==VolatileImage.IMAGE_INCOMPATIBLE) {
			// komplett neu zeichnen
			createBackBuffer();
		}


		Graphics gBB = backBuffer.getGraphics();

		// Berechnen der Farben mit dem Color Processor
		ColorProcessor c = new ColorProcessor();
		// For each DataSet k, the processor gets weight 1 for k and 0 for every other non-noise
		// set. Noise sets never take part as entries and differ only in the arguments passed to
		// calculate.
		for (int k=0; k!=chart.getChartDataModel().getDataSetNumber(); k++) {
			c.clear();
			for (int i=0;i!=chart.getChartDataModel().getDataSetNumber(); i++) {
				if (internalModel.isNoiseDataSet(i)) continue;	
				if (i==k)
					c.addEntry(i, 1);
				else
					c.addEntry(i, 0);
			}

			Color currentCol;
			if (internalModel.isNoiseDataSet(k)) {
				currentCol = c.calculate(1,1);
			} else {
				currentCol = c.calculate(1,0);
			}
			chart.getLegend().getRowColorModel().setColor(k,currentCol);

		}

		// plotte neuen Hintergrund
		chart.render((Graphics2D)gBB);
		gBB.dispose();


		// This runs after render so that an area selection pending from a grid size change is
		// mapped onto the freshly laid out slots.
		if (reselect) {
			fireGridChartListenerChartAreaSelected();
			reselect=false;
		}




		// Selection overlays are drawn on the screen only, never into the back buffer, so
		// clearSelection can erase them by copying buffer pixels back.
		graphics.drawImage(backBuffer, 0, 0, this);


		grid.hilightSelection(graphics);
		updateSelection(graphics);
	}

	/** Overrides the default mouseClicked method */
	public void mouseClicked(MouseEvent e) {
		Point p = e.getPoint();
		fireGridChartListenerChartClicked(p);
	}

	int mx=0;
	int my=0;
	int mdx=0;
	int mdy=0;
	private int legendIndex; 

	/** we move! */
	public void mouseDragged(MouseEvent e) {
		if (!dragging) return;

		clearSelection(this.getGraphics());

		// The rectangle is normalised so its width and height stay non-negative whatever the drag
		// direction. For example, a drag from (50,40) to (20,60) gives x=20, y=40, width=30,
		// height=20.
		mdx = Math.abs((int)e.getPoint().getX()-dragStartPoint.x);
		mdy = Math.abs((int)e.getPoint().getY()-dragStartPoint.y);
		mx = (int)Math.min(e.getPoint().getX(),dragStartPoint.x);
		my = (int)Math.min(e.getPoint().getY(),dragStartPoint.y);

		if (selectRect == null) selectRect = new Rectangle();
		selectRect.x=mx;
		selectRect.y=my;
		selectRect.width=mdx;
		selectRect.height=mdy;

		// Berechen der Grenzen des Selections in Model ebene
		if (chart!=null) {
			// Both corners are converted and re-normalised with min/abs, because the mapping can
			// flip an axis and turn the corners around.
			Point2D p1 = grid.clientToModel(mx,my);
			Point2D p2 = grid.clientToModel(mx+mdx,my+mdy);
			Rectangle2D.Double r = new Rectangle2D.Double();
			r.x = Math.min(p1.getX(), p2.getX());
			r.y = Math.min(p1.getY(), p2.getY());
			r.width = Math.abs(p2.getX()-p1.getX());
			r.height = Math.abs(p2.getY()-p1.getY());
			grid.setSelection(r);
		}

		updateSelection(this.getGraphics());
	}

	/** Loescht die Szene innerhalb des Auswahlrecktecks */
	private void clearSelection(Graphics g) {
		if (selectRect==null) return;
		// The grid's client rectangle replaces the local one. The extra pixel on the right and
		// bottom also restores the outline drawn on the rectangle's edge.
		selectRect = grid.getSelectClientRect();
		int dx = selectRect.x+selectRect.width+1;
		int dy = selectRect.y+selectRect.height+1;
		g.drawImage(backBuffer,
						selectRect.x,selectRect.y,dx,dy,
						selectRect.x,selectRect.y,dx,dy,
						this);
		grid.setSelection(null);
	}

	/** Zeichnet das Selektionsrechteck */
	private void updateSelection(Graphics g) {
		grid.drawSelection(g);
	}

	/** Zeichnet die Grafik Neu in das Backbuffer */
	void repaintSelection(Graphics g) {
		g.drawImage(backBuffer, 0, 0, this);
		grid.drawSelection(g);
		grid.hilightSelection(g);
	}


	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}

	/** returns the last clicked legend index */
	public int getLegendIndex() { return legendIndex; }
	
	/** we press us */
	public void mousePressed(MouseEvent e) {
		// The legend hit is recorded for every button, before non-left clicks are filtered out.
		legendIndex = internalLegend.checkClick(e.getPoint());
		
		if ( e.getButton()!=MouseEvent.BUTTON1) return;

		// A second press while a drag is active must not reset the drag origin.
		if (dragging) return;

		// clear old selection
		clearSelection(this.getGraphics());
		grid.clearSelectedSlots();
		repaintSelection(this.getGraphics());

		// Because selectRect is reset here, a click with no drag motion fires no area selection on
		// release.
		selectRect = null;

		System.out.println("press");
		dragging = true;
		// statring selection
		dragStartPoint = e.getPoint();
	}

	public void mouseReleased(MouseEvent e) {
		legendIndex = internalLegend.checkClick(e.getPoint());
		
		if ( e.getButton()!=MouseEvent.BUTTON1) return;
		dragging=false;
		// we end selecting.. the selectRect is the selectRect in screen coordinates
		if (selectRect!=null) fireGridChartListenerChartAreaSelected();
		System.out.println("release");
	}

	/** Add handlers for events thrown by this chart */
	public synchronized void addGridChartListener(GridChartListener listener) throws TooManyListenersException {
		// Only one listener is supported; a second registration fails until the first is removed.
		if (gridChartListener!=null) throw new TooManyListenersException();
		this.gridChartListener=listener;
	}

	/** Remove a handler for events thrown by this chart */
	public synchronized void removeGridChartListener(GridChartListener listener) {
		// The argument is ignored, and whatever listener is registered is removed.
		this.gridChartListener=null;
	}

	/** Fires an Event for listeners of GridChartEvents
	 *  If there are no Listeners, this Method has no effect.
	 */
	private void fireGridChartListenerChartClicked(Point p) {
		// Set selection
		Pair<Integer> ip = grid.getSlot((int)p.getX(),(int)p.getY(), true);
		if (ip==null) return;

		Map<Integer,Set<Integer>> resultMap = (Map<Integer,Set<Integer>>)grid.getSlotContents(ip.a,ip.b);
		// The event row counts the second slot index from the other end. With a grid size of 20,
		// index 0 becomes row 19.
		GridChartEvent result = new GridChartEvent(this, ip.a, (grid.getSize()-ip.b-1), resultMap);
		grid.clearSelectedSlots();
		grid.addToSelectedSlots(ip.a, ip.b);
		repaintSelection(this.getGraphics());
		updateSelection(resultMap);
		
		// Notify Listeners
		if (gridChartListener==null) return;
		gridChartListener.ChartClicked(result);
	}

	/** Fires an Event for listeners of GridChartEvents
	 *  If there are no Listeners, this method will have no effect.
	 */
	private void fireGridChartListenerChartAreaSelected() {
		if ((grid==null)||(selectRect==null)) return;

		// Achtung: fuer das Grid, invertiere y Achse (von oben nach unten)
		Pair<Integer> ip1 = grid.getSlot(selectRect.x, selectRect.y,true);
		// The y bounds are taken crosswise, y1 from the lower-right corner and y2 from the
		// upper-left. If either bound pair is reversed, the loops add nothing and the event
		// carries an empty map.
		Pair<Integer> ip2 = grid.getSlot(selectRect.x+selectRect.width, selectRect.y+selectRect.height,true);
		if ((ip1 == null)||(ip2==null)) return;
		Map<Integer,Set> resultMap = new TreeMap<Integer,Set>();
		int x1 = ip1.a;
		int x2 = ip2.a;
		int y1 = ip2.b;
		int y2 = ip1.b;
		grid.clearSelectedSlots();
		for (int y=y1; y<=y2; y++)
			for (int x=x1; x<=x2; x++) {
				grid.addToSelectedSlots(x,y);
				Map m = grid.getSlotContents(x,y);
				mergeMaps(m, resultMap);
			}
		repaintSelection(getGraphics());

		GridChartSelectionEvent result =
				new GridChartSelectionEvent(this,
					 ip1.a,
					 grid.getSize()-ip1.b-1,
					 ip2.a,
					 grid.getSize()-ip2.b-1,
					 resultMap);

		updateSelection(resultMap);

		// Notify Listeners
		if (gridChartListener==null) return;
		gridChartListener.ChartAreaSelected(result);
	}

	/** Merge two maps with the same structure  Map(Integer,Set) and
	 *  replace target by src+target
	 */
	private void mergeMaps(Map src, Map target) {
		// For a key present in both maps the sets are united. For a key only in src, src's own set
		// is placed into target.
		if (src==null) return;
		Iterator i = src.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry)i.next();
			Set putset = null;
			if (target.containsKey(e.getKey())) {
				putset = (Set)target.get(e.getKey());
				putset.addAll((Set)e.getValue());
			} else
				putset=(Set)e.getValue();
			target.put(e.getKey(), putset );
		}
	}

	private int gridSize = 20;
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/** Causes the grid to re-zoom the content
	 *  to the selection
	 */
	public void zoomToSelection() {
		grid.zoomViewRectToSelection();
		reInitGrid();
		this.repaint();
	}

	/** Causes the grid to re-zoom the content
	 *  to the maximum scale
	 */
	public void resetZoom() {
		resetZoomRect();
		reInitGrid();
		this.repaint();
	}

	public void resetZoomRect() {
		if (grid!=null) {
			grid.clearViewRect();
			grid.setSelection(null);
		}		
	}
	
	/** returns the Set<Integer> of modelIds corresponding to a 
	 *  Map<Integer,Set<Integer>> of viewIds
	 */
	private Set<Integer> getSelectedModelIds(Map selectedContents) {
		// A null map yields null. Each (DataSet id, item) pair is mapped back to the key
		// registered in addDataSet.
		if (selectedContents==null) return null;
		Iterator i = selectedContents.entrySet().iterator();
		Set result = new TreeSet<Integer>();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry)i.next();
			Integer a = (Integer)e.getKey();
			Set s = (Set)e.getValue();
			Iterator j = s.iterator();
			while (j.hasNext()) {
				Integer b = (Integer)j.next();
				Integer id = projectionMap.getA(new FullyComparablePair(a,b));
				
				result.add(id);
			}
		}
		return result;
	}
	
	/** Returns the title of this chart panel */
	public Title getTitle() {
		if (chart==null) return null;
		return chart.getTitle();
	}

	/** Sets the title of this chart panel */
	public void setTitle(Title t) {
		if (chart==null) return;
		chart.setTitle(t);
	}

	/** Mouse Wheel gets moved */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Each wheel notch changes the grid size by one. setGridSize ignores values outside its
		// range.
		setGridSize(getGridSize()+e.getWheelRotation());
	}

	/** Add a PropertyChangeListener to the listener list.
	 * The listener is registered for all properties.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/** Remove a PropertyChangeListener from the listener list.
	 * This removes a PropertyChangeListener that was registered
	 * for all properties.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/** Returns the grid size of the chart */
	public int getGridSize() {
		return gridSize;
	}

	/** sets the grid size of the chart
	 *  @param gridSize new Size
	 */
	public void setGridSize(int gridSize) {
	    	// Only sizes 2 to 299 are accepted.
	    	if ((gridSize<=1)||(gridSize>=300)) return;
	    	if (grid==null) return;
	    	int oldGridSize = this.gridSize;
	    	if (oldGridSize==gridSize) return; // nichts zum setzen
	        this.gridSize = gridSize;
		grid.setSize(gridSize); // erzeuge nur neuen Grid, rekalibriere nicht komplett
		// The next paint re-fires the area selection so that listeners receive contents for the
		// new slot layout.
		reselect  = true;
		repaint();
	        propertyChangeSupport.firePropertyChange("gridSize", new Integer(oldGridSize), new Integer(gridSize));
	}

	/** Updates the selected contents in the Selection Model */
	private void updateSelection(Map resultMap) {
		if (selectionModel==null) return;
		// If the lock cannot be obtained, the update is dropped without retry.
		if (selectionModel.requestLock(this)) {
			selectionModel.clear();
			selectionModel.addAll(getSelectedModelIds(resultMap));
			selectionModel.releaseLock();
		}
	}
	
	
	/** The selection model object */
	DocumentSelectionModel<Integer> selectionModel = null;

	/** Attach a selection model for the chart */
	public void setSelectionModel(DocumentSelectionModel<Integer> m) {
		// Re-setting the same model does nothing, which avoids registering this panel twice.
		if (m==selectionModel) return;
		if (selectionModel!=null)
			selectionModel.removeDocumentSelectionListener(this);
		selectionModel=m;
		if (selectionModel!=null)
			selectionModel.addDocumentSelectionListener(this);
	}
	
	/** returns the attached Selectionmodel */
	public DocumentSelectionModel<Integer> getSelectionModel() {
		return selectionModel;
	}
	
	/** Callen by the SelectionModel if something has changed */
	public void selectionChanged(DocumentSelectionModel.DocumentSelectionEvent e) {
		// Changes made by this panel are skipped to avoid a feedback loop with updateSelection.
		if (e.whoChanged==this) return;
		grid.clearSelectedSlots();
		Iterator i = e.modelSource.getSelection().iterator();
		while (i.hasNext()) {
			Integer id = (Integer)i.next();
			// A model id is turned back into its (DataSet id, item) pair to locate its slot. Ids
			// the grid cannot place are skipped.
			FullyComparablePair p = projectionMap.getB(id);
			if (p==null) continue;
			Pair<Integer> p2 = grid.getSlotFromPoint(p.a, p.b);
			if (p2!=null)
				grid.addToSelectedSlots(p2.a,p2.b);
		}
		
		repaintSelection(this.getGraphics());
	}
	
	/** Clears the internal maps */
	public void clearMaps() {
		// Unlike clear, this also drops the key-to-position associations and leaves the grid in
		// place.
		projectionMap.clear();
		internalModel.clear();
	}

	/** Initializes the chart of this grid (importing coord system and so on)
	 *  This method calls the grids reInitialization routine and repaints the chart
	 */
	public void initChart() {
		// The coordinate system and model must be set before reInitGrid, which computes the slots
		// from them.
		grid.setCoordSystem(chart.getCoordSystem());
		grid.setModel(internalModel);
		grid.clearViewRect();
		reInitGrid();
		repaint();
	}
}
