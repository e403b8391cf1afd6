package zalsaria.ui;

import javax.swing.JScrollPane;

/**
 * Simple wrapper class that puts a SearchResultList in a JScrollPane.
 */
public class ScrollResultList extends JScrollPane {
    
    private SearchResultList list;
    /** Creates new form ScrollResultList */
    public ScrollResultList() {
        initComponents ();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The list is created once. getList returns this same instance shown in the viewport.
        list=new SearchResultList();
        setViewportView(list);
    }
    
    public SearchResultList getList() {
        return list;
    }
    
}
