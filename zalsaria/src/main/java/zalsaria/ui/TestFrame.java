/*
 * Builds the main Swing window for browsing a clustered document collection: a tool bar for
 * rebuilding, clustering and searching, a cluster tree and search-result tabs beside a grid chart,
 * and description and log tabs below. Nothing touches the repository until assignRepository stores
 * the ControllerFacade, opens it and runs reconstructModel, which goes on to reclusterData. Most
 * button handlers call rep, so they depend on that step. reclusterData makes a new chart decorator
 * and hands one DocumentSelectionModel to the chart, the cluster tree and the search list, and the
 * frame listens to that model to fill the description pane. The grid-size scroll bar and the
 * chart's gridSize property are kept in step in both directions.
 */
package zalsaria.ui;

import de.brasatia.charting.ChartUtilities;
import de.brasatia.charting.gridchart.EditableChartPanel;
import de.brasatia.charting.gridchart.GridChartEvent;
import de.brasatia.charting.gridchart.GridChartListener;
import de.brasatia.charting.gridchart.GridChartSelectionEvent;
import de.brasatia.charting.model.DefaultDataSet;

import zalsaria.models.ClusterModel;
import zalsaria.repository.ControllerFacade;
import zalsaria.repository.DocumentRepresentation;
import zalsaria.search.SearchField;

import fi.jyu.mit.ui.DocumentSelectionModel;
import fi.jyu.mit.ui.DocumentSelectionModel.DocumentSelectionEvent;
import fi.jyu.mit.ui.DocumentSelectionModel.DocumentSelectionListener;
import fi.jyu.mit.ui.UiLib;
import fi.jyu.mit.utils.CollectionLib;
import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.StringFormatter;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Registered on the shared selection model in assignRepository, so selectionChanged runs whenever
 * that model reports a change.
 */
public class TestFrame extends javax.swing.JFrame implements DocumentSelectionListener {

	/**
	 * Replaced with a new decorator on every reclusterData call and null before the first one. The
	 * noise, unify, toggle and popup code all work through the current instance.
	 */
	GridChartClusterDecorator chartDecorator; 

    /**
     * Makes one data set of five row values and five column values, each drawn by Math.random and
     * so in the range 0 inclusive to 1 exclusive. It is labelled with the given index, so index 3
     * gives "Cluster 3".
     */
    private DefaultDataSet populateDataSet(int index) {
        int size = 5;
        double[] rows = new double[size];
        double[] columns = new double[size];

        for (int i = 0; i < size; i++) {
            rows[i] = Math.random();
            columns[i] = Math.random();
        }

        return new DefaultDataSet(
                ChartUtilities.transformArray(rows), 
                ChartUtilities.transformArray(columns), 
                0, 
                "Cluster " + Integer.toString(index));
    }

    /**
     * Fills an array with count random data sets whose labels run from "Cluster 0" to "Cluster
     * count-1". For example, a count of 3 gives three sets of five points each. A count of 0 gives
     * an empty array.
     */
    private DefaultDataSet[] testPopulate(int count) {
        DefaultDataSet[] ds = new DefaultDataSet[count];
        for (int i = 0; i < count; i++) {
            ds[i] = populateDataSet(i);
        }
        return ds;
    }

    /**
     * Built when the frame is created. The constructor streams the help text into it, and the help
     * action only shows it.
     */
    PreviewFrame helpFrame = new PreviewFrame();
	/** Creates new form TestFrame */
	public TestFrame() {
	    // Set before any component is created, so every component built by initComponents takes
	    // the platform look and feel.
	    UiLib.setPlatformLAF();
		
		// Any exception during setup is reported and swallowed, so the frame is still returned,
		// possibly with only part of its wiring done.
		try {
			initComponents();
			
			// sync the grid size label and the chart with the scroll bar
			jScrollBar1AdjustmentValueChanged(null);
			// Chart clicks and area selections are echoed to the log tab. A newline is appended
			// only when the event carries contents, so clicks on empty cells run together on one
			// line.
			chart.addGridChartListener( new GridChartListener(){
				public void ChartClicked(GridChartEvent e) {
					jTextArea1.append("Click (" + Integer.toString(e.column) + "," + Integer.toString(e.row) + ")");
					if (e.contents != null) {
						jTextArea1.append("Contents" + e.contents + "\n");
					}
				}
				
				public void ChartAreaSelected(GridChartSelectionEvent e) {
					jTextArea1.append("Click (" + Integer.toString(e.column) + "," + Integer.toString(e.row) + ")-(" + Integer.toString(e.x2) + "," + Integer.toString(e.y2) +")");
					if (e.contents != null) {
						jTextArea1.append("Contents" + e.contents + "\n");
					}
				}
				
			});
			
			// initializes the help-frame
			try {
				// The name has no leading slash, so it is looked up relative to this class's
				// package, zalsaria/ui. A missing file only logs a warning, and the help frame is
				// left empty.
				java.io.InputStream is = getClass().getResourceAsStream("help.txt");
				if (is == null) {
					ErrorLib.statusln("Warning: could not load the help file!");
				}
				else {
					helpFrame.openStream(is);
				}
			} catch (Exception e) {
				ErrorLib.errorReport(e);
			}
			// set a help action!
			Action helpAction = new AbstractAction("help") {
				{
					putValue(SHORT_DESCRIPTION, "Help");
					putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control F1"));				
				}				
			    public void actionPerformed(ActionEvent evt) {
			    	helpFrame.show();
			    }
			};			
			// Only plain F1 is bound here, under the action's name "help". WHEN_IN_FOCUSED_WINDOW
			// makes it fire whichever component in the window has focus. The control F1
			// accelerator is only a property stored on the action.
			getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), helpAction.getValue(Action.NAME));
			// The action map entry uses the same name key as the input map entry, and this pairing
			// is what links the key press to the action.
			getRootPane().getActionMap().put(helpAction.getValue(Action.NAME), helpAction);
			
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Every component is created first and configured afterwards, so listeners that refer to
		// other fields find them already built.
		jPopupMenu1 = new javax.swing.JPopupMenu();
		jMenuItemSelect = new javax.swing.JMenuItem();
		jMenuItemToggle = new javax.swing.JCheckBoxMenuItem();
		jMenuItemUnify = new javax.swing.JMenuItem();
		jMenuItemNoise = new javax.swing.JMenuItem();
		jPopupMenu2 = new javax.swing.JPopupMenu();
		jMenuItemAll = new javax.swing.JMenuItem();
		jPanel1 = new javax.swing.JPanel();
		jButtonNew = new javax.swing.JButton();
		jButtonReconstruct = new javax.swing.JButton();
		clusterBox = new javax.swing.JComboBox<>();
		jButtonCluster = new javax.swing.JButton();
		jTextFieldSearch = new javax.swing.JTextField();
		jButtonSearch = new javax.swing.JButton();
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jScrollBar1 = new javax.swing.JScrollBar();
		jLabelGridSize = new javax.swing.JLabel();
		jButtonReset = new javax.swing.JButton();
		jButtonZoom = new javax.swing.JButton();
		jSplitPane2 = new javax.swing.JSplitPane();
		chart = new de.brasatia.charting.gridchart.EditableChartPanel();
		uiTab = new javax.swing.JTabbedPane();
		jPanel5 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		clusterTree = new zalsaria.ui.DocumentClusterTree();
		clusterPropertyTable = new zalsaria.ui.PropertyTable();
		jPanel6 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		searchResultList = new zalsaria.ui.SearchResultList();
		jPanel4 = new javax.swing.JPanel();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel7 = new javax.swing.JPanel();
		jTextArea2 = new javax.swing.JTextArea();
		termList = new zalsaria.ui.ScrollResultList();
		jButtonOpen = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextArea1 = new javax.swing.JTextArea();

		// Only the becoming-visible event is forwarded, and its handler has an empty body. The
		// item visibility for this menu is set in the two doPopup methods instead.
		jPopupMenu1.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
			}
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
			}
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
				jPopupMenu1PopupMenuWillBecomeVisible(evt);
			}
		});

		// jPopupMenu1 is the cluster menu, shared by the tree and the chart legend. Its four items
		// act on the cluster selected in the tree.
		jMenuItemSelect.setText("Select cluster");
		jMenuItemSelect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSelectActionPerformed(evt);
			}
		});

		jPopupMenu1.add(jMenuItemSelect);

		jMenuItemToggle.setText("Show cluster");
		jMenuItemToggle.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemToggleActionPerformed(evt);
			}
		});

		jPopupMenu1.add(jMenuItemToggle);

		jMenuItemUnify.setText("Unify subclusters");
		jMenuItemUnify.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemUnifyActionPerformed(evt);
			}
		});

		jPopupMenu1.add(jMenuItemUnify);

		jMenuItemNoise.setText("Mark as noise");
		jMenuItemNoise.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemNoiseActionPerformed(evt);
			}
		});

		jPopupMenu1.add(jMenuItemNoise);

		jPopupMenu2.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
			}
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
			}
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
				jPopupMenu2PopupMenuWillBecomeVisible(evt);
			}
		});

		jMenuItemAll.setText("Select all");
		jMenuItemAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemAllActionPerformed(evt);
			}
		});

		jPopupMenu2.add(jMenuItemAll);

		// EXIT_ON_CLOSE is set, but the windowClosing handler already calls System.exit after
		// closing the repository. The windowClosed handler therefore has nothing to do.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("ZalsaRia");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent evt) {
				formWindowClosed(evt);
			}
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanel1.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		jPanel1.setMinimumSize(new java.awt.Dimension(570, 39));
		jPanel1.setPreferredSize(new java.awt.Dimension(700, 40));
		jButtonNew.setText("Reset model");
		jButtonNew.setMargin(new java.awt.Insets(2, 10, 2, 10));
		jButtonNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNewActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonNew);

		jButtonReconstruct.setText("Refine model");
		jButtonReconstruct.setMargin(new java.awt.Insets(2, 10, 2, 10));
		jButtonReconstruct.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonReconstructActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonReconstruct);

		// Placeholder names only. assignRepository replaces this model with the repository's
		// ClusterModel objects, and the item handler casts the selected item to ClusterModel.
		clusterBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {
				"DbScan ",
				"Group average",
				"Trivial"}));
		clusterBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				clusterBoxItemStateChanged(evt);
			}
		});

		jPanel1.add(clusterBox);

		jButtonCluster.setMnemonic('c');
		jButtonCluster.setText("Cluster");
		jButtonCluster.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClusterActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonCluster);

		jTextFieldSearch.setPreferredSize(new java.awt.Dimension(100, 21));
		jTextFieldSearch.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				jTextFieldSearchKeyReleased(evt);
			}
		});

		jPanel1.add(jTextFieldSearch);

		jButtonSearch.setText("Search");
		jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSearchActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonSearch);

		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

		jSplitPane1.setDividerLocation(350);
		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// Gives 90 percent of any extra height to the upper pane with the chart, and 10 percent to
		// the description and log tabs.
		jSplitPane1.setResizeWeight(0.9);
		jSplitPane1.setMinimumSize(new java.awt.Dimension(600, 134));
		jSplitPane1.setPreferredSize(new java.awt.Dimension(600, 500));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel2.setMinimumSize(new java.awt.Dimension(500, 68));
		jPanel2.setPreferredSize(new java.awt.Dimension(560, 200));
		jPanel3.setLayout(new java.awt.GridBagLayout());

		jPanel3.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		jPanel3.setPreferredSize(new java.awt.Dimension(45, 204));
		// The scroll bar keeps its default extent of 10, so the highest value it can reach is 300
		// minus 10, which is 290. Grid sizes therefore run from 1 to 290, starting at 20.
		jScrollBar1.setMaximum(300);
		jScrollBar1.setMinimum(1);
		jScrollBar1.setValue(20);
		jScrollBar1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
		jScrollBar1.setPreferredSize(new java.awt.Dimension(20, 150));
		jScrollBar1.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
				jScrollBar1AdjustmentValueChanged(evt);
			}
		});
		jScrollBar1.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
			public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
				jScrollBar1MouseWheelMoved(evt);
			}
		});
		// jPanel3 stacks its parts in one column by gridy: the 1:1 reset button at 1, the size
		// label at 2 and the scroll bar at 3. The scroll bar takes most of the spare height
		// through weighty 0.8 and fills it vertically.
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.weighty = 0.8;
		gridBagConstraints1.insets = new java.awt.Insets(10, 0, 10, 0);
		jPanel3.add(jScrollBar1, gridBagConstraints1);

		jLabelGridSize.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelGridSize.setText("-");
		jLabelGridSize.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
		jPanel3.add(jLabelGridSize, gridBagConstraints1);

		jButtonReset.setMnemonic('r');
		jButtonReset.setText("1:1");
		jButtonReset.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButtonReset.setMinimumSize(new java.awt.Dimension(41, 25));
		jButtonReset.setPreferredSize(new java.awt.Dimension(41, 25));
		jButtonReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonResetActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		jPanel3.add(jButtonReset, gridBagConstraints1);

		jButtonZoom.setMnemonic('z');
		jButtonZoom.setText("Zoom");
		jButtonZoom.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButtonZoom.setMinimumSize(new java.awt.Dimension(41, 25));
		jButtonZoom.setPreferredSize(new java.awt.Dimension(41, 25));
		jButtonZoom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonZoomActionPerformed(evt);
			}
		});

		// Default constraints use relative placement, so the zoom button goes after the cells
		// placed before it.
		jPanel3.add(jButtonZoom, new java.awt.GridBagConstraints());

		jPanel2.add(jPanel3, java.awt.BorderLayout.EAST);

		jSplitPane2.setDividerLocation(250);
		jSplitPane2.setMinimumSize(new java.awt.Dimension(500, 302));
		jSplitPane2.setPreferredSize(new java.awt.Dimension(802, 402));
		chart.setMinimumSize(new java.awt.Dimension(400, 400));
		chart.setPreferredSize(new java.awt.Dimension(700, 400));
		// Both press and release are checked because platforms differ in which of the two events
		// counts as the popup trigger.
		chart.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				chartMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				chartMouseReleased(evt);
			}
		});
		chart.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				chartPropertyChange(evt);
			}
		});

		jSplitPane2.setRightComponent(chart);

		uiTab.setPreferredSize(new java.awt.Dimension(350, 400));
		jPanel5.setLayout(new java.awt.BorderLayout());

		jPanel5.setPreferredSize(new java.awt.Dimension(350, 388));
		clusterTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				clusterTreeMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				clusterTreeMouseReleased(evt);
			}
		});

		jScrollPane2.setViewportView(clusterTree);

		jPanel5.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		// Placeholder four-by-four table. reclusterData rebuilds the grid from the active cluster
		// model the first time it runs.
		clusterPropertyTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {
						{null, null, null, null},
						{null, null, null, null},
						{null, null, null, null},
						{null, null, null, null}
				},
				new String [] {
						"Title 1", "Title 2", "Title 3", "Title 4"
				}
				));
		// Integer.MAX_VALUE width, so only the height is capped at 200.
		clusterPropertyTable.setMaximumSize(new java.awt.Dimension(2147483647, 200));
		jPanel5.add(clusterPropertyTable, java.awt.BorderLayout.SOUTH);

		uiTab.addTab("Clusters", jPanel5);

		jPanel6.setLayout(new java.awt.BorderLayout());

		searchResultList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				searchResultListKeyReleased(evt);
			}
		});
		searchResultList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				searchResultListMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				searchResultListMouseReleased(evt);
			}
		});

		jScrollPane3.setViewportView(searchResultList);

		jPanel6.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		uiTab.addTab("Search results", jPanel6);

		jSplitPane2.setLeftComponent(uiTab);

		jPanel2.add(jSplitPane2, java.awt.BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel2);

		jPanel4.setLayout(new java.awt.BorderLayout());

		jPanel4.setMinimumSize(new java.awt.Dimension(500, 100));
		jPanel4.setPreferredSize(new java.awt.Dimension(600, 120));
		jPanel4.setRequestFocusEnabled(false);
		jTabbedPane1.setMinimumSize(new java.awt.Dimension(75, 126));
		jTabbedPane1.setPreferredSize(new java.awt.Dimension(216, 120));
		jPanel7.setLayout(new java.awt.BorderLayout());

		jPanel7.setMinimumSize(new java.awt.Dimension(85, 100));
		jPanel7.setPreferredSize(new java.awt.Dimension(211, 120));
		jPanel7.add(jTextArea2, java.awt.BorderLayout.CENTER);

		termList.setPreferredSize(new java.awt.Dimension(150, 4));
		jPanel7.add(termList, java.awt.BorderLayout.WEST);

		jButtonOpen.setText("Open");
		jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOpenActionPerformed(evt);
			}
		});

		jPanel7.add(jButtonOpen, java.awt.BorderLayout.EAST);

		jTabbedPane1.addTab("Descriptions", jPanel7);

		jScrollPane1.setMinimumSize(new java.awt.Dimension(24, 80));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(104, 100));
		jTextArea1.setLineWrap(true);
		// The log starts with one line. selectionChanged later replaces the whole text with
		// setText instead of appending to it.
		jTextArea1.setText("System activated.\n");
		jTextArea1.setMinimumSize(new java.awt.Dimension(100, 50));
		jTextArea1.setPreferredSize(null);
		jTextArea1.setAutoscrolls(false);
		jScrollPane1.setViewportView(jTextArea1);

		jTabbedPane1.addTab("Log", jScrollPane1);

		jPanel4.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		jSplitPane1.setRightComponent(jPanel4);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	/**
	 * Runs the search on key release of Enter only, so typing other keys does nothing until Enter
	 * is pressed.
	 */
	private void jTextFieldSearchKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldSearchKeyReleased
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			doSearch();
		}
	}//GEN-LAST:event_jTextFieldSearchKeyReleased

   /**
    * The cluster model whose parameters the property table last showed. reconstructModel sets it
    * to null, so the next combo change starts again from the active model.
    */
   ClusterModel lastModel = null;
	/**
	 * Ignores the deselect half of the item-change pair. It also returns before the cast while
	 * activeClusterModel is still null, which keeps the placeholder strings from being cast during
	 * assignRepository. The table is handed the model shown before the switch, and then its grid
	 * is rebuilt for the newly picked one.
	 */
	private void clusterBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_clusterBoxItemStateChanged
		if (evt.getStateChange() != java.awt.event.ItemEvent.SELECTED) return;
		if (activeClusterModel == null) return;
		if (lastModel == null) lastModel = activeClusterModel;
		ClusterModel temp = null;
		
		try {
			temp = (ClusterModel) clusterBox.getModel().getSelectedItem();
			clusterPropertyTable.assignParameters(lastModel);
			lastModel = temp;
		} finally {
			// Runs even if the cast or assignParameters throws. In that case temp is still null
			// and the grid is rebuilt from null.
			clusterPropertyTable.createGridFromModel(temp);
		}
	}//GEN-LAST:event_clusterBoxItemStateChanged

	private void chartMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_chartMouseReleased
		doPopupChartShow(evt);
	}//GEN-LAST:event_chartMouseReleased

	/**
	 * Only gridSize changes are mirrored. Setting the bar fires its adjustment handler, which
	 * updates the label and passes the same value back to the chart.
	 */
	private void chartPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_chartPropertyChange
	    if (evt.getPropertyName().equals("gridSize")) {
	        jScrollBar1.setValue(chart.getGridSize());
	    }
	}//GEN-LAST:event_chartPropertyChange

	private void searchResultListKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_searchResultListKeyReleased
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			showSelectedDocument();
		}
	}//GEN-LAST:event_searchResultListKeyReleased

	/**
	 * A double click opens the first document of the shared selection, not necessarily the cell
	 * under the pointer.
	 */
	private void chartMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_chartMousePressed
		doPopupChartShow(evt);
		if (evt.getClickCount() == 2) {
		    showSelectedDocument();
		}
	}//GEN-LAST:event_chartMousePressed

	/**
	 * Opens the first item of the shared selection through the repository.
	 */
	private void showSelectedDocument() {
	    showDocument(globalSelectionModel.getFirstItem());
	}

	private void showDocument(Integer id) {
		rep.showDocument(id);	    
	}

	/**
	 * Errors from opening a document are reported here instead of reaching the event thread.
	 */
	private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
		try {
		    showSelectedDocument();
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}//GEN-LAST:event_jButtonOpenActionPerformed

	private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
	}//GEN-LAST:event_formWindowClosed

	/**
	 * Resets the global domain without arguments and then rebuilds everything. Refine below
	 * instead passes the current selection to resetGlobalDomain.
	 */
	private void jButtonNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNewActionPerformed
		rep.resetGlobalDomain();
		reconstructModel();
	}//GEN-LAST:event_jButtonNewActionPerformed

	/**
	 * Passes the current shared selection to resetGlobalDomain before the same rebuild that Reset
	 * model uses.
	 */
	private void jButtonReconstructActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonReconstructActionPerformed
		rep.resetGlobalDomain(globalSelectionModel.getSelection());
		reconstructModel();
	}//GEN-LAST:event_jButtonReconstructActionPerformed

	private void jMenuItemAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAllActionPerformed
		searchResultList.selectAll();
	}//GEN-LAST:event_jMenuItemAllActionPerformed

	/**
	 * Hides "Select all" while the result list is empty. The menu is still shown, and in that case
	 * it has no visible item.
	 */
	private void jPopupMenu2PopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jPopupMenu2PopupMenuWillBecomeVisible
		jMenuItemAll.setVisible(searchResultList.getModel().getSize() > 0);
	}//GEN-LAST:event_jPopupMenu2PopupMenuWillBecomeVisible

	private void searchResultListMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_searchResultListMouseReleased
		if (evt.isPopupTrigger())
			jPopupMenu2.show(evt.getComponent(), evt.getX(), evt.getY());
	}//GEN-LAST:event_searchResultListMouseReleased

	/**
	 * Opens the popup on press as well as on release, covering both platform conventions. A double
	 * click opens the first selected document.
	 */
	private void searchResultListMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_searchResultListMousePressed
		if (evt.isPopupTrigger()) {
			jPopupMenu2.show(evt.getComponent(), evt.getX(), evt.getY());
		}
		if (evt.getClickCount() == 2) {
		    showSelectedDocument();
		}
	}//GEN-LAST:event_searchResultListMousePressed

	/**
	 * Replaces the whole shared selection with the documents of the cluster selected in the tree.
	 * It does so only if this frame gets the model's lock. When the lock is refused, nothing
	 * changes. The lock is released right after the clear and addAll.
	 */
	private void jMenuItemSelectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSelectActionPerformed
		ClusterModel c = clusterTree.getSelectedClusterModel();
		if (globalSelectionModel.requestLock(this)) {
		    globalSelectionModel.clear();
		    globalSelectionModel.addAll(c.getDomain());
		    globalSelectionModel.releaseLock();
		}
		
	}//GEN-LAST:event_jMenuItemSelectActionPerformed

	/**
	 * Rebuilds the repository model, reruns any earlier search, clears the chart's zoom rectangle
	 * and then reclusters. The cluster tree and chart are redrawn only by that last step.
	 */
	public void reconstructModel() {
	    lastModel = null;
		rep.reconstructModel();
		// A search made earlier runs again on the new domain, so the result list holds only its
		// documents.
		if (rep.getSearchModel().getResult() != null) {
			rep.getSearchModel().performAction();
			searchResultList.createListFromResults(rep);
		}
		chart.resetZoomRect();
		reclusterData();
	}
	
	/**
	 * Makes the property table's grid be built only once, from the first active model. Later
	 * reclusters only pass the new active model to assignParameters.
	 */
	private boolean propertyGridCreated = false;
	
	/**
	 * The combo's selected index chooses the clustering model in the repository, so the combo
	 * order must match rep.supportedClusteringModels. Each call creates a new chart decorator and
	 * hands the same selection model to the chart, tree and search list again. It then brings the
	 * Clusters tab to the front.
	 */
	public void reclusterData() {
	    rep.resetClusterModel(clusterBox.getSelectedIndex());
	    activeClusterModel = rep.getActiveClusterModel();
	    if(!propertyGridCreated) {
	    	clusterPropertyTable.createGridFromModel(rep.getActiveClusterModel());
	    	propertyGridCreated = true;
	    }
	    clusterPropertyTable.assignParameters(rep.getActiveClusterModel());
		
	    rep.reclusterData();
		clusterTree.createTreeFromClusterModel(rep);
		chartDecorator = new GridChartClusterDecorator(chart);
		chartDecorator.createChartFromModel(rep);
		chart.setSelectionModel(globalSelectionModel);
		clusterTree.setDocSelectionModel(globalSelectionModel);
		searchResultList.setDocSelectionModel(globalSelectionModel);
		uiTab.setSelectedIndex(0);		
	}
	
	/**
	 * Searches with the raw text of the field, fills the result list from the repository and
	 * switches to the Search results tab, which is index 1.
	 */
	private void doSearch() {
	    rep.search(jTextFieldSearch.getText());
		searchResultList.createListFromResults(rep);
		uiTab.setSelectedIndex(1);		
	}

	private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSearchActionPerformed
		doSearch();
	}//GEN-LAST:event_jButtonSearchActionPerformed

	private void jMenuItemNoiseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemNoiseActionPerformed
        // The parent is read before markClusterAsNoise runs, and the tree is then rebuilt with
        // that parent passed in. The chart is redrawn through the existing decorator, not a new
        // one.
        ClusterModel c = clusterTree.getSelectedClusterModel();
        if (c != null) {
            ClusterModel p = c.parent();
            c.markClusterAsNoise();
            clusterTree.createTreeFromClusterModel(rep, p);
            chartDecorator.createChartFromModel(rep);
        }

	}//GEN-LAST:event_jMenuItemNoiseActionPerformed

	private void jMenuItemUnifyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemUnifyActionPerformed
		// Unify reads the parent after unifySubClusters, the reverse of the noise handler's order.
		// Both then redraw the tree and chart in the same way.
		ClusterModel c = clusterTree.getSelectedClusterModel();
		if (c != null) {
			c.unifySubClusters();
			ClusterModel p = c.parent();
			clusterTree.createTreeFromClusterModel(rep, p);
			chartDecorator.createChartFromModel(rep);
		}
	}//GEN-LAST:event_jMenuItemUnifyActionPerformed

	private void jPopupMenu1PopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jPopupMenu1PopupMenuWillBecomeVisible
	}//GEN-LAST:event_jPopupMenu1PopupMenuWillBecomeVisible

	/**
	 * Every cluster item is visible only when a cluster node is selected in the tree. With no such
	 * node, all four are hidden and the empty menu still opens. The toggle's check mark is read
	 * from the decorator so it shows the cluster's current visibility.
	 */
	private void doPopupClusterTreeShow(java.awt.event.MouseEvent evt) {
		if (!evt.isPopupTrigger()) return;
		ClusterModel c = clusterTree.getSelectedClusterModel();
		boolean b = c != null;
		if (b) jMenuItemToggle.setSelected(chartDecorator.isClusterVisible(c));
		jMenuItemToggle.setVisible(b);
		jMenuItemUnify.setVisible(b);
		jMenuItemNoise.setVisible(b);
		jMenuItemSelect.setVisible(b);
		jPopupMenu1.show(evt.getComponent(), evt.getX(), evt.getY()); 
	}
	
	/**
	 * Opens only when the pointer is on a legend entry that maps to a cluster. Selecting that
	 * cluster's tree node matters, because the select, toggle and noise handlers read the cluster
	 * from the tree selection. Unify is hidden here.
	 */
	private void doPopupChartShow(java.awt.event.MouseEvent evt) {
		if (!evt.isPopupTrigger()) return;
		if (chart.getLegendIndex() == -1) return;
		ClusterModel c = chartDecorator.getClusterModelFromLegend();
		if (c == null) return;
		clusterTree.selectClusterModelNode(c);
		jMenuItemToggle.setSelected(chartDecorator.isClusterVisible(c));
		jMenuItemSelect.setVisible(true);
		jMenuItemToggle.setVisible(true);
		jMenuItemNoise.setVisible(true);
		jMenuItemUnify.setVisible(false);
		jPopupMenu1.show(evt.getComponent(), evt.getX(), evt.getY());
	}
		
	private void clusterTreeMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_clusterTreeMousePressed
		doPopupClusterTreeShow(evt);
	}//GEN-LAST:event_clusterTreeMousePressed

	/**
	 * Double click opens the document of the selected tree node. The id comes from the tree, not
	 * from the shared selection.
	 */
	private void clusterTreeMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_clusterTreeMouseReleased
		doPopupClusterTreeShow(evt);
		if (evt.getClickCount() == 2) {
			showDocument(clusterTree.getSelectedDocumentId());
		}
	}//GEN-LAST:event_clusterTreeMouseReleased

	private void jMenuItemToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemToggleActionPerformed
		// reads the cluster from the selected tree node
		Object o = ((DefaultMutableTreeNode) clusterTree.getSelectionPath().getLastPathComponent()).getUserObject();
		if (o instanceof ClusterModel) {
			chartDecorator.setClusterVisible((ClusterModel)o, jMenuItemToggle.isSelected());
		}
	}//GEN-LAST:event_jMenuItemToggleActionPerformed

	private void jButtonClusterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonClusterActionPerformed
		reclusterData();
	}//GEN-LAST:event_jButtonClusterActionPerformed

	private void jButtonZoomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonZoomActionPerformed
		chart.zoomToSelection();
	}//GEN-LAST:event_jButtonZoomActionPerformed

	private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetActionPerformed
		chart.resetZoom();
	}//GEN-LAST:event_jButtonResetActionPerformed

	/**
	 * Wheel motion over the bar is forwarded to the chart, so it acts as it would on the chart
	 * itself.
	 */
	private void jScrollBar1MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jScrollBar1MouseWheelMoved
		chart.mouseWheelMoved(evt);
	}//GEN-LAST:event_jScrollBar1MouseWheelMoved

	/**
	 * The event is not read, which lets the constructor call this with null to start the label and
	 * chart at the bar's initial value of 20.
	 */
	private void jScrollBar1AdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {//GEN-FIRST:event_jScrollBar1AdjustmentValueChanged
        int value = jScrollBar1.getValue(); 
	    jLabelGridSize.setText(Integer.toString(value));
	    chart.setGridSize(value);
	}//GEN-LAST:event_jScrollBar1AdjustmentValueChanged

	/** Exit the Application */
	private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
		// Closes the repository only if one was assigned, then ends the JVM with status 0.
		if (rep != null) {
			rep.closeRepository();
		}
		System.exit(0);
	}//GEN-LAST:event_exitForm

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The frame's own arguments are ignored; start-up goes through ZalsaRia with fixed
		// options.
		zalsaria.ZalsaRia.main(new String[] {"-c", "processxml"});
	}

	/**
	 * Set only by reclusterData. While it is null, the clustering combo's handler does nothing.
	 */
	private ClusterModel activeClusterModel = null;

	// subcomponents
	private EditableChartPanel chart;
	/**
	 * Raw type. Its model holds placeholder strings at first and the repository's cluster models
	 * after assignRepository.
	 */
	private JComboBox clusterBox;
	private PropertyTable clusterPropertyTable;
	private DocumentClusterTree clusterTree;
	private JButton jButtonCluster;
	private JButton jButtonNew;
	private JButton jButtonOpen;
	private JButton jButtonReconstruct;
	private JButton jButtonReset;
	private JButton jButtonSearch;
	private JButton jButtonZoom;
	private JLabel jLabelGridSize;
	private JMenuItem jMenuItemAll;
	private JMenuItem jMenuItemNoise;
	private JMenuItem jMenuItemSelect;
	private JCheckBoxMenuItem jMenuItemToggle;
	private JMenuItem jMenuItemUnify;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPopupMenu jPopupMenu1;
	private JPopupMenu jPopupMenu2;
	private JScrollBar jScrollBar1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSplitPane jSplitPane1;
	private JSplitPane jSplitPane2;
	private JTabbedPane jTabbedPane1;
	private JTextArea jTextArea1;
	private JTextArea jTextArea2;
	private JTextField jTextFieldSearch;
	private SearchResultList searchResultList;
	private ScrollResultList termList;
	private JTabbedPane uiTab;
	
    /**
     * The one selection model shared by the chart, the cluster tree and the search list. This
     * frame listens to it.
     */
    private DocumentSelectionModel<Integer> globalSelectionModel = new DocumentSelectionModel<>();
	
    /**
     * The representation of the first selected document at the last selection change. It is left
     * unchanged when the selection becomes empty.
     */
    DocumentRepresentation lastRep = null;
    /**
     * The log text is replaced, not appended to. With a selection, the first id's terms, URL and
     * fields fill the description pane. With none, Open is disabled and the pane shows the word
     * weights of the tree's selected cluster, if there is one.
     */
    public void selectionChanged(DocumentSelectionEvent e) {
    	jTextArea1.setText("Selection change. Ids: " + e.modelSource.getSelection() + '\n');
    	Iterator<Integer> i = e.modelSource.getSelection().iterator();
    	if (i.hasNext()) {
    		jButtonOpen.setEnabled(true);
    		Integer id = i.next();
    		lastRep = rep.getDocumentRep(id);
    		termList.getList().createListFromTermWeights(lastRep.getTerms());
    		jTextArea2.setText("Document " + id + "\nURL: " + lastRep.getUrl() + "\n");
    		jTextArea2.append(StringFormatter.formatMapToLines(lastRep.getFields()));
    		
    	} else {
    		jButtonOpen.setEnabled(false);
    		ClusterModel m = clusterTree.getSelectedClusterModel();
    		if (m != null) {
    			jTextArea2.setText(m.describeClusterWordWeights(rep));
    		}
    	}
    }	

	/**
	 * The repository is opened before anything queries it. The listener is registered and the
	 * combo filled with the repository's models before the first rebuild, so reclusterData finds
	 * index 0 selected. Errors from opening propagate to the caller.
	 */
	public void assignRepository(ControllerFacade r) throws Exception {
		rep = r;
		rep.openRepository();
        
        globalSelectionModel.addDocumentSelectionListener(this);
		clusterBox.setModel(new CollectionLib.ComboBoxModelDecorator( rep.supportedClusteringModels() ));
		clusterBox.setSelectedIndex(0);
		reconstructModel();
		
        // Only visible searchable fields are listed, each as its name followed by its description
        // in parentheses. The same text goes into the description pane and the search field's tool
        // tip.
        StringBuffer sb = new StringBuffer();
        sb.append("Searchable fields are:\n");
        Collection<SearchField> c = rep.getSearchableFields();
        for (SearchField s: c) {
        	if (!s.isVisible()) continue;
            sb.append("  " + s.getName() + " (" + s.getDescription() + ")\n");
        }
        jTextArea2.append(sb.toString());
        jTextFieldSearch.setToolTipText(sb.toString());
		
		jTextArea1.append(rep.describeIndex());
		// The tool bar's row takes the width that the real model names need, and the window is
		// packed to it.
		jPanel1.setPreferredSize(null);
		pack();
	}
	
	/**
	 * Null until assignRepository runs. exitForm checks it, and the other handlers that call it do
	 * not.
	 */
	private ControllerFacade rep = null;
}
