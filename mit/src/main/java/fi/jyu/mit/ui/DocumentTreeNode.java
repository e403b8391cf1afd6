package fi.jyu.mit.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class DocumentTreeNode<CONTENT extends Comparable> extends DefaultMutableTreeNode implements Comparable {

   /**
     * Creates a tree node that has no parent and no children, but which
     * allows children.
     */
    public DocumentTreeNode() {
        super();
    }

    /**
     * Create a tree node with no parent, no children, but which allows children, and initializes it with the specified user object.
     */
    public DocumentTreeNode(CONTENT userObject) {
        super(userObject);
    }

    public CONTENT getComparableUserObject() {
        return (CONTENT)getUserObject();
    }
    
    public int compareTo(Object o) {
        if(!(o instanceof DocumentTreeNode)) {
            throw new IllegalArgumentException();
        }
        return  getComparableUserObject().compareTo(((DocumentTreeNode)o).getComparableUserObject());
    }

}
