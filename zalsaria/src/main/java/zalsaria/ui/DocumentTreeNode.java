package zalsaria.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *	A simple extension to DefaultMutableTreeNode which introduces
 *	support for comparable objects stored in the tree.
 */
public class DocumentTreeNode extends DefaultMutableTreeNode implements Comparable  {

    /**
     * Creates a tree node with no parent, no children, but which
     * allows children.
     */
    public DocumentTreeNode() {
        super();
    }

    /**
     * Creates a tree node with no parent, no children, initialized with
     * the specified user object.
     *
     * @param userObject an Object provided by the user that constitutes
     *			the node's data
     */
    public DocumentTreeNode(Object userObject) {
        super(userObject);
    }
    
    public Comparable getComparableUserObject() {
        // Throws ClassCastException if the user object is not Comparable.
        return (Comparable)this.getUserObject();
    }
    
    public int compareTo(Object o) {
    	// Only other DocumentTreeNodes compare. Ordering follows the user objects, which must be
    	// comparable with each other.
    	if (!(o instanceof DocumentTreeNode)) throw new IllegalArgumentException();
    	return getComparableUserObject().compareTo(((DocumentTreeNode)o).getComparableUserObject());
    }
    

}
