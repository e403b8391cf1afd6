/*
 * Shows the active cluster model as a Swing tree and keeps its selection in step with a shared
 * document selection model. createTreeFromClusterModel rebuilds the tree recursively: cluster
 * nodes hold ClusterModel objects, document leaves hold DocumentRepresentation objects, and
 * nodeMap links each document id to its leaf. Tree selections are pushed into the selection model
 * under its lock. Selection events from other sources are mirrored back into the tree, while
 * events this tree caused are ignored through whoChanged. selectionChanged looks up leaves in
 * nodeMap, which only a rebuild fills.
 */
package zalsaria.ui;

import zalsaria.models.ClusterModel;
import zalsaria.repository.ControllerFacade;
import zalsaria.repository.DocumentRepresentation;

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

/**
 *	This component is the high level view to the clustering,
 *	represented as a tree structure.
 */
public class DocumentClusterTree extends JTree  implements fi.jyu.mit.ui.DocumentSelectionModel.DocumentSelectionListener, TreeSelectionListener  {
	
	/**
	 * Two-way lookup: getTreeB reads the id-to-node side and getA reads the node-to-id side, both
	 * filled by addAssociation.
	 */
	private class DoubleTreeMap extends fi.jyu.mit.utils.DoubleTreeMap {
		
		public DocumentTreeNode getTreeB(Integer a) {
			return (DocumentTreeNode)amap.get(a);
		}
		
		public Integer getA(DocumentTreeNode n) {
			return (Integer)bmap.get(n);
		}
	}
	DoubleTreeMap nodeMap = new DoubleTreeMap();
	
	public DocumentClusterTree() {
		initComponents();
		addTreeSelectionListener(this);
	}
	
	private void initComponents() {
	}
	
	
	ControllerFacade rep = null;
	
	private void addDocumentsToTree(DefaultMutableTreeNode n, Set s) {
		Iterator i  = s.iterator();
		while (i.hasNext()) {
			Integer id		  		= (Integer) i.next();
			// The id label given to the constructor is replaced at once by the document
			// representation, and valueChanged later reads the id back from that representation.
			DefaultMutableTreeNode nt 	= new DocumentTreeNode(id.toString());
			nt.setUserObject(rep.getDocumentRep(id));
			
			nodeMap.addAssociation(id, nt);
			
			n.add(nt);
		}
	}
	
	
	TreePath mark = null;
	
	private void recursiveTreeProcess(DefaultMutableTreeNode rootNode, ClusterModel c, ClusterModel expand) {
		
		rootNode.setUserObject(c);
		
		// Identity comparison; it records the path of the cluster to expand once the build
		// finishes.
		if (c == expand) mark = new TreePath(rootNode.getPath());
		
		// Leaf clusters list their domain. Inner clusters get one child per subcluster first,
		// followed by any documents from getRange directly under the cluster node.
		if (c.subClusterCount()==0) {
			addDocumentsToTree(rootNode, c.getDomain());
		} else {
			
			for (int i=0;i<c.subClusterCount();i++) {
				
				DefaultMutableTreeNode n = new DefaultMutableTreeNode();
				
				rootNode.add(n);
				
				recursiveTreeProcess(n, c.getSubCluster(i),expand);
			}
			
			if (c.getRange().size()>0) addDocumentsToTree(rootNode, c.getRange());
		}
		
	}
	
	public void createTreeFromClusterModel(ControllerFacade rep) {
		createTreeFromClusterModel(rep, null);
	}	
	
	public void createTreeFromClusterModel(ControllerFacade rep, ClusterModel expandedNode) {
		
		this.rep = rep;
		// Clears the mark and the id-to-node links from the previous build so they cannot point
		// into the old tree.
		mark = null;
		nodeMap.clear();
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("ClusterModel");
		
		TreeModel treeModel = new DefaultTreeModel(rootNode);
		
		setModel(treeModel);
		
		// The placeholder root label is replaced here by the active cluster model.
		recursiveTreeProcess(rootNode, rep.getActiveClusterModel(),expandedNode);
		
		if (mark != null) {
			expandPath(mark);
		}
	}
	
	private TreePath findUserObject(DefaultMutableTreeNode n, ClusterModel c) {
		// Only nodes with children are compared, so document leaves are never matched.
		if (n.getChildCount()==0) {
			return null;
		} else {
			if (n.getUserObject() == c) return new TreePath(n.getPath());
		}
		for (int i = 0; i< n.getChildCount();i++) {
			TreePath result = findUserObject((DefaultMutableTreeNode)n.getChildAt(i), c);
			if (result != null) return result;
		}
		return null;
	}
	
	private TreePath getPathByClusterModel(ClusterModel c) {
		return findUserObject((DefaultMutableTreeNode) getModel().getRoot(),c);
	}
	
	public void selectClusterModelNode(ClusterModel c) {
		clearSelection();
		TreePath p = getPathByClusterModel(c);
		addSelectionPath(p);
		makeVisible(p);
	}
	
	fi.jyu.mit.ui.DocumentSelectionModel<Integer> docSelectionModel = null;
	
	public void setDocSelectionModel(fi.jyu.mit.ui.DocumentSelectionModel<Integer> m) {
		// Returning early on the same model keeps the listener from being registered twice.
		if (m == docSelectionModel) return;
		if (docSelectionModel != null) docSelectionModel.removeDocumentSelectionListener(this);
		docSelectionModel = m;
		if (docSelectionModel != null) docSelectionModel.addDocumentSelectionListener(this);
	}
	
	public fi.jyu.mit.ui.DocumentSelectionModel<Integer> getDocSelectionModel() {
		return docSelectionModel;
	}
	
	public void selectionChanged(fi.jyu.mit.ui.DocumentSelectionModel.DocumentSelectionEvent e) {
		// Skips events this tree triggered itself through valueChanged, which would otherwise
		// reset the tree's own selection.
		if (e.whoChanged == this) return;
		clearSelection();
		Set s = e.modelSource.getSelection();
		Iterator i = s.iterator();
		while (i.hasNext()) {
			// Each selected id needs a leaf in nodeMap from the last rebuild.
			TreePath path = new TreePath(nodeMap.getTreeB ((Integer)i.next()).getPath());
			addSelectionPath(path);
			makeVisible(path);
		}
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		TreePath[] p = e.getPaths();
		if (p.length == 0) return;
		// If another source holds the lock, this tree selection is not sent to the model.
		if (docSelectionModel.requestLock(this)) {
			// The model is emptied, then refilled with the documents selected in the tree. That
			// fires two events.
			docSelectionModel.clear();
			Set s = new TreeSet<Integer>();
			// The whole current selection is read again because the event paths hold only the
			// paths that changed.
			p = isSelectionEmpty() ? new TreePath[0] : getSelectionPaths();
			for (int i=0;i<p.length;i++) {
				Object o = p[i].getLastPathComponent();
				// Selected cluster nodes add no documents; only document leaves do.
				if (o instanceof DocumentTreeNode) {
					DocumentTreeNode d = (DocumentTreeNode)o;
					Integer id = ((DocumentRepresentation)d.getUserObject()).getId();
					s.add(id);
				}
			}
			docSelectionModel.addAll(s);
			docSelectionModel.releaseLock();
		}
	}
	
	public ClusterModel getSelectedClusterModel() {
		if (getSelectionCount() == 0) return null;
		// getSelectionPath gives the first selected path, so only one node is checked when several
		// are selected.
		Object o = ((DefaultMutableTreeNode)getSelectionPath().getLastPathComponent()).getUserObject();
		if (o instanceof ClusterModel) return (ClusterModel) o;
		return null;
	}
	
	public Integer getSelectedDocumentId() {
		if (getSelectionCount() == 0) return null;
		Object o = ((DefaultMutableTreeNode)getSelectionPath().getLastPathComponent()).getUserObject();
		if (o instanceof DocumentRepresentation) return ((DocumentRepresentation)o).getId();
		if (o instanceof Integer) return ((Integer)o);
		return null;
	}
}
