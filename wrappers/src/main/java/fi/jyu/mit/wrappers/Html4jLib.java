package fi.jyu.mit.wrappers;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.Pair;
import fi.jyu.mit.xml.DomLib;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Some handy utilities to assist in creating and processing xml.
 */
public class Html4jLib {
    /**
     * Add a css link to document header.
     * @param head head element.
     * @param cssfile css file name 
     */
    public static void addCss(Element head, String cssfile) {
        // The link is added as the last child of head, after any elements already there.
        head.addElement("link").addAttribute("rel", "stylesheet").addAttribute("type", "text/css").addAttribute("href", cssfile);
    }

    /**
     * Add a script  document header.
     * @param head head element.
     * @param scriptfile script file name 
     */
    public static void addScript(Element head, String scriptfile) {
        head.addElement("script").addAttribute("type", "text/javascript").addAttribute("src", scriptfile);
    }
    
    /**
     * Link class. Elements of this class have a link, the link text and some arguments.
     */
    public static class HtmlLink {
        private String url = null;              // the url to link to
        private String text = null;             // the text of the link
        private String target = null;           // the target to use
        private String script = null;           // the on click script
        private String id = null;               // optional id for this structure
        
        /**
         * Create a new link with given url.
         * @param url link url
         */
        public HtmlLink(String url) {
            this(url, null, null);
        }
        
        /**
         * Create a new link with given url and given text.
         * @param url link url
         * @param text link text
         */
        public HtmlLink(String url, String text) {
            this(url, text, null);
        }
        
        /**
         * Create a new link with given url and given text and target to link against.
         * @param url link url
         * @param text link text
         * @param target link target
         */
        public HtmlLink(String url, String text, String target) {
            this(url, text, target, null);
        }
        
        /**
         * Create a new link with given url and given text, target and onclick script to link against.
         * @param url link url
         * @param text
         * @param target
         * @param script
         */
        public HtmlLink(String url, String text, String target, String script) {
            this.url = url;
            this.text = text;
            if (text == null) text = url;
            this.target = target;
            this.script = script;
        }
        
        /**
         * Add the link.
         * @param parent link parent.
         */
        public void addLink(Element parent) {
            Element result = parent.addElement("a").addAttribute("href", url);
            // A link without text shows its url; the field is filled in the first time the link is
            // output.
            if (text == null) text = url;
            if (target != null) result.addAttribute("target", target);
            if (script != null) result.addAttribute("onclick", script);
            if (id != null) result.addAttribute("id", id);
            result.addText(text);
        }
        
        /**
         * Return this for chaining.
         * @param id link id.
         * @return this
         */
        public HtmlLink setId(String id) {
            this.id = id;
            return this;
        }
        
        /**
         * Return this for chaining.
         * @param target link target
         * @return this
         */
        public HtmlLink setTarget(String target) {
            this.target = target;
            return this;
        }
        
        /**
         * Convert this link as a string for debugging.
         * @return this link as a string.
         */
        public String toString() {
            // Values are appended as they are, with no escaping; the text falls back to the url as
            // in addLink.
            StringBuffer result = new StringBuffer("<a href=\"");
            result.append(url);
            result.append("\"");
            if (target != null) result.append(" target=\""+target+"\"");
            if (script != null) result.append(" onclick=\""+script+"\"");
            if (id != null) result.append(" id=\""+id+"\"");
            result.append(">");
            if (text == null) text = url;
            result.append(text);
            result.append("</a>");
            return result.toString();
        }
    }
    
    /**
     * Add a link to the parent.
     * @param parent link parent
     * @param link to add
     */
    public static void addLinks(Element parent, HtmlLink link) {
        addLinks(parent, new HtmlLink[]{link});
    }
    
    /**
     * Add links separated by delimeters as inside [and] tags
     * @param parent
     * @param links
     */
    public static void addLinks(Element parent, HtmlLink[] links) {
        // A null array adds nothing at all; an empty array still adds the brackets with two
        // non-breaking spaces between them.
        if (links == null) return;
        addSpace(parent);
        // For links a and b the output is "&#32; [&#160;a&#160;-&#160;b&#160;]". The non-breaking
        // spaces keep the brackets and dashes next to the links.
        addNbsp(parent.addText(" ["));
        boolean first = true;
        for (HtmlLink link:links) {
            // The separator goes before every link except the first, so n links get n-1 dashes.
            if (first) first = false; else addNbsp(addNbsp(parent).addText("-"));
            link.addLink(parent);
        }
        addNbsp(parent).addText("]");
    }
    
    /**
     * Add the links.
     * @param parent
     * @param links
     */
    public static void addLinks(Element parent, Collection<HtmlLink> links) {
        HtmlLink[] dummy = new HtmlLink[0];
        // The zero-length array only gives the element type; toArray allocates an array of the
        // collection's size.
        addLinks(parent, links.toArray(dummy));
    }
    
    /**
     * Initialize and return a xhtml document.
     * @return xhtml document for use
     */
    public static Pair<Element> initXhtmlDocument() {
        Document result = DocumentHelper.createDocument();
        // Kept equal to the encoding getOutputFormat sets for writing.
        result.setXMLEncoding("ISO-8859-1");
        result.addDocType("html", "-//W3C//DTD XHTML 1.0 Transitional//EN", "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd");
        Element root = result.addElement("html", "http://www.w3.org/1999/xhtml");
        // The Pair holds head first and body second, both children of the html root in the XHTML
        // namespace.
        return new Pair(root.addElement("head"), root.addElement("body"));
    }
    
    /**
     * Initialize and return a xml document.
     * @return the root node
     * @param rootName name of the root element
     */
    public static Element initXmlDocument(String rootName) {
        Document result = DocumentHelper.createDocument();
        result.setXMLEncoding("ISO-8859-1");
        Element root = result.addElement(rootName);
        return root;
    }

    /** Output format compact by default */
    public static boolean OUTPUT_MODE_COMPACT = true;
    /**
     * Reads OUTPUT_MODE_COMPACT on every call, so a change applies from the next write on.
     */
    private static OutputFormat getOutputFormat() {
        OutputFormat o = null;
        if (OUTPUT_MODE_COMPACT)
            o = OutputFormat.createCompactFormat();
        else 
            o = OutputFormat.createPrettyPrint();
        o.setEncoding("ISO-8859-1");
        return o;       
    }
    
    /**
     * Write a document with given doc output format.
     * @param doc document to write
     * @param out output abstraction
     * @param o output format
     * @throws IOException if something fails
     */
    public static void writeDoc(Document doc, OutputAbstraction out, OutputFormat o) throws IOException {
        // out is closed in finally, also when writing fails, so it cannot be written to again
        // afterwards.
        try {
            XMLWriter writer = new XMLWriter(out.asStream(), o);  
            writer.write(doc);
            writer.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Write a document with the default output format.
     * @param doc document to write
     * @param out output abstraction
     * @throws IOException if something fails
     */
    public static void writeDoc(Document doc, OutputAbstraction out) throws IOException {
        try {
            XMLWriter writer = new XMLWriter(out.asStream());  
            writer.write(doc);
            writer.flush();
        } finally {
            out.close();
        }
    }
    private static void writeDoc(Element e, OutputAbstraction out, OutputFormat o) throws IOException {
        // Always writes the whole owning document, whichever element e is.
        writeDoc(e.getDocument(), out, o);
    }
    
    /**
     * Output whole document.
     * @param e root element of the document
     * @param out output abstraction
     * @throws IOException
     */
    public static void outputDocument(Element e, OutputAbstraction out) throws IOException {
        writeDoc(e, out, getOutputFormat());
    }
    
    /**
     * Output document fragment.
     * @param e the element whose fragment to write out.
     * @param out output abstraction
     * @throws IOException if error in writing out the fragment
     */
    public static void outputFragment(Element e, OutputAbstraction out) throws IOException {
        OutputFormat o = getOutputFormat();
        // Only e and its content are written, with no XML declaration.
        o.setSuppressDeclaration(true);
        try {
            XMLWriter writer = new XMLWriter(out.asStream(), o);
            writer.write(e);
            writer.flush();
        } finally {
            out.close();
        }
    }

    /*
     * Convert the namespace of all non-namespaced elements under the current element.
     * @param parent the parent element, e.g. xhtml element with a namespace
     * @param current current element 
     */
    private static void convertNamespace(Element parent, Element current) {
        // Only elements with no namespace get the parent's namespace. Recursion stops at a
        // namespaced element, so its subtree is left as it was.
        if (current.getQName().getNamespace().equals(Namespace.NO_NAMESPACE)) {
            current.setQName(new QName(current.getName(),  parent.getQName().getNamespace()));
            for (Object o: current.elements()) {
                convertNamespace(parent, (Element)o);
            }
        }
    }

    /**
     * appends a non breaking space (&amp;#160;) to the parent element.
     * @param parent
     * @return the parent element
     */
    public static Element addNbsp(Element parent) {
        // Added as an entity node, so it is written out as &#160;.
        parent.addEntity("#160", "&#160;");
        return parent;
    }

    /**
     * appends a space (&amp;#32;) to the parent element.
     * @param parent
     * @return the parent element
     */
    public static Element addSpace(Element parent) {
        // Added as an entity node, so it is written out as &#32;.
        parent.addEntity("#32", "&#32;");
        return parent;
    }
    
    /**
     * Append a file containing an xhtml fragment with root element to
     * the given parent.
     * The namespaces of the parent and the fragment have to match for this to work
     * OK. This is a rather limited mechanism that is expected to work only in simple
     * situations - typically we would assume that the fragment read in has no
     * namespace defined and nothing must be changed.
     * @param parent to add fragment to
     * @param fragment is a file containing xhtml fragment with *** root element ***.
     */
    public static void appendDocumentFragment(Element parent, File fragment) {
        try {
            // A read or parse failure is reported, not thrown, and parent is left unchanged.
            appendDocumentFragment(parent, readDocument(fragment));
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }        
    }

    /**
     * append an xml document with root element
     * @param parent to append to.
     * @param fragment a document to add the root element of to parent
     */
    public static void appendDocumentFragment(Element parent, Document fragment) {
        Element e = fragment.getRootElement();
        // Gives the fragment the parent's namespace; a root that already has a namespace keeps its
        // own.
        convertNamespace(parent, e);
        // detach takes the root out of the fragment document, leaving that document without a root
        // element.
        parent.add(e.detach());
    }
    
    /**
     * Append a string containing an xhtml fragment with root element
     * to the given parent.
     * The namespace of the parent is added to the string that is
     * assumed not to have any.
     * @param parent
     * @param textToParse is the xhtml fragment
     */
    public static void appendParseableText(Element parent, String textToParse) {
        try {
            // The text must be a single root element, e.g. "<p>x</p>". Text such as "x <b>y</b>"
            // does not parse, and the error is reported.
            Document d = createReader().read(new StringReader(textToParse));
            appendDocumentFragment(parent, d);
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
    }
    
    /**
     * Read a dom4j document from a file.
     * @param f file to read in as a document
     * @return the document after reading in
     * @throws Exception
     */
    public static Document readDocument(File f) throws Exception {
        SAXReader reader = createReader();
        Document document = reader.read(f);
        return document;
    }

    private static SAXReader createReader() throws SAXException {
        SAXReader reader = new SAXReader();
        // External general and parameter entities are not expanded, and the external DTD is not
        // loaded, so a DOCTYPE naming a remote DTD is read without fetching it. A parser that does
        // not know one of these feature names makes setFeature throw SAXException.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader;
    }

    
    /**
     * Read a dom4j document from a file.
     * @param f file to read in as a document
     * @param e to resolve possible references.
     * @return the document after reading in
     * @throws Exception
     */
    public static Document readDocument(File f, EntityResolver e) throws Exception {
        SAXReader reader = createReader();
        reader.setEntityResolver(e);
        Document document = reader.read(f);
        return document;
    }

    
    /**
     * Read a dom4j document from an input abstraction.
     * @param ia the input abstraction.
     * @param e the resolver to use in checking entity references.
     * @return the document read in
     * @throws Exception
     */
    public static Document readDocument(InputAbstraction ia, EntityResolver e) throws Exception {
        SAXReader reader = createReader();
        reader.setEntityResolver(e);
        Document document = reader.read(ia.asStream());
        return document;
    }

    private static void clearNamespace(Element current) {
        // Stops at the first element with no namespace; its descendants are not visited.
        if (current.getQName().getNamespace().equals(Namespace.NO_NAMESPACE)) { return; }
        // The namespace declaration is removed before the name is reset to the empty namespace.
        current.remove(current.getNamespace());
        current.setQName(QName.get(current.getName(), Namespace.NO_NAMESPACE));
        for (Object o: current.elements()) {
            clearNamespace((Element)o);
        }        
    }

    public static void prettyPrintXml(InputAbstraction ia, OutputAbstraction oa) {
        prettyPrintXml(ia, oa, false);
    }
    public static void prettyPrintXml(InputAbstraction ia, OutputAbstraction oa, boolean clearNamespaces) {
        try {
            try {
                Document doc = readDocument(ia, DomLib.EmptyResolver.getInstance());
                // Switches the shared output mode to pretty print; it stays that way for all later
                // output.
                OUTPUT_MODE_COMPACT = false;
                Element e = doc.getRootElement();
                if (clearNamespaces)
                    clearNamespace(e);
                outputDocument(doc.getRootElement(), oa);
            } finally {
                // Both abstractions are closed even when reading fails; on success outputDocument
                // has already closed oa.
                ia.close();
                oa.close();
            }
        } catch (Exception e) {
            // Errors are reported here and never reach the caller.
            ErrorLib.errorReport(e);
        }
    }
    
    /**
     * Do a xslt transformation on given file.
     * @param indoc to transform.
     * @param stylesheet to apply
     * @param outdoc to write to.
     * @throws Exception
     */
    public static void xslTransform(InputAbstraction indoc, Transformer stylesheet, OutputAbstraction outdoc) throws Exception {
        // Neither stream is closed here; the caller owns both abstractions.
        javax.xml.transform.stream.StreamSource source =
            new javax.xml.transform.stream.StreamSource(indoc.asStream());
        StreamResult result = new StreamResult();
        result.setOutputStream(outdoc.asStream());
        stylesheet.transform(source, result);
    }
    
    
    public static void main(String[] args) {
        // Reads content.xml and writes out.xml, both relative to the working directory.
        Html4jLib.prettyPrintXml(new InputAbstraction("content.xml"), new OutputAbstraction("out.xml"));
    }
}
