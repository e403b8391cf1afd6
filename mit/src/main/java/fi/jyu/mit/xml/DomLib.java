package fi.jyu.mit.xml;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.ExecLib;
import fi.jyu.mit.utils.StringLib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Utility functions to create DOM trees and serialize them.
 */
public class DomLib {
	
  /** Helper Class to simplify storing a DOM working tree in a stream.
   */
  public static class XmlSerializer implements ExecLib.Executable {
    /**
     * Called once per exec, so each run builds a fresh document from the same builder.
     */
    private ExecLib.ParametrizedFunction<Document,Element> rootBuilder;
    private String dtdname;
    private Writer writer;
    
    /** Builds the XML tree and writes it to the writer. */
    public void exec() throws XmlTransformerException {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.newDocument();
        // The builder gets the new document and must create its element from it; the returned
        // element becomes the single root.
        doc.appendChild(this.rootBuilder.exec(doc));
    
        DOMSource domSource = new DOMSource(doc);
        StreamResult streamResult = new StreamResult(this.writer);
    
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer serializer = tf.newTransformer();
        // Only the declaration names this encoding. With a Writer as the target, the writer's own
        // charset decides the bytes, so the two should agree.
        serializer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
        serializer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,dtdname);
        serializer.setOutputProperty(OutputKeys.INDENT,"yes");
        serializer.transform(domSource, streamResult);
      } catch (Exception e) {
        throw new XmlTransformerException(e);
      }
    }
    
    /** Creates the object to simplify XML tree saving.
     *  @param rootBuilder builder to create the root element, optionally adding children to it
     *  @param dtdname document type definition to use
     *  @param writer what is written to
     */
    public XmlSerializer(ExecLib.ParametrizedFunction<Document,Element> rootBuilder, String dtdname, Writer writer) {
      this.rootBuilder = rootBuilder;
      this.dtdname = dtdname;
      this.writer = writer;
    }
  }
  
  

  
	/** A dummy resolver that resolves every entity to empty input.
	 * Singleton.
	 */
	public static class EmptyResolver implements EntityResolver {
		private static EmptyResolver instance = null;

		/** Get Singleton instance.
		 */
		public static EmptyResolver getInstance() {
			if (instance == null) instance = new EmptyResolver();
			return instance;
		}
		
		/** Constructor */
		private EmptyResolver() {}
		
		private InputSource getEmptyInputSource() {
			// A zero-length stream, so any external DTD or entity is read as empty input.
			InputStream in = new ByteArrayInputStream("".getBytes());
			return new InputSource(in);
		}
		
		/**
		 * Both ids are ignored. A new source is built on each call because a stream can be read
		 * only once.
		 */
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			return getEmptyInputSource();
		}
	}
	
	
	
	/** Helper method to create a single element inside the parent element.
	 *  @param doc root document where this will be added
	 *  @param parent parent element where this will be added
	 *  @param childName name of the new childelement
	 *  @param childContent the content of the new child
	 */
	public static void createTextChild(Document doc, Element parent, String childName, String childContent) {
	  // A null or empty value adds no element at all. On reading, getChildTextContent returns ""
	  // both for that case and for a missing child.
	  if ( StringLib.isEmpty(childContent) ) return;
	  
	  Element e2 = doc.createElement(childName);
	  e2.appendChild(doc.createTextNode(childContent));
  
	  parent.appendChild(e2);
	}


	/** Helper method to extract the text content from a child element.
	 *  @param parent element whose children are searched
	 *  @param childName name of the child
	 *  @return content of that field
	 */
	public static String getChildTextContent(Element parent, String childName) {
		
    // Searches direct element children only, and the first child with the name wins.
    NodeListIterator n = new NodeListIterator(parent.getChildNodes());
    for (Element f : n) {
		
      if (f.getNodeName().equals(childName)) 
        return getTextContent(f);
    }
    
    return "";
	}

	
	/** Helper method to extract the text content from an element.
	 *  Returns only the first text node, unlike the DOM getTextContent that concatenates all subelements.
	 *  @param f element to read value from
	 *  @return content of that field
	 */
	public static String getTextContent(Element f) {
	    NodeList nl = f.getChildNodes();
	    if ( nl.getLength() > 0) {
	    	// Only nodes of type TEXT_NODE count. An element holding only a CDATA section yields
	    	// "".
	    	for ( int i = 0; i < nl.getLength(); i++)
	    		if ( nl.item(i).getNodeType() == Node.TEXT_NODE)
	    			return nl.item(i).getNodeValue();
	    }
	    return "";
	}
	
	/** Copy all nodes from a list to node. 
	 *  @param nlFrom nodelist to copy from
	 *  @param nTo parent node to copy to
	 *  @param dTo document where to copy to
	 *  @param deep deep copy, include the entire node tree
	 */
	public static void copyNodeList(NodeList nlFrom, Node nTo, Document dTo, boolean deep) {
		for ( int i = 0; i < nlFrom.getLength(); i++ ) {
			// importNode leaves the source untouched and makes a copy owned by dTo, so the lists
			// may come from another document.
			Node temp = dTo.importNode(nlFrom.item(i), deep);
			nTo.appendChild(temp);
		}
	}
	
	/** Copy a node and its descendants down to a given depth.
	 *  @param nTo parent node to copy to
	 *  @param nFrom node to copy
	 *  @param dTo document to copy to
	 *  @param reclevel how many levels to copy, 0 to copy only the current node.
	 */
	public static void copyNodes(Node nFrom, Node nTo, Document dTo, int reclevel) {
		// A shallow import of an element still carries its attributes. Example: reclevel 1 copies
		// the node and its direct children, with no grandchildren.
		Node temp = dTo.importNode(nFrom, false);
		nTo.appendChild(temp);
		// A negative reclevel never reaches zero, so the whole subtree is copied.
		if ( reclevel == 0 ) return;
		NodeList nl = nFrom.getChildNodes();
		for ( int i = 0; i < nl.getLength(); i++ )
			copyNodes(nl.item(i),temp,dTo, reclevel-1);
	}
	
	/** Set an attribute to an element only if it is not null or empty
	 * @param e element to set
	 * @param key attribute name 
	 * @param val attribute value
	 */
	public static void setNonemptyAttribute(Element e, String key, String val) {
		// For a null or empty value, any existing attribute with this key is kept as it is, not
		// removed.
		if ( StringLib.isEmpty(val) ) return;
		e.setAttribute(key, val);
	}
	
  /** Iterator to walk through a node list and return only element objects.
   */
  public static class NodeListIterator implements Iterable<Element>, Iterator<Element> {
      private NodeList list;
      private int currentIndex; 
      private Element next;
      /**
       * True when there is no fetched element waiting, so hasNext may be called repeatedly without
       * skipping one.
       */
      private boolean current = true;
      /** Create a wrapper for a NodeList.
       *  @param nl the node list to create an iterator to
       */
      public NodeListIterator(NodeList nl) {
        this.list = nl;
      }
      @Override
      public Iterator<Element> iterator() {
        // Returns itself, so a second for-each continues where the first stopped instead of
        // starting over.
        return this;
      }
      @Override
      public boolean hasNext() {
        if ( list == null ) return false;
        if ( !current ) return true;
        while ( currentIndex < this.list.getLength() ) {
          // The index moves past text, comment and other non-element nodes.
          Node candidate = this.list.item(currentIndex++);
          if ( candidate instanceof Element) {
            next = (Element)candidate;
            current = false;
            return true;
          }
        }
        return false;
      }
      @Override
      public Element next() {
        if ( hasNext() ) {
          current = true;
          return next;
        }
        
        throw new NoSuchElementException();
      }
      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
  }

	
  /** Creates a stylesheet that imports baseXsl and defines the given variables. */
  public static Document createCustomXsl(String baseXsl, Map<String,String> variables) {
    Document document = null;
    Element e, e2;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try { 
        DocumentBuilder builder = factory.newDocumentBuilder();
        document = builder.newDocument();
        e = document.createElement("xsl:stylesheet");
        e.setAttribute("xmlns:xsl", "http://www.w3.org/1999/XSL/Transform" );
        e.setAttribute("version","1.0");
        document.appendChild(e);
        e2 = document.createElement("xsl:import");
        // The import is appended before the variables, because xsl:import must be the first child
        // of the stylesheet.
        e2.setAttribute("href", baseXsl);
        e.appendChild(e2);
        
        for (Map.Entry<String,String> entry : variables.entrySet()) {
          e2 = document.createElement("xsl:variable");
          e2.setAttribute("name", entry.getKey());
          // The value is used as an XPath expression, so a string literal needs its own quotes,
          // e.g. "'abc'".
          e2.setAttribute("select", entry.getValue());
          e.appendChild(e2);
        }
    } catch (Exception e1 ) {
      // After a failure the error is only reported, and the partly built document or null is
      // returned.
      ErrorLib.errorReport(e1);
    }
    return document;
  }
}
