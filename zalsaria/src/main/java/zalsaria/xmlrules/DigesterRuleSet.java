package zalsaria.xmlrules;

import org.apache.commons.digester.Digester;
import org.apache.lucene.document.Document;

/**
 * A generic Digester ruleset that can populate a source Lucene Document
 * defined with a java.io.File.
 */
public class DigesterRuleSet {
    protected org.apache.lucene.document.Document currentDoc;
    protected java.io.File currentFile;
    
    /** Creates a new instance of DigesterRuleSet */
    public DigesterRuleSet() {
        // Rules add fields to currentDoc, and getDocument returns this same instance. Call
        // resetDocument between files so fields do not accumulate.
        currentDoc=(new org.apache.lucene.document.Document());
    }
    
    public void setCurrentFile(java.io.File f) {
    	currentFile=f;
    }
    
    public Document getDocument() {
        return currentDoc;
    }
    
    public void resetDocument() {
        currentDoc=new Document();
    }
    
    /**
     * Target for patterns whose content is discarded. It takes no parameters and stores nothing.
     */
    public void nullMethod() {
    }
    
    /** 
     * Add an exclusive call method rule
     */
    protected void addExclCallMethod(Digester d,String pattern,String methodName,int paramCount) {
        d.addRule(pattern,
            (new ExclusiveCallMethodRule(methodName,paramCount)));
    }

    
    /**
* Hint that this part is not needed
     */
    protected void addNullMethod(Digester d,String pattern) {
        // Uses nullMethod, so matching elements add no fields.
        d.addRule(pattern,
            (new ExclusiveCallMethodRule("nullMethod")));
    }
    
    /**
     * Assign appropriate rules to this digester.
     * This is filetype specific so subclasses should implement this method
     */
    public void assignRules(Digester d) {
    	
    }
    
    
}
