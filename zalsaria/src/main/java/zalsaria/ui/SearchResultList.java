/*
 * Lists either search results or term weights, and keeps the list's selection in step with a
 * shared DocumentSelectionModel of document ids. nodeMap links each result's document id to its
 * row. valueChanged turns selected rows into ids for the shared model, and selectionChanged turns
 * the model's ids back into rows. Fill the list with createListFromResults or
 * createListFromTermWeights; term-weight mode detaches the selection model, so only result lists
 * share their selection.
 */
package zalsaria.ui;

import zalsaria.matrices.TfIdfMatrix;
import zalsaria.repository.ControllerFacade;
import zalsaria.search.ResultDocument;
import zalsaria.search.ResultList;

import fi.jyu.mit.ui.DocumentSelectionModel;
import fi.jyu.mit.ui.DocumentSelectionModel.DocumentSelectionEvent;
import fi.jyu.mit.ui.DocumentSelectionModel.DocumentSelectionListener;
import fi.jyu.mit.utils.DoubleMap;
import fi.jyu.mit.utils.DoubleTreeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list that presents the list of results.
 */
public class SearchResultList extends JList implements DocumentSelectionListener,ListSelectionListener {
    
    /**
     * Two-way map between document id and row: getB(id) gives the row and getA(row) gives the id.
     * It is filled only for result lists.
     */
    DoubleMap nodeMap;
    
    private class TermWeightModel implements ListModel {
    	private ArrayList internalList;
    	
    	public TermWeightModel(ArrayList termWeights) {
    		internalList=termWeights;
    		
    	}
        /**
         * Listeners are ignored because the model never changes after creation; new data arrives
         * as a whole new model through setModel.
         */
        public void addListDataListener(ListDataListener l) {}
        public Object getElementAt(int index) {
            TfIdfMatrix.TermWeight t=(TfIdfMatrix.TermWeight)internalList.get(index);
        	// Shows the term followed by the weight in parentheses.
        	return ""+t.getTerm()+"("+t.getWeight()+")";
            
        }
        public int getSize() {
            return internalList.size();
        }
        public void removeListDataListener(ListDataListener l) {}
    }
    
    private class ResultListModel implements ListModel {
        private ResultList internalList;
        
        /** Creates new ResultListModel */
        public ResultListModel(ControllerFacade c) {
        // Runs while nodeMap is still empty, since createListFromResults clears it just before
        // building this model.
        internalList=c.getSearchModel().getResult();
        
        
        // The rows recorded here assume the iterator yields documents in the same order that
        // getDoc indexes them.
        ResultList.ResultIterator i=internalList.resultIterator();

        int index=0;
        while ( i.hasNext() ) {
            ResultDocument doc=i.nextDocument();
            // Attaches each document's representation from the controller, so the list can display
            // it.
            doc.setRepresentation(c.getDocumentRep(doc.getId()));
            nodeMap.addAssociation(doc.getId(), new Integer(index));
            index++;
        }
        
        
       }
        
        public void removeListDataListener(ListDataListener l) {}
        public void addListDataListener(ListDataListener l) {}
        
        public Object getElementAt(int index) {
            return internalList.getDoc(index);
        }
        public int getSize() {
            return internalList.size();
        }
    }
    
    
    public SearchResultList() {
        nodeMap=new DoubleTreeMap();
        initComponents ();
        addListSelectionListener(this);
        
    }
    
    public void createListFromResults(ControllerFacade rep) {
        nodeMap.clear();
        
        ResultListModel r=new ResultListModel(rep);
        setModel(r);
    }
    
    public void createListFromTermWeights(ArrayList termWeights) {
    	nodeMap.clear();
        // Detaching the model makes valueChanged return early, so selecting terms never changes
        // the shared document selection.
        setDocSelectionModel(null);
        
        TermWeightModel w=new TermWeightModel(termWeights);
    	setModel(w);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

    }
    
    public void selectionChanged(DocumentSelectionEvent e) {
        // Skips events this list caused itself, so its own updates do not come back to it.
        if (e.whoChanged==this) return;        
        clearSelection();
        
        Set s=e.modelSource.getSelection();
        
        Iterator i=s.iterator();
        // First pass only counts ids that have a row here, so the array can be sized exactly. Ids
        // from other views with no row are skipped; for example, selection {3, 7, 9} with 3→0 and
        // 9→2 gives indices [0, 2].
        int indexnum=0;
        while (i.hasNext()) {
            if (nodeMap.getB(i.next())==null) continue;
            indexnum++;
        }
        // If no id maps to a row, the list stays with nothing selected after clearSelection.
        if (indexnum==0) return;
        int []indices=new int[indexnum];
        
        i=s.iterator();
        int index=0;
        while (i.hasNext()) {
            Integer row=(Integer)nodeMap.getB(i.next());
            if (row==null) continue;
            indices[index]=row.intValue();
            index++;
        }
        
        // This also fires valueChanged on this list, as clearSelection above does.
        setSelectedIndices(indices);

    }

    public void valueChanged(ListSelectionEvent e) {
        if (docSelectionModel==null) return;
        
        // The model is changed only if the lock is granted; otherwise this list's change is not
        // published.
        if (docSelectionModel.requestLock(this)) {
            docSelectionModel.clear();
            
            // A TreeSet drops duplicate ids and keeps them sorted before they are added to the
            // model.
            Set s=new TreeSet();
            int []sel=getSelectedIndices();
            for (int i=0; i<sel.length; i++) {
                s.add(nodeMap.getA(new Integer(sel[i])));
            }
            
            docSelectionModel.addAll(s);
            docSelectionModel.releaseLock();
        }
    }

    public void selectAll() {
        // For five rows the interval is 0 to 4; an empty model gives -1, and nothing is selected.
        int end=getModel().getSize()-1;
        
        if (end >= 0) {
            setSelectionInterval(0, end);
        }
    }
    
    /**
     * Null means list selections are kept local and no model events are received.
     */
    DocumentSelectionModel<Integer> docSelectionModel=null;
    public void setDocSelectionModel(DocumentSelectionModel<Integer> m) {
        // Returning early for the same model prevents this list from being registered twice as a
        // listener.
        if (m==docSelectionModel) return;
        // Unregistering from the old model first stops it from sending selection events to this
        // list.
        if (docSelectionModel!=null) {
            docSelectionModel.removeDocumentSelectionListener(this);
        }
        docSelectionModel=m;
        if (docSelectionModel!=null) {
            docSelectionModel.addDocumentSelectionListener(this);
        }
    }
    
    public DocumentSelectionModel<Integer> getDocSelectionModel() {
        return docSelectionModel;
    }
    
}
