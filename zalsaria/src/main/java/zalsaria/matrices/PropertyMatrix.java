package zalsaria.matrices;

import zalsaria.search.SearchField;

import fi.jyu.mit.matrices.DataMatrix;
import fi.jyu.mit.matrices.MatrixSetup;
import fi.jyu.mit.utils.ErrorLib;

import java.util.Collection;
import java.util.Iterator;

import org.apache.lucene.index.IndexReader;

/**
 * This product stores only those fields, that are interesting 
 * for the user of the search engine.
 *
 */
public class PropertyMatrix extends DataMatrix<Integer,String,String> {
	
	/**
	 * Carries the index reader and the search fields. Only some of those fields become columns of
	 * the matrix.
	 */
	public static class Setup extends TfIdfMatrix.Setup {
		Collection properties;
		
		public Setup(IndexReader ir, Collection searchFields) {
			super(ir);
			this.properties = searchFields;
		}
				
		public Class targetClass() {
			return PropertyMatrix.class;
		}
	}
	
/**
 * Creates a new instance of PropertyMatrix.
 */
public PropertyMatrix() {
	defaultValue = "";
}

/**
 * Creates a new instance of PropertyMatrix.
 * @param filename file where the object has been saved to
 */
public PropertyMatrix(String filename) {
	super(filename, "");
}

/**
 * @see fi.jyu.mit.matrices.DataMatrix#doFormMatrix(fi.jyu.mit.matrices.MatrixSetup)
 */
protected void doFormMatrix(MatrixSetup s) {
	doFormMatrix((Setup)s);
}

protected void doFormMatrix(Setup s) {
	formPropertyMatrix(s.ir, s.properties);
}

public String getProperty(Integer doc, String property) {
	// The property name is the column and the document id is the row.
	return get(property, doc);
}

private void formPropertyMatrix(IndexReader ir, Collection properties) {
	Iterator i = properties.iterator();
	while (i.hasNext()) {
		SearchField s = (SearchField)i.next();
		// skip all non-property fields:
		if (!s.getProcessorClass().equals(PropertyMatrix.class)) continue;
		for (int j = 0; j < ir.maxDoc(); j++) {
			String val = null;
			try {
				val = ir.document(j).get(s.getName());
			} catch (Exception e) {
				ErrorLib.errorReport(e);
			}
			// A missing or unreadable value is stored as the empty string, so every document has
			// an entry for every property field.
			if (val == null) val = defaultValue;
			set(s.getName(), new Integer(j), val);
		}
	}
}

public static void main(String[] args) {
	
}

}
