/*
 * Runs the wrappers classes against real files in the working directory. It covers HtmlFixer
 * correcting markup and converting a folder, and Html4jLib building, printing, reading and
 * transforming documents. It also covers the input and output abstractions over files, readers,
 * writers and streams, and the log LogLib writes. Files are left behind and overwritten on the
 * next run.
 */
package fi.jyu.mit.wrappers;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import fi.jyu.mit.utils.Pair;

public class WrappersTest {

    /**
     * Makes missing parent folders first, so nested paths work on a fresh run; FileWriter replaces
     * any earlier content and encodes with the platform default charset.
     */
    static File write(String path, String text) throws Exception {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * ISO-8859-1 maps each byte to one char, so a non-ASCII char in the result means the file
     * stored it as a single byte.
     */
    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
    }

    @Test
    public void htmlFixerTurnsBrokenHtmlIntoXhtml() throws Exception {
        // The input leaves br and both p elements unclosed and has an entity reference with no
        // semicolon; the output must still parse as XML.
        String x = new HtmlFixer().validateAndTryCorrect("<html><head><title>T</title></head><body><p>Hello<br>world<p>Second &amp more</body></html>");
        Document d = DocumentHelper.parseText(x);
        assertEquals("html", d.getRootElement().getName());
        // Two p children of body show that the second p closed the first rather than nesting
        // inside it.
        assertEquals(2, d.getRootElement().element("body").elements("p").size());
        assertTrue(x, x.contains("<br />"));
    }

    @Test
    public void htmlFixerMainConvertsTheMatchingPagesOfAFolder() throws Exception {
        write("site/index.html", "<html><body><h1>Index<p>text<br></body></html>");
        write("site/sub/page.html", "<HTML><BODY><P>Page</BODY></HTML>");
        write("site/notes.txt", "<p>not a page");
        write("site/bad.html", "<html><body><blink2>unknown</blink2></body></html>");
        HtmlFixer.main(new String[] {"site", ".*\\.html"});
        // No bad.xml is written, because the unknown element makes correction fail for that page;
        // the other pages are still converted.
        assertFalse(new File("site/bad.xml").exists());
        assertEquals("Index", DocumentHelper.parseText(read("site/index.xml")).getRootElement().element("body").elementText("h1"));
        // Subfolders are searched too, and upper-case tags are accepted.
        assertNotNull(DocumentHelper.parseText(read("site/sub/page.xml")));
        assertFalse(new File("site/notes.xml").exists());
        // Counts this process's open descriptors under Linux /proc before and after ten reads; an
        // equal count shows readFile closes each file it opens.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 10; i++) assertEquals("<p>not a page", HtmlFixer.readFile(new File("site/notes.txt")));
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void html4jLibBuildsAnXhtmlPage() throws Exception {
        // What the test adds to page.a (title, stylesheet, script) and to page.b (paragraph) marks
        // them as head and body.
        Pair<Element> page = Html4jLib.initXhtmlDocument();
        page.a.addElement("title").addText("Links");
        Html4jLib.addCss(page.a, "style.css");
        Html4jLib.addScript(page.a, "menu.js");
        Element p = page.b.addElement("p").addText("See");
        Html4jLib.addLinks(p, new Html4jLib.HtmlLink[] {new Html4jLib.HtmlLink("a.html", "A"), new Html4jLib.HtmlLink("b.html", "B", "main")});
        StringWriter w = new StringWriter();
        // A static switch that stays set for later tests in the same JVM; compact output writes
        // link and script side by side.
        Html4jLib.OUTPUT_MODE_COMPACT = true;
        Html4jLib.outputDocument(page.a, new OutputAbstraction(w));
        String s = w.toString();
        assertTrue(s, s.contains("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\""));
        assertTrue(s, s.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\"/><script type=\"text/javascript\" src=\"menu.js\"/>"));
        // addLinks follows the text with a space reference, then brackets the links with
        // non-breaking spaces and a dash between them; target appears only on the link built with
        // one.
        assertTrue(s, s.contains("See&#32; [&#160;<a href=\"a.html\">A</a>&#160;-&#160;<a href=\"b.html\" target=\"main\">B</a>&#160;]"));
        StringWriter f = new StringWriter();
        Html4jLib.outputFragment(p, new OutputAbstraction(f));
        assertTrue(f.toString(), f.toString().startsWith("<p") && f.toString().endsWith("</p>"));
        assertFalse(f.toString(), f.toString().contains("title"));
    }

    @Test
    public void html4jLibReadsPrettyPrintsAndTransforms() throws Exception {
        write("content.xml", "<doc><title>P\u00e4iv\u00e4n tarjous</title><item>one</item><item>two</item></doc>");
        assertEquals(2, Html4jLib.readDocument(new File("content.xml")).getRootElement().elements("item").size());
        // With no arguments main reads content.xml and writes it to out.xml indented by two
        // spaces, keeping the non-ASCII title as single bytes.
        Html4jLib.main(new String[0]);
        String pretty = read("out.xml");
        assertTrue(pretty, pretty.contains("<title>P\u00e4iv\u00e4n tarjous</title>\n  <item>one</item>\n  <item>two</item>\n"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Html4jLib.xslTransform(new InputAbstraction("content.xml"), TransformerFactory.newInstance().newTransformer(new StreamSource(
                new StringReader("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"text\"/>"
                + "<xsl:template match=\"/\"><xsl:for-each select=\"doc/item\"><xsl:value-of select=\".\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>"))),
                new OutputAbstraction(out));
        assertEquals("one;two;", out.toString());
    }

    @Test
    public void abstractionsOverFilesReadersWritersAndStreamsAndTheLog() throws Exception {
        write("in.txt", "first\nsecond\n");
        InputAbstraction in = new InputAbstraction("in.txt");
        assertEquals("first", in.asBufferedReader().readLine());
        in.close();
        InputAbstraction fromReader = new InputAbstraction(new StringReader("abc"));
        assertEquals('a', fromReader.asStream().read());
        fromReader.close();

        StringWriter sw = new StringWriter();
        OutputAbstraction toWriter = new OutputAbstraction(sw);
        // Bytes written through the stream view reach the StringWriter by the time close returns.
        toWriter.asStream().write("bytes".getBytes());
        toWriter.close();
        assertEquals("bytes", sw.toString());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        OutputAbstraction toStream = new OutputAbstraction(bo);
        toStream.asPrintWriter().print("line");
        toStream.close();
        assertEquals("line", bo.toString());
        // The test makes no made/dir beforehand, so this constructor creates the missing folders.
        OutputAbstraction toFile = new OutputAbstraction("made/dir/out.txt", true);
        toFile.asPrintStream().print("file");
        toFile.close();
        assertEquals("file", read("made/dir/out.txt"));
        OutputAbstraction twice = new OutputAbstraction("made/dir/twice.txt");
        // Writes through two views of one output must come out in call order.
        twice.asWriter().write("ab");
        twice.asPrintWriter().print("cd");
        twice.close();
        assertEquals("abcd", read("made/dir/twice.txt"));

        LogLib.getLog().info("logged message");
        // Flushes the java.util.logging handlers behind LogLib's logger so the message is in
        // Log.log before it is read; the cast needs LogLib to hand out a Jdk14Logger.
        for (java.util.logging.Handler h : ((org.apache.commons.logging.impl.Jdk14Logger)LogLib.getLog()).getLogger().getHandlers()) h.flush();
        assertTrue(read("Log.log").contains("logged message"));
    }
}
