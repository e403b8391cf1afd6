/*
 * Shows a set of values as a one-level JTree and keeps its selection in step with a shared
 * DocumentSelectionModel. createTree builds one node per value and records value–node pairs in
 * nodeMap, which selectionChanged uses to turn model values back into tree paths. Selection
 * changes the user makes in the tree reach the model through valueChanged while holding the
 * model's lock, and model changes from other sources replace the tree selection.
 */
package fi.jyu.mit.ui;

import fi.jyu.mit.utils.DoubleTreeMap;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SelectableTree<VALUE extends Comparable> extends JTree implements DocumentSelectionModel.DocumentSelectionListener,
                                                                               TreeSelectionListener {

    DoubleTreeMap<VALUE, DocumentTreeNode> nodeMap = new DoubleTreeMap<VALUE, DocumentTreeNode>();

    /** Creates new form SelectableTree */
    public SelectableTree() {
        initComponents();
        this.addTreeSelectionListener(this);

    }

    private void initComponents() {
    }

    public void createTree(Set <VALUE> content) {

        //Create the nodes.
        DefaultMutableTreeNode top =
                new DefaultMutableTreeNode("Selection Example");

        for (VALUE i: content) {
            // The label string is replaced at once by the value itself, so getComparableUserObject
            // returns the value when the node is selected.
            DocumentTreeNode nt = new DocumentTreeNode<String>(i.toString());
            nt.setUserObject(i);
            nodeMap.addAssociation(i, nt);
            top.add(nt);
        }

        TreeModel treeModel = new DefaultTreeModel(top);
        setModel(treeModel);
    }


    DocumentSelectionModel<VALUE> docSelectionModel = null;

    public void setDocSelectionModel(DocumentSelectionModel <VALUE> m) {
        // Returning early keeps the same listener from being registered twice.
        if (m == docSelectionModel) {
            return;
        }

        if (docSelectionModel != null) {
            docSelectionModel.removeDocumentSelectionListener(this);
        }

        docSelectionModel = m;

        if (docSelectionModel != null) {
            docSelectionModel.addDocumentSelectionListener(this);
        }
    }

    public DocumentSelectionModel <VALUE> getDocSelectionModel() {
        return docSelectionModel;
    }

    public void selectionChanged(DocumentSelectionModel.DocumentSelectionEvent e) {
        if (e.whoChanged == this) {
            // whoChanged is the lock holder, which is this tree for changes made in valueChanged,
            // so these echoes are skipped.
            return; // ignore events I fired
        }

        // clearSelection and addSelectionPath fire valueChanged here, and the other source still
        // holds the model lock while its event is delivered, so requestLock fails and the echo is
        // not written back.
        clearSelection();

        Set s = e.modelSource.getSelection();

        for (Iterator i = s.iterator(); i.hasNext(); ) {
            TreePath path = new TreePath(nodeMap.getB((VALUE) i.next()).getPath());
            addSelectionPath(path);
            makeVisible(path);
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath[] p = e.getPaths();

        if (p.length == 0) {
            return;
        }

        // If another holder has the lock, the tree change is not passed on to the model.
        if (docSelectionModel.requestLock(this)) {
            Set <VALUE> s = new TreeSet<VALUE>();

            for (int i = 0; i < p.length; i++) {
                Object o = p[i].getLastPathComponent();
                if (o instanceof DocumentTreeNode) {
                    DocumentTreeNode<VALUE> d = (DocumentTreeNode<VALUE>)o;
                    VALUE id = d.getComparableUserObject();

                    // getPaths lists only the paths whose state changed, and isAddedPath tells
                    // additions from removals.
                    if (e.isAddedPath(i)) {
                        docSelectionModel.addSelection(id);
                    } else {
                        docSelectionModel.removeSelection(id);
                    }
                }

            }

            docSelectionModel.addAll(s);
            docSelectionModel.releaseLock();
        }
    }
}
