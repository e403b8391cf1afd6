/*
 * Cleans HTML into well-formed XHTML with JTidy, which is configured once in the constructor, and
 * reports whether Tidy found parse errors. Strings are encoded as Latin-1 and passed to the stream
 * overload of validateAndTryCorrect, which the other validating and converting methods end up
 * calling. The file converters pair each source page with an .xml output stream beside it. An
 * identity Transformer and reusable DOMSource and StreamResult fields serve outputData, which
 * serializes a DOM node. The tidy object and these fields are shared by all calls on one instance.
 */
package fi.jyu.mit.wrappers;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.StringLib;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Tidy;

/**
 * This class helps out in fixing problems in html code.
 * Uses the Jtidy - a X and HTML syntax check and pretty printer in java.
 */
public class HtmlFixer {
	
	/**
	 * Tag names that dropEmptyFormatElements looks up one by one.
	 */
	public static String[] formatElements = {"b","i","u","strong"};
	public Tidy tidy = new Tidy();
	
	TransformerFactory tf = null;
	Transformer serializer = null;
	Document doc = null;
	DOMSource domSource = null;
	StreamResult streamResult = null;
	
	/**
	 * Builds the identity serializer and sets Tidy to emit XHTML as XML with an XML declaration
	 * but no doctype, numeric entities and ISO-8859-1 on both input and output, dropping font tags
	 * and empty paragraphs and quoting ampersands and quote marks. A
	 * TransformerConfigurationException from the factory aborts construction.
	 */
	public HtmlFixer() throws TransformerConfigurationException {
		 tf = TransformerFactory.newInstance();
		 serializer = tf.newTransformer();
		 domSource = new DOMSource();
		 streamResult = new StreamResult();
     	 tidy.setXHTML(true);       	
	 	 tidy.setXmlOut(true);       	
		 tidy.setDocType("omit"); 	
		 tidy.setXmlPi(true);
		 tidy.setNumEntities(true);
		 tidy.setTidyMark(false);
		 tidy.setBreakBeforeBR(true);
		 tidy.setHideEndTags(false);
		 tidy.setInputEncoding("ISO8859_1");
		 tidy.setOutputEncoding("ISO8859_1");
		 tidy.setQuiet(false);
		 tidy.setDropFontTags(true);
		 tidy.setDropEmptyParas(true);
		 tidy.setFixBackslash(true);
		 tidy.setFixComments(true);
		 tidy.setMakeClean(true);
		 tidy.setQuoteAmpersand(true);
		 tidy.setQuoteMarks(true);
	}

	/**
	 * Returns a fixed XML declaration followed by the XHTML 1.0 Strict doctype, with no line break
	 * between them.
	 */
	public static String xhtmlDoctype() {
		String ret = "" +
	"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" +
 "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" " +
	"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">";
		return ret;
	}
	
	/**
	 * Opens html, writes an empty head and opens body; nothing is closed, so a caller must append
	 * the body content and then </body></html>.
	 */
	public static String xhtmlHtmlElement() {
		String ret = "<html xmlns=\"http://www.w3.org/1999/xhtml\" "+
							"xml:lang=\"fi\" >"+
							"<head><title></title></head>"+
							"<body>";
		return ret;
	}
	
	/**
	 * Encodes the text as Latin-1 to match Tidy's ISO8859_1 input encoding; returns null if that
	 * charset is unavailable, which the stream overload of validateAndTryCorrect turns into false.
	 */
	public InputStream getDocumentFragmentAsInputStream(String src) {
		StringBuffer s = new StringBuffer(300);
		s.append(src);
		try {
		  byte[] bytes = s.toString().getBytes("latin1");
		  return new ByteArrayInputStream(bytes);
		} catch (UnsupportedEncodingException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Serializes the node through the shared domSource and streamResult, whose node and stream are
	 * replaced on each call; a null node writes nothing.
	 */
	protected void outputData(Node src, OutputStream xsltout) 
     throws TransformerException {

		if (src == null) return;
		
		domSource.setNode(src);
		streamResult.setOutputStream(xsltout);

		serializer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
		serializer.setOutputProperty(OutputKeys.METHOD,"xhtml");
		serializer.setOutputProperty(OutputKeys.INDENT,"yes");
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"no");
 		System.out.println();
 		serializer.transform(domSource, streamResult);	
		System.out.println();
	}

	private void dropEmptyElement(String name) {
		// Appends a one-space comment to each childless element with this tag, so the element has
		// a child node; it reads the doc field, which must be set before the call.
		NodeList nl = doc.getElementsByTagName(name); 
		if (nl.getLength() == 0) return;
		Node n = null;
		for (int i = 0; i < nl.getLength(); i++) {
			n = nl.item(i);
			if (!n.hasChildNodes()) {
				Comment c = doc.createComment(" ");
				n.appendChild(c);
			}
		}   
	}
		 
	private void dropEmptyFormatElements() {
		for (int i = 0; i < formatElements.length; i++) 
			dropEmptyElement(formatElements[i]);
	} 

	/**
	 * Returns the file's lines joined with no separator, decoded with the platform charset; any
	 * failure while opening or reading yields "".
	 */
	public static String readFile(File f) {
		
		BufferedReader b = null;
		try {
			b = 
				new BufferedReader(
					new InputStreamReader(
						new FileInputStream(f)));
			StringBuffer sb = new StringBuffer(500);
			for(String s = b.readLine(); s != null; s = b.readLine()) {
				sb.append(s);
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		} finally {
			// The file is closed on every path.
			try { if (b != null) b.close(); } catch (Exception e) { ErrorLib.errorReport(e); }
		}
	}

	/**
	 * The result is true only when Tidy reports zero parse errors after parsing is toward os; null
	 * input gives false without running Tidy.
	 */
	public boolean validateAndTryCorrect(InputStream is, OutputStream os) {
		if (is == null) return false;
		tidy.parse(is, os);
		if (tidy.getParseErrors() > 0) {
			return false;
		}  	    
		return true;
	}

	public boolean validateAndTryCorrect(String in, OutputStream os) {
		if (in == null) return false;
		// Empty input counts as valid without running Tidy, so nothing is written to os.
		if (in.length() == 0) return true;     
		InputStream is = getDocumentFragmentAsInputStream(in);
		return validateAndTryCorrect(is, os);
	}
	
	/**
	 * Returns the corrected text decoded with the platform charset, "" for empty input, or null
	 * for null input or when Tidy reports errors.
	 */
	public String validateAndTryCorrect(String in) {
		OutputStream out = new ByteArrayOutputStream();
		if (validateAndTryCorrect(in, out)) 
			return out.toString();			
		else  
			return null;
	}

	public void test(String s) {
		StringBuffer sb = new StringBuffer(35);
		int len = 0;
		if (s != null) {
			len = s.length(); 		
			sb.append(s.substring(0, Math.min(len, 30))+"... ");
		}
		// Pads or cuts the label to exactly 35 chars: a 50-char input becomes its first 30 chars
		// plus "... " (34 chars) and one NUL padding character.
		sb.setLength(35);
		String shorted = sb.toString();  
		long start = System.currentTimeMillis();
		if (validateAndTryCorrect(s, System.out))
			System.err.print("\n"+shorted+" Valid");
		else 
			System.err.print("\n"+shorted+" Invalid");
		long stop = System.currentTimeMillis();
		// The rate is chars per millisecond; with 0 ms elapsed the double division gives Infinity,
		// or NaN when the input is also empty.
		System.err.println(", len: "+len+", tim: "+
			(stop-start)+", rat: "+(double) len/(stop-start));
	}
	
	public class XmlConverter implements FileLib.FileActor {
		
		public void performAction(File srcFile) {
			FileInputStream f = null;
			FileOutputStream o = null;
			try {
				f = new FileInputStream(srcFile);
				String n = srcFile.getCanonicalPath();
				System.out.println("now processing"+n);
				// Output goes next to the source file, with its extension replaced by .xml;
				// a page that Tidy rejects leaves no .xml.
				File x = FileLib.getFileWithAlternateExtension(srcFile,".xml");
				o = new FileOutputStream(x);
				// The output stream is closed before delete so the file is released; the safeClose
				// calls below cover every other path.
				if (!validateAndTryCorrect(f,o)) { o.close(); x.delete(); }
			} catch (Exception e) {
				ErrorLib.errorReport(e);
			}
			FileLib.safeClose(f);
			FileLib.safeClose(o);
		}
			
	}
	/**
	 * Hands the root, the regular expression and an XmlConverter to
	 * FileLib.recursiveFileProcessor, which decides which files reach performAction.
	 */
	public void toXml(File in, String criterionRegEx) {
		FileLib.recursiveFileProcessor(in, criterionRegEx, new XmlConverter());
	}
	
	/**
	 * Converts .html files found directly in the directory and descends into subdirectories only
	 * when recurse is true.
	 */
	public void toXml(File in, boolean recurse) {
		if (in.isDirectory()) {
			File[] files = in.listFiles();
			// A directory that cannot be listed is reported and skipped.
			if (files == null) {
				System.err.println("cannot list " + in);
				return;
			}
			for (int i=0; i< files.length; i++) {
				if (files[i].getName().endsWith(".html") || 
					(files[i].isDirectory() && recurse))
					toXml(files[i],recurse);
			}
		} else {
			FileInputStream f = null;
			FileOutputStream o = null;
			try {
				f = new FileInputStream(in);
				String n = in.getCanonicalPath();
				// Drops the last four chars and appends xml, so page.html becomes page.xml.
				n = n.substring(0,n.length()-4)+"xml";
				o = new FileOutputStream(new File(n));
				// The result is not checked, so the .xml file is kept even when Tidy reports
				// errors.
				validateAndTryCorrect(f,o);
			} catch (Exception e) {
				System.err.println(e.getMessage());
				e.printStackTrace();
			}
			FileLib.safeClose(f);
			FileLib.safeClose(o);
		}
	}
	
	/**
	 * parameters: tiedostopolu jnp |NULL
	 */
	public static void main (String[] args) {
		try {
			String dir = "local_files/knowpap";
			// Default directory and file-name pattern; a non-empty first or second argument
			// replaces them.
			String inputCriterion = "((frame)|(fr_text)|(fr_header))\\.htm";
			if (args != null) {
				if (args.length > 0 && !StringLib.isEmpty(args[0])) {
					dir = args[0];
				}   
				if (args.length > 1 && !StringLib.isEmpty(args[1])) {
					inputCriterion = args[1];
				}   
			}
			HtmlFixer v = new HtmlFixer();
			v.toXml(new File(dir), inputCriterion);
		} catch (TransformerConfigurationException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
