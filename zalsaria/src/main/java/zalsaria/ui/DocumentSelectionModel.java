package zalsaria.ui;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class DocumentSelectionModel {
	public interface DocumentSelectionListener extends EventListener {
		void selectionChanged(DocumentSelectionEvent e);
	}
	
	public class DocumentSelectionEvent extends EventObject {
		/**
		 * The lock holder at the time of the change, so listeners can skip their own edits.
		 */
		public final Object whoChanged;
		public DocumentSelectionModel modelSource;
		
		public DocumentSelectionEvent(DocumentSelectionModel source, Object whoChanged) {
			super(source);
			modelSource = source;
			this.whoChanged = whoChanged;
		}
	}
	
	/**
	 * A TreeSet keeps ids ordered, so getFirstDocument returns the smallest selected id.
	 */
	Set selectedContents = new TreeSet();
	
	public Integer getFirstDocument() {
		Iterator i = selectedContents.iterator();
		if (i.hasNext()) return (Integer)i.next();
		return null;
	}
	
	/**
	 * Returns the live set, not a copy. Changes made through it fire no events.
	 */
	public Set getSelection() {
		return selectedContents;
	}
	
	public boolean isSelected(Integer i) {
		return selectedContents.contains(i);
	}
	
	public void addSelection(Integer i) {
		// Mutators expect the caller to hold the lock. This is only an assert, checked with
		// assertions enabled.
		assert(lock != null);
		selectedContents.add(i);
		fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent(this, lock));
	}
	
	public void removeSelection(Integer i) {
		assert(lock != null);
		selectedContents.remove(i);
		fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent(this, lock));
	}
	
	public void addAll(Set i) {
		assert(lock != null);
		// A null set adds nothing but still fires an event.
		if (i != null) selectedContents.addAll(i);
		fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent(this, lock));
	}
	
	public void clear() {
		assert(lock != null);
		selectedContents.clear();
		fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent(this, lock));
	}
	private transient Object lock = null;
	
	/**
	 * Not reentrant: a second request from the same source is also refused. Every granted request
	 * must be followed by releaseLock, or later requests fail.
	 */
	public boolean requestLock(Object source) {
		if (lock != null) {
			System.err.println("couldn't get a lock!");
			return false;
		}
		lock = source;
		return true;
	}
	
	public void releaseLock() {
		// Clears the lock whoever holds it.
		lock = null;
	}
	
	
	// The list of DocumentSelectionListeners for this model.
	private transient ArrayList documentSelectionListenerList;
	/**
	* Adds the specified listener to receive DocumentSelectionEvents
	* from this <code>DocumentSelectionModel</code>.
	*
	* @param listener  the listener to add
	* @see #removeDocumentSelectionListener
	* @see DocumentSelectionEvent
	*/
	public synchronized void addDocumentSelectionListener(DocumentSelectionListener listener) {
		if (documentSelectionListenerList == null)
			documentSelectionListenerList = new ArrayList();
		documentSelectionListenerList.add(listener);
	}
	
	/**
	* Removes the specified listener so that it no longer receives
	* DocumentSelectionEvents from this <code>DocumentSelectionModel</code>.
	* This method performs no function, nor does it throw an exception,
	* if the listener is <code>null</code>
	* or was never added.
	*
	* @param listener	  the listener to remove
	* @see #addDocumentSelectionListener
	* @see DocumentSelectionEvent
	*/
	public synchronized void removeDocumentSelectionListener(DocumentSelectionListener listener) {
		if (documentSelectionListenerList != null) documentSelectionListenerList.remove(listener);
	}
	
	private void fireDocumentSelectionListenerSelectionChanged(DocumentSelectionEvent event) {
		ArrayList list ;
		synchronized (this) {
			if (documentSelectionListenerList == null)
				return;
			// Listeners are called on a copy outside the monitor, so a listener may add or remove
			// listeners during its callback.
			list = (ArrayList) documentSelectionListenerList.clone();
		}
		for (int i = 0; i < list.size(); i++) {
			((DocumentSelectionListener) list.get(i)).selectionChanged(event);
		}
	}
}
