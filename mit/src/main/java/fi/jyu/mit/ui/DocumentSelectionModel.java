package fi.jyu.mit.ui;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class DocumentSelectionModel<VALUE extends Comparable> {

    // implementation notes: This class is NOT threadsafe! Use Swing's GUI Standard
    // of calling everything and anything from the GUI-EventThread.
    // In order to be (more) safe users of this class must follow a locking scheme:
    // a user requests a lock before changing the selection and releases it afterwards.

    Set <VALUE> selectedContents = new TreeSet<VALUE>();

    private transient Object lock = null;
    // this is NOT safe! we don't check who leaves the selection! We don't need to,
    // events are ONLY fired in the AWT event mechanism, and everything is synchronized
    // to one thread!
    // Again: DON'T ALLOW THREADED ACCESS ON THIS CLASS!!!

    public VALUE getFirstItem() {
        Iterator<VALUE> i = selectedContents.iterator();

        if (i.hasNext()) {
            return i.next();
        }

        return null;
    }

    public Set<VALUE> getSelection() {
        return selectedContents;
    }

    public boolean isSelected(VALUE i) {
        return selectedContents.contains(i);
    }

    public void addSelection(VALUE i) {
        assert lock != null;
        selectedContents.add(i);
        fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this, lock));
    }

    public void removeSelection(VALUE i) {
        assert lock != null;
        selectedContents.remove(i);
        fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this, lock));
    }

    public void addAll(Set <VALUE> i) {
        assert lock != null;
        if (i != null) {
            selectedContents.addAll(i);
        }
        fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this, lock));
    }

    public void clear() {
        assert lock != null;
        selectedContents.clear();
        fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this, lock));
    }

    public boolean requestLock(Object source) {
        if (lock != null) {
            System.err.println("couldn't get a lock!");
            return false;
        }
        lock = source;
        return true;
    }

    public void releaseLock() {
        lock = null;
    }

    // EventListenerSupport
    private transient ArrayList<DocumentSelectionListener> documentSelectionListenerList;

    /**
     * Registers DocumentSelectionListener to receive events.
     * @param listener The listener to register.
     */
    public synchronized void addDocumentSelectionListener(DocumentSelectionListener listener) {
        if (documentSelectionListenerList == null) {
            documentSelectionListenerList = new ArrayList<DocumentSelectionListener>();
        }

        documentSelectionListenerList.add(listener);
    }

    /**
     * Removes DocumentSelectionListener from the list of listeners.
     * @param listener The listener to remove.
     */
    public synchronized void removeDocumentSelectionListener(DocumentSelectionListener listener) {
        if (documentSelectionListenerList != null) {
            documentSelectionListenerList.remove(listener);
        }
    }

    /**
     * Notifies all registered listeners about the event.
     *
     * @param event The event to be fired
     */
    private void fireDocumentSelectionListenerSelectionChanged(DocumentSelectionEvent event) {
        ArrayList<DocumentSelectionListener> list;

        synchronized (this) {
            if (documentSelectionListenerList == null) {
                return;
            }

            list = (ArrayList<DocumentSelectionListener>) documentSelectionListenerList.clone();
        }

        for (int i = 0; i < list.size(); i++) {
            DocumentSelectionListener listener = list.get(i);
            listener.selectionChanged(event);
        }
    }

    /**
     * Event class for DocumentSelectionModel
     */
    public static class DocumentSelectionEvent<VALUE extends Comparable> extends EventObject {

        public final Object whoChanged;
        public DocumentSelectionModel<VALUE> modelSource;

        public DocumentSelectionEvent(DocumentSelectionModel<VALUE> source, Object whoChanged) {
            super(source);
            this.modelSource = source;
            this.whoChanged = whoChanged;
        }
    }

    /**
     * Document selection event listener interface
     */
    public static interface DocumentSelectionListener <VALUE extends Comparable> extends EventListener {

        public void selectionChanged(DocumentSelectionEvent<VALUE> e);
    }

}
