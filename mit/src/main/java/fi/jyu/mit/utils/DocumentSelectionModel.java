package fi.jyu.mit.utils;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Tätä mallia ovat käyttämässä valitsinkomponentit (taulut, listat),
 * jotka valitsevat dokumentteja.
 * 
 * <p>Mitään tarkistuksia ei tehdä (vaan esimerkiksi derivoidut luokat
 * voivat tarkistaa jotakin), vaan mikä tahansa Comparable voi olla
 * dokumentti</p>
 */
public class DocumentSelectionModel<VALUE extends Comparable>
{
Set<VALUE> selectedContents = new TreeSet<VALUE>();

/**
 * Luo uuden tyhjän mallin.
 */
public DocumentSelectionModel(){ }

private transient Object lock=null;

/**
 * Hakee valinnan ensimmäisen arvon.
 */
public VALUE getFirstItem()
{	Iterator<VALUE> i = selectedContents.iterator();
	// TreeSet iterates in natural order, so this is the smallest selected value. Returns null when
	// nothing is selected.
	if(i.hasNext()) return i.next();
	else return null;
}

/**
 * Palauttaa valinnan.
 */
public Set<VALUE> getSelection()
{
	// This is the live set. Changes made through it fire no event and skip the lock check.
	return selectedContents;
}

/**
 * Palauttaa, onko annettu dokumentti valittu.
 */
public boolean isSelected(VALUE i)
{ return selectedContents.contains(i);
}

/**
 * Lisää parametrina yksittäinen dokumentti valintaan.
 */
public void addSelection(VALUE i)
{
	// Mutators expect the caller to hold the lock. The assert only runs with assertions enabled;
	// otherwise nothing is enforced.
	assert lock!=null;
	selectedContents.add(i);
	// The event names the current lock holder as whoChanged, not the caller.
	fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this,lock));
}

/**
 * Poistaa dokumentin valinnasta.
 */
public void removeSelection(VALUE i)
{
	assert lock!=null;
	selectedContents.remove(i);
	fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this,lock));
}

/**
 * Lisää koko setin valintaan.
 */
public void addAll(Set<VALUE> i)
{	assert lock!=null;
	if(i!=null)
	selectedContents.addAll(i);
	// Fires even when i is null and nothing changed.
	fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this,lock));
}

/**
 * Tyhjentää valinnan.
 */
public void clear()
{	assert lock!=null;
	selectedContents.clear();
	fireDocumentSelectionListenerSelectionChanged(new DocumentSelectionEvent<VALUE>(this,lock));
}

/**
 * Pyytää modelia lukitsemaan valittavat
 * dokumentit tiettyä käyttäjää varten.
 */
public boolean requestLock(Object source)
{	if( lock != null ) {
		// Any held lock refuses the request, even a repeat request from the same source.
		System.err.println("couldn't get a lock!");
		return false;
	}
	lock = source;
	return true;
}

/**
 * Vapauttaa lukon.
 */
public void releaseLock()
{	lock = null;
}

/**
 * Rajapinta kuuntelijalle.
 */
public interface DocumentSelectionListener<VALUE extends Comparable>
extends EventListener {
   public void selectionChanged(DocumentSelectionEvent<VALUE> e);
}

/**
 * Tapahtuma.
 */
public static class DocumentSelectionEvent<VALUE extends Comparable>
extends EventObject {
	/**
	 * Kuka muutti mallia.
	 */
	public final Object whoChanged;
	
	public DocumentSelectionModel<VALUE> modelSource;
	/** Luo uuden tapahtuman. */
	public DocumentSelectionEvent(DocumentSelectionModel<VALUE> source, Object whoChanged) {
		super(source);
		modelSource = source;
		this.whoChanged = whoChanged;
	}
}

private transient
ArrayList<DocumentSelectionListener> documentSelectionListenerList;
/**
 * Adds an DocumentSelectionListener.
 */
public synchronized void addDocumentSelectionListener(
   DocumentSelectionListener listener) {
   // The list is created on first registration; until then firing does nothing.
   if (documentSelectionListenerList == null)
   	documentSelectionListenerList = new ArrayList<DocumentSelectionListener>();
   documentSelectionListenerList.add(listener);
}
/**
 * Removes an DocumentSelectionListener.
 */
public synchronized void removeDocumentSelectionListener(
   DocumentSelectionListener listener) {
   if (documentSelectionListenerList != null) {
   	documentSelectionListenerList.remove(listener);
   }
}
private void fireDocumentSelectionListenerSelectionChanged(
   DocumentSelectionEvent e) {
   ArrayList<DocumentSelectionListener> list;
   synchronized(this) {
        if (documentSelectionListenerList == null) return;
        // Listeners run on a copy taken under the monitor. They can add or remove listeners during
        // dispatch and are called without holding it.
        list = (ArrayList<DocumentSelectionListener>)
			documentSelectionListenerList.clone();
   }
   for (int i = 0; i < list.size(); i++)
      list.get(i).selectionChanged(e);
}

}
