package zalsaria.ui;

import zalsaria.models.SetModel;

import java.util.Iterator;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A table of key/value pairs (strings) where 
 * the data is taken from the parameters of a SetModel instance.
 * Only the value column is editable.
 * To set the contents, call createGridFromModel.
 * To set the data to a model, call assignParameters.
 */
public class PropertyTable extends javax.swing.JTable {
    private SetModel setModel;
    
    
    /** Creates new form PropertyTable */
    public PropertyTable() {
        initComponents();

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        
    }
    
    /**
     * Fills the table with the parameters of the given SetModel.
     */
    public void createGridFromModel(SetModel s) {
    	// A null model gives an empty table. The setModel field is left unchanged, so
    	// assignParameters still checks against the previous SetModel.
    	if (s==null) {
    		setModel(new DefaultTableModel(0,0));
    		return;
    	}
    	// Rows follow the iteration order of getPossibleParameters, which is called twice here and
    	// must give the same size both times.
    	TableModel newData=new DefaultTableModel(s.getPossibleParameters().size(),2);
        
        int r=0;
        Iterator i=s.getPossibleParameters().iterator();
        while(i.hasNext()) {
           String key=(String)i.next();
            String value=s.getParameter(key);
            newData.setValueAt(key,r,0);
            newData.setValueAt(value,r,1);

            r++;
        }
        setModel(newData);
        setModel=s;
    }
    
    public void assignParameters(SetModel s) {
    	// Requires an earlier createGridFromModel call with a non-null model, and accepts only the
    	// exact same class.
    	if ( !s.getClass().equals(setModel.getClass()) ) {
    		System.err.println("trying to assign parameters to wrong class!");
    		return;
    	}
        int c=getModel().getRowCount();
        for(int i=0;i<c;i++) {
            s.setParameter((String)getModel().getValueAt(i,0),
                (String)getModel().getValueAt(i,1));
        }
    }
    
    public boolean isCellEditable(int row,int column) {
    	// y is the column index; column 0 holds keys and is read-only.
    	if (column==0) return false;
        else return true;
    }
    
}
