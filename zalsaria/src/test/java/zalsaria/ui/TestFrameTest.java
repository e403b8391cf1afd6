/*
 * Drives the main window through its buttons, menus, text field and mouse events on the event
 * dispatch thread, then checks the shared selection, cluster tree, chart, result list and detail
 * text against a six-document ProcessXML copy. One window and one ControllerFacade, built once
 * before the tests, serve every test, so tests share state, and several recluster or reset a value
 * at the end to restore the two-cluster DBSCAN view for whichever test runs next. Private widgets
 * are reached by field name through reflection.
 */
package zalsaria.ui;

import static org.junit.Assert.*;

import de.brasatia.charting.gridchart.EditableChartPanel;

import fi.jyu.mit.ui.DocumentSelectionModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import zalsaria.models.ClusterModel;
import zalsaria.models.DbScanClusterModel;
import zalsaria.models.HierarchicalClusterModel;
import zalsaria.models.TrivialClusterModel;
import zalsaria.repository.ControllerFacade;
import zalsaria.repository.LuceneMetadataRepository;
import zalsaria.repository.TestCollections;

/** The main window on the ProcessXML sample, joined as ZalsaRia joins it. */
public class TestFrameTest {

    /**
     * Set once by openWindow on the EDT and read from the test thread after invokeAndWait has
     * returned.
     */
    static TestFrame frame;
    static ControllerFacade facade;

    /**
     * A Runnable that may throw checked exceptions, so step bodies can call the reflective get.
     */
    interface Step { void run() throws Exception; }

    /**
     * Runs the step on the event dispatch thread and blocks until it ends; any Exception, checked
     * or not, is carried out in the one-element array and rethrown here, while an AssertionError,
     * not being an Exception, reaches the caller wrapped in InvocationTargetException by
     * invokeAndWait.
     */
    static void edt(final Step s) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { s.run(); } catch (Exception e) { failure[0] = e; }
        });
        if (failure[0] != null) throw failure[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T)f.get(o);
    }

    /**
     * Depth-first search through nested containers for the first button whose text equals text
     * exactly; returns null when none matches.
     */
    static AbstractButton button(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && text.equals(((AbstractButton)x).getText())) return (AbstractButton)x;
            if (x instanceof Container) {
                AbstractButton b = button((Container)x, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * The index is formed but not opened here; minpts=3 is the value the cluster test later reads
     * from the property table. The window is built, bound to the facade and shown on the EDT.
     */
    @BeforeClass
    public static void openWindow() throws Exception {
        TestCollections.clean("pxui");
        TestCollections.copySample("pxui");
        String conf = TestCollections.props("pxui", "formerClass=zalsaria.applications.processxml.ProcessXmlIndexFormer",
                "viewExtensions=xml", "viewerClass=zalsaria.ui.PreviewFrame", "showAsLocal=true", "eps=0.9", "minpts=3");
        LuceneMetadataRepository rep = new LuceneMetadataRepository(conf);
        rep.formRepository();
        facade = new ControllerFacade(rep);
        edt(() -> {
            frame = new TestFrame();
            frame.assignRepository(facade);
            frame.setVisible(true);
        });
    }

    EditableChartPanel chart() throws Exception { return get(frame, "chart"); }
    DocumentClusterTree tree() throws Exception { return get(frame, "clusterTree"); }
    SearchResultList results() throws Exception { return get(frame, "searchResultList"); }
    DocumentSelectionModel<Integer> selection() throws Exception { return get(frame, "globalSelectionModel"); }
    DefaultMutableTreeNode root() throws Exception { return (DefaultMutableTreeNode)tree().getModel().getRoot(); }

    /**
     * Index 0 is DBSCAN, 1 hierarchical and 2 trivial, as the model assertions show; choosing and
     * clicking happen in one EDT step.
     */
    void cluster(int model) throws Exception {
        edt(() -> {
            JComboBox box = get(frame, "clusterBox");
            box.setSelectedIndex(model);
            button(frame.getContentPane(), "Cluster").doClick();
        });
    }

    void search(String query) throws Exception {
        edt(() -> {
            JTextField f = get(frame, "jTextFieldSearch");
            f.setText(query);
            button(frame.getContentPane(), "Search").doClick();
        });
    }

    /**
     * Holds the selection model's lock, with the test instance as owner (this in the lambda is the
     * enclosing object), while the contents are replaced.
     */
    void select(Integer... ids) throws Exception {
        edt(() -> {
            selection().requestLock(this);
            selection().clear();
            selection().addAll(new TreeSet<Integer>(Arrays.asList(ids)));
            selection().releaseLock();
        });
    }

    @Test
    public void searchFieldAndButtonShowInTheOpenedWindow() throws Exception {
        edt(() -> {
            Container bar = get(frame, "jPanel1");
            for (String name : new String[] {"jTextFieldSearch", "jButtonSearch"})
                assertTrue(name, new Rectangle(bar.getSize()).contains(((Component)get(frame, name)).getBounds()));
        });
    }

    @Test
    public void clustersWithEachModelOfTheComboBox() throws Exception {
        // With eps 0.9 and minpts 3 DBSCAN yields two clusters, matched by two chart data sets.
        cluster(0);
        assertTrue(root().getUserObject() instanceof DbScanClusterModel);
        assertEquals(2, root().getChildCount());
        assertEquals(2, chart().getDataSetCount());
        PropertyTable table = get(frame, "clusterPropertyTable");
        // The hierarchical model empties the parameter table and draws six data sets; the trivial
        // model draws one.
        cluster(1);
        assertEquals(0, table.getRowCount());
        assertTrue(root().getUserObject() instanceof HierarchicalClusterModel);
        assertEquals(6, chart().getDataSetCount());
        cluster(2);
        assertTrue(root().getUserObject() instanceof TrivialClusterModel);
        assertEquals(1, chart().getDataSetCount());

        // back to DBSCAN: the table shows its parameters, and an edited value reaches the next run
        edt(() -> ((JComboBox)get(frame, "clusterBox")).setSelectedIndex(0));
        // Choosing DBSCAN in the box, without clicking Cluster, refills the table; row 1 holds
        // minpts.
        assertEquals("minpts", table.getModel().getValueAt(1, 0));
        assertEquals("3", table.getModel().getValueAt(1, 1));
        // minpts 4 reaches the active model and leaves six root children; it is set back to 3 and
        // DBSCAN rerun so later tests see two clusters.
        edt(() -> table.getModel().setValueAt("4", 1, 1));
        cluster(0);
        assertEquals("4", facade.getActiveClusterModel().getParameter("minpts"));
        assertEquals(6, root().getChildCount());
        edt(() -> table.getModel().setValueAt("3", 1, 1));
        cluster(0);
    }

    @Test
    public void searchListsRankedResultsAndReportsBadQueries() throws Exception {
        // A search moves the tabbed pane to tab 1 and lists three hits, the first at least as
        // relevant as the last.
        search("student");
        assertEquals(1, ((javax.swing.JTabbedPane)get(frame, "uiTab")).getSelectedIndex());
        int n = results().getModel().getSize();
        assertEquals(3, n);
        assertTrue(facade.getSearchModel().getResult().getDoc(0).getRelevance()
                >= facade.getSearchModel().getResult().getDoc(n - 1).getRelevance());
        // A key release of Enter in the field also runs the search; the field query actor:teacher
        // finds two documents.
        edt(() -> {
            JTextField f = get(frame, "jTextFieldSearch");
            f.setText("actor:teacher");
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals(2, results().getModel().getSize());
        assertTrue(results().getModel().getElementAt(0).toString().startsWith("promi: "));
        // A word found nowhere and the unparsable title:( both leave the list empty without the
        // step throwing.
        search("nosuchword");
        assertEquals(0, results().getModel().getSize());
        search("title:(");
        assertEquals(0, results().getModel().getSize());

        search("student");
        // jMenuItemAll copies the whole search range into the shared selection.
        edt(() -> ((AbstractButton)get(frame, "jMenuItemAll")).doClick());
        assertEquals(facade.getSearchModel().getRange(), selection().getSelection());
    }

    @Test
    public void selectionIsSharedByChartTreeAndList() throws Exception {
        cluster(0);
        search("invoice");
        // Selecting the first result makes its id the only selected document, marks one tree row
        // and fills the details with the URL and the maintitle field.
        edt(() -> results().setSelectedIndex(0));
        Integer id = results().getModel().getSize() > 0 ? facade.getSearchModel().getResult().getDoc(0).getId() : null;
        assertEquals(new TreeSet<Integer>(Arrays.asList(id)), selection().getSelection());
        assertEquals(1, tree().getSelectionCount());
        String details = ((JTextArea)get(frame, "jTextArea2")).getText();
        assertTrue(details, details.contains("URL: ") && details.contains("maintitle=Invoice handling"));

        // a drag over the whole chart selects every document, in the tree too
        EditableChartPanel c = chart();
        // The chart is painted at once before the events; the drag runs from (11, 41) to 121
        // pixels left of the right edge and 11 above the bottom, a box covering all six points.
        edt(() -> {
            c.paintImmediately(0, 0, c.getWidth(), c.getHeight());
            int x = c.getWidth() - 121, y = c.getHeight() - 11;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 11, 41, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 0, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(6, selection().getSelection().size());
        assertEquals(6, tree().getSelectionCount());

        // a ctrl-click on a second document row adds it to the shared selection
        cluster(2);
        edt(() -> {
            tree().setSelectionPath(new TreePath(((DefaultMutableTreeNode)root().getChildAt(1)).getPath()));
            tree().addSelectionPath(new TreePath(((DefaultMutableTreeNode)root().getChildAt(3)).getPath()));
        });
        assertEquals(2, selection().getSelection().size());
        cluster(0);

        // a cluster node with nothing selected shows the cluster's word weights
        edt(() -> tree().setSelectionPath(new TreePath(((DefaultMutableTreeNode)root().getChildAt(0)).getPath())));
        assertTrue(selection().getSelection().isEmpty());
        String words = ((JTextArea)get(frame, "jTextArea2")).getText();
        assertFalse(words.isEmpty() || words.contains("URL: "));
    }

    @Test
    public void openShowsTheFirstSelectedDocumentInTheConfiguredViewer() throws Exception {
        // Open uses the viewer named by viewerClass, a PreviewFrame here, whose text contains
        // <process> directly followed by the maintitle, caret at 0.
        select(0);
        edt(() -> button(frame.getContentPane(), "Open").doClick());
        PreviewFrame viewer = (PreviewFrame)facade.getRep().getConfiguration().getViewer();
        assertTrue(viewer.isVisible());
        String text = ((JTextArea)get(viewer, "jTextArea1")).getText();
        assertTrue(text.contains("<process>" + facade.getDocumentRep(0).getField("maintitle")));
        assertEquals(0, ((JTextArea)get(viewer, "jTextArea1")).getCaretPosition());
        edt(() -> viewer.setVisible(false));
    }

    @Test
    public void clusterMenuSelectsShowsUnifiesAndMarksNoise() throws Exception {
        // Each popup item acts on the cluster node selected in the tree, so the node is selected
        // again before every click.
        cluster(0);
        ClusterModel first = facade.getActiveClusterModel().getSubCluster(0);
        edt(() -> tree().selectClusterModelNode(first));
        edt(() -> ((AbstractButton)get(frame, "jMenuItemSelect")).doClick());
        assertEquals(first.getDomain(), selection().getSelection());

        edt(() -> tree().selectClusterModelNode(first));
        // From unselected, two clicks leave the toggle unselected, and data set 0 ends hidden.
        edt(() -> { AbstractButton t = get(frame, "jMenuItemToggle"); t.setSelected(false); t.doClick(); t.doClick(); });
        assertFalse(chart().isDataSetVisible(0));

        edt(() -> tree().selectClusterModelNode(first));
        // Noise on the first cluster leaves one subcluster, moves its documents to the model noise
        // and keeps two data sets.
        edt(() -> ((AbstractButton)get(frame, "jMenuItemNoise")).doClick());
        assertEquals(1, facade.getActiveClusterModel().subClusterCount());
        assertEquals(first.getDomain(), facade.getActiveClusterModel().getModelNoise());
        assertEquals(2, chart().getDataSetCount());

        // Unify on the root removes all subclusters; DBSCAN is rerun afterwards.
        edt(() -> tree().setSelectionPath(new TreePath(root().getPath())));
        edt(() -> ((AbstractButton)get(frame, "jMenuItemUnify")).doClick());
        assertEquals(0, facade.getActiveClusterModel().subClusterCount());
        cluster(0);
    }

    @Test
    public void refineTakesTheSelectionAndResetTheWholeCollection() throws Exception {
        // found is a separate copy, so retainAll below changes only it.
        search("student invoice");
        Set<Integer> found = new TreeSet<Integer>(facade.getSearchModel().getRange());
        int all = found.size();
        select(0, 1, 2);
        // Refine model makes the selected ids 0, 1 and 2 the cluster domain and the visual range.
        edt(() -> button(frame.getContentPane(), "Refine model").doClick());
        assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 2)), facade.getActiveClusterModel().getDomain());
        assertEquals(3, facade.getVisualModel().getRange().size());
        // the result list holds the earlier search's results within the new domain, each selectable
        found.retainAll(Arrays.asList(0, 1, 2));
        assertEquals(found.size(), results().getModel().getSize());
        for (int i = 0; i < found.size(); i++) {
            final int row = i;
            edt(() -> results().setSelectedIndex(row));
            assertEquals(1, tree().getSelectionCount());
        }
        // Reset model brings back all six documents and all earlier results.
        edt(() -> button(frame.getContentPane(), "Reset model").doClick());
        assertEquals(6, facade.getActiveClusterModel().getDomain().size());
        assertEquals(6, facade.getVisualModel().getRange().size());
        assertEquals(all, results().getModel().getSize());
    }

    @Test
    public void legendPopupOffersTheClusterItemsAfterADocumentRowPopup() throws Exception {
        // A popup-trigger right-press on the first document of the first cluster opens the row
        // popup; once it is hidden, a right-press inside legend entry 0, read after an immediate
        // paint, must show the cluster items again.
        cluster(0);
        EditableChartPanel c = chart();
        edt(() -> {
            TreePath doc = new TreePath(((DefaultMutableTreeNode)root().getChildAt(0).getChildAt(0)).getPath());
            tree().setSelectionPath(doc);
            Rectangle row = tree().getPathBounds(doc);
            tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3));
            ((javax.swing.JPopupMenu)get(frame, "jPopupMenu1")).setVisible(false);
            c.paintImmediately(0, 0, c.getWidth(), c.getHeight());
            Rectangle entry = ((de.brasatia.charting.DefaultChart)get(c, "chart")).getLegend().getEntryBounds(0);
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, entry.x + 20, entry.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        for (String item : new String[] {"jMenuItemSelect", "jMenuItemToggle", "jMenuItemNoise"})
            assertTrue(item, ((Component)get(frame, item)).isVisible());
        edt(() -> ((javax.swing.JPopupMenu)get(frame, "jPopupMenu1")).setVisible(false));
    }

    @Test
    public void htmlViewerOpensReadableAndClosesAlone() throws Exception {
        // Written under the collection's local_files folder and opened by its file URL.
        java.io.File page = TestCollections.write("pxui", "page.html", "<html><body><h1>Readable</h1></body></html>");
        HtmlFrame[] viewer = new HtmlFrame[1];
        edt(() -> {
            viewer[0] = new HtmlFrame();
            viewer[0].showUrl(page.toURI().toURL().toString());
        });
        javax.swing.JEditorPane pane = get(viewer[0], "jEditorPane1");
        // After a second showUrl there is still one hyperlink listener, so loading a page adds
        // none.
        assertEquals(1, pane.getHyperlinkListeners().length);
        edt(() -> viewer[0].showUrl("file://" + page.getPath()));
        assertEquals(1, pane.getHyperlinkListeners().length);
        assertTrue(viewer[0].getWidth() >= 400 && viewer[0].getHeight() >= 400);
        // Closing the viewer window disposes only it; the main frame stays shown.
        edt(() -> viewer[0].dispatchEvent(new WindowEvent(viewer[0], WindowEvent.WINDOW_CLOSING)));
        assertFalse(viewer[0].isDisplayable());
        assertTrue(frame.isShowing());
    }

    @Test
    public void zoomOneToOneAndGridSize() throws Exception {
        // After the first DBSCAN cluster is selected and zoomed, the three probed grid points hold
        // no slot, and 1:1 brings a slot back at the first.
        cluster(0);
        select(facade.getActiveClusterModel().getSubCluster(0).getDomain().toArray(new Integer[0]));
        edt(() -> button(frame.getContentPane(), "Zoom").doClick());
        Set<Integer> inView = new TreeSet<Integer>();
        EditableChartPanel c = chart();
        // after the zoom only the selected cluster stands in the view
        edt(() -> {
            Object grid = get(c, "grid");
            for (int i = 0; i < 3; i++)
                if (((de.brasatia.charting.gridchart.ClusterPointGrid)grid).getSlotFromPoint(1, i) != null) inView.add(i);
        });
        assertTrue(inView.isEmpty());
        edt(() -> button(frame.getContentPane(), "1:1").doClick());
        edt(() -> assertNotNull(((de.brasatia.charting.gridchart.ClusterPointGrid)get(c, "grid")).getSlotFromPoint(1, 0)));

        JScrollBar bar = get(frame, "jScrollBar1");
        // The scroll bar value is the chart's grid size; one wheel unit raises both from 10 to 11,
        // and the value is set to 20 at the end.
        edt(() -> bar.setValue(10));
        assertEquals(10, c.getGridSize());
        edt(() -> bar.dispatchEvent(new MouseWheelEvent(bar, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
        assertEquals(11, c.getGridSize());
        assertEquals(11, bar.getValue());
        edt(() -> bar.setValue(20));
    }

    @Test
    public void f1ShowsTheHelpText() throws Exception {
        edt(() -> {
            JComponent r = frame.getRootPane();
            // The F1 action is looked up in the root pane's focused-window bindings and run
            // directly with a null event.
            Object name = r.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F1"));
            r.getActionMap().get(name).actionPerformed(null);
        });
        assertTrue(frame.helpFrame.isVisible());
        assertTrue(((JTextArea)get(frame.helpFrame, "jTextArea1")).getText().startsWith("ZalsaRia"));
        edt(() -> frame.helpFrame.setVisible(false));
    }
}
