package fi.jyu.mit.xml;

import fi.jyu.mit.utils.ErrorLib;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Base class to create new Transformers.
 * Usage framework:
 *  <p>public static void main(String[] argv) throws Exception {
 *  <p>  	new XxxxTransformFramework(System.in, System.out).performTransform();
 *  <p> }
 */
public class XmlTransformFramework
{
	/** In and out streams to use. */
	InputStream in;
    /** In and out streams to use. */
	PrintStream out;
	/** The XML DOM tree. */
	protected Document doc;
	
	/** temporary in-memory storage for system doctype */
	String docSystem = null;
	/** temporary in-memory storage for public doctype */
	String docPublic = null;
	
	/** Creates a new Transform Framework.
	 * @param in input stream to read from
	 * @param out output stream to write to
	 */
	public XmlTransformFramework(InputStream in, PrintStream out) {
		this.in = in;
		this.out = out;
	}
	
	/** Set the doctype declaration for the output. You may use (null, null).
	 * Currently support system and public declaration.
	 * @param system system string
	 * @param publ public string
	 */
	public void setDoctype(String system, String publ) {
	  docSystem = system;
	  docPublic = publ;
	}
	
	/** Return an empty or parsed DOM Document tree.
	 * @param inp input stream to use to read from.<pre>if (inp ==null) return empty document</pre>
	 * @return Created document
	 * @throws SAXException XML error
	 * @throws ParserConfigurationException parser configurating error
	 * @throws IOException something goes wrong in i/o
	 */
	protected Document newDocument(InputStream inp) throws SAXException, ParserConfigurationException, IOException {
	  
	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	   // external entities are not resolved from the input
	   factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	   factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	   DocumentBuilder builder;
	   builder = factory.newDocumentBuilder();
	   // A null stream gives an empty document instead of an error.
	   if ( inp != null )
	     return builder.parse(inp);
	   else
	     return builder.newDocument();
	}
	
	/** Reads the data from in-parameter to memory.
	 */
	protected void inputData() 
	  throws SAXException, ParserConfigurationException, IOException
	{
	  // In a subclass, doTransform sees doc already set; it is empty when in is null.
	  doc = newDocument(in);
	}
	
	/** Perform the desired transform. The doTransform does nothing in
	 * this base class.
	 */
	protected void doTransform()
	{
	}

	/** Write the data to the output.
	 */
	protected void outputData()
	 throws TransformerException
	{
	  // Merges adjacent text nodes and drops empty ones left by the transform before the tree is
	  // written.
	  doc.normalize();
	  
	   DOMSource domSource = new DOMSource(doc);
	   StreamResult streamResult = new StreamResult(out);

	   TransformerFactory tf = TransformerFactory.newInstance();
	   // The stylesheet is looked up next to the runtime subclass, so a subclass in another
	   // package needs its own simpleoutput.xsl.
	   Transformer serializer = tf.newTransformer(
	     new StreamSource(getClass().getResourceAsStream("simpleoutput.xsl"))
	   );
	   // The output is a byte stream, so this encoding decides the bytes written.
	   serializer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
	   // Each null value leaves its doctype part out, and (null, null) writes no DOCTYPE at all.
	   if ( docSystem != null ) serializer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,docSystem);
	   if ( docPublic != null ) serializer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,docPublic);
	   serializer.setOutputProperty(OutputKeys.INDENT,"yes");
	   serializer.transform(domSource, streamResult);
	}
	
	/** This is the function prepared for main to call.
	 * Reads XML from input stream. Performs the transform and writes
	 * modified XML from output.
	 */
	public void performTransform() {
	  
        // The steps run in order, and a failure skips the rest. Errors are reported here and not
        // rethrown, so the caller cannot tell that the transform failed.
        try {
          inputData();
          doTransform();
          outputData();
        } catch (SAXException sxe) {
          // Error generated during parsing
          Exception  x = sxe;
          // Reports the exception wrapped inside the SAXException when it has one, rather than the
          // wrapper.
          if (sxe.getException() != null)
             x = sxe.getException();
          ErrorLib.errorReport(x);
        } catch (ParserConfigurationException pce) {
           // Parser with specified options can't be built
          ErrorLib.errorReport(pce);
       } catch (TransformerException e) {
          ErrorLib.errorReport(e);
       } catch (IOException e) {
         ErrorLib.errorReport(e);
       }

    }
}
