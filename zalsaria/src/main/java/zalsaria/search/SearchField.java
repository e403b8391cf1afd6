/*
 * Describes one Lucene field the search can use: its name, description, visibility and the matrix
 * class that processes it.
 */
package zalsaria.search;

/**
 * Representation of an actual lucene field for search.
 */

public class SearchField {

	String name;
	String description;
	boolean isDefault=false;
	boolean visible;
	Class processorClass;
	
	public SearchField (String name, String description, boolean visible, Class processorMatrixClass){
		this.name = name;this.description= description; this.visible=visible;
		this.processorClass = processorMatrixClass;
	}
	/**
	 * The default flag starts false and can only be set, never cleared.
	 */
	public void setAsDefault() {isDefault = true;}
	public String getName (){return this.name;}
	public String getDescription (){return this.description;}
	public boolean isDefault (){return this.isDefault;}
	public boolean isVisible (){return this.visible;}
	public Class getProcessorClass (){ return processorClass;}
}
