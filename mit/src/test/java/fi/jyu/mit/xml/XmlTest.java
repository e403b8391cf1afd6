/*
 * Checks DomLib's DOM helpers and XmlTransformFramework through round trips via strings. Documents
 * are parsed from in-memory strings, changed or built with DomLib, serialized, and then parsed or
 * compared again. One test also writes base.xsl to the working directory, overrides one of its
 * variables and runs the result as a stylesheet.
 */
package fi.jyu.mit.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** DomLib and XmlTransformFramework. */
public class XmlTest {

    static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void transformFrameworkReadsTransformsAndWrites() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The framework parses the given stream into doc. This subclass's doTransform appends a
        // second item to it before the result is written to out.
        XmlTransformFramework t = new XmlTransformFramework(
                new ByteArrayInputStream("<list><item>one</item></list>".getBytes()), new PrintStream(out, true)) {
            protected void doTransform() {
                DomLib.createTextChild(doc, doc.getDocumentElement(), "item", "two");
            }
        };
        // Set before performTransform so that the written output carries the DOCTYPE line.
        t.setDoctype("list.dtd", null);
        t.performTransform();
        String s = out.toString("ISO-8859-1");
        assertTrue(s, s.contains("<!DOCTYPE list SYSTEM \"list.dtd\">"));
        // Parsing starts at the root element, so the declaration and the DOCTYPE with its
        // reference to list.dtd are left out.
        Document back = parse(s.substring(s.indexOf("<list")));
        List<String> items = new ArrayList<String>();
        for (Element e : new DomLib.NodeListIterator(back.getDocumentElement().getChildNodes())) items.add(DomLib.getTextContent(e));
        assertEquals(java.util.Arrays.asList("one", "two"), items);
    }

    @Test
    public void domLibBuildsReadsAndSerializes() throws Exception {
        Document doc = parse("<a><b>text</b><!-- c --><c x=\"1\"/></a>");
        Element a = doc.getDocumentElement();
        assertEquals("text", DomLib.getChildTextContent(a, "b"));
        // A missing child gives the empty string, not null.
        assertEquals("", DomLib.getChildTextContent(a, "missing"));
        DomLib.setNonemptyAttribute(a, "k", "");
        DomLib.setNonemptyAttribute(a, "v", "1");
        // An empty value sets no attribute, and an empty text creates no child element.
        assertFalse(a.hasAttribute("k"));
        DomLib.createTextChild(doc, a, "empty", "");
        assertEquals(0, a.getElementsByTagName("empty").getLength());

        Document copy = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = copy.createElement("root");
        copy.appendChild(root);
        // With depth 1 only a's direct children are copied, so the copied b has no text node.
        DomLib.copyNodes(a, root, copy, 1);
        assertEquals(1, root.getElementsByTagName("b").getLength());
        assertEquals(0, root.getElementsByTagName("b").item(0).getChildNodes().getLength());

        StringWriter w = new StringWriter();
        // The callback gets the new document and returns its root, and exec writes it with a
        // DOCTYPE naming page.dtd.
        new DomLib.XmlSerializer(d -> {
            Element e = d.createElement("page");
            DomLib.createTextChild(d, e, "title", "T");
            return e;
        }, "page.dtd", w).exec();
        assertTrue(w.toString().contains("<!DOCTYPE page SYSTEM \"page.dtd\">"));
        assertTrue(w.toString().contains("<title>T</title>"));
    }

    @Test
    public void customXslSetsVariablesOfABaseStylesheet() throws Exception {
        java.io.File base = new java.io.File("base.xsl");
        java.nio.file.Files.write(base.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:output method=\"text\"/><xsl:variable name=\"greeting\" select=\"'hello'\"/>"
                + "<xsl:template match=\"/\"><xsl:value-of select=\"$greeting\"/> <xsl:value-of select=\"name/text()\"/></xsl:template>"
                + "</xsl:stylesheet>").getBytes());
        // The new value is an XPath string literal, like the base's own 'hello'. The custom
        // stylesheet is serialized to text, then compiled and run, and output of "moi" rather than
        // "hello" shows the override took effect.
        Document xsl = DomLib.createCustomXsl(base.toURI().toString(), Collections.singletonMap("greeting", "'moi'"));
        StringWriter text = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xsl), new StreamResult(text));
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(text.toString())))
                .transform(new StreamSource(new StringReader("<name>maailma</name>")), new StreamResult(w));
        // Spaces are removed so the comparison does not depend on whitespace between the two
        // values.
        assertEquals("moimaailma", w.toString().replace(" ", ""));
    }
}
