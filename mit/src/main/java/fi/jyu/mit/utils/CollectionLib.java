package fi.jyu.mit.utils;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * Kokoelmakirjasto (toistaiseksi käytännössä proxyjä).
 */
public class CollectionLib
{
/**
 * One shared instance; anything added to it is seen by every user.
 */
public static final Set EMPTYSET = new TreeSet();
/**
 * Proxy, jonka sisäänä on ArrayList ja joka lisäksi on immutable.
 */
public static class ListModelDecorator implements ListModel
{
private ArrayList internalModel;

public ListModelDecorator(ArrayList a)
{
	// Keeps the given list itself.
	internalModel = a;
}
public int getSize()
{
	return internalModel.size();
}

public Object getElementAt(int index)
{
	return internalModel.get(index);
}

/**
 * Registrations are ignored, so views are never told when the wrapped list changes.
 */
public void addListDataListener(ListDataListener l)
{
}

public void removeListDataListener(ListDataListener l)
{
}
}

/**
 * Proxy, jonka sisäänä on ArrayList ja jolla on lisäksi valittu alkio.
 */
public static class ComboBoxModelDecorator 
	extends ListModelDecorator
	implements ComboBoxModel
{
/**
 * Starts as null and accepts any object, even one not in the list.
 */
private Object selected = null;

public ComboBoxModelDecorator(ArrayList a)
{
	super(a);
}

public void setSelectedItem(Object anItem)
{
	selected = anItem;
}
public Object getSelectedItem()
{
	return selected;
}

}
}
