/*
 * Writes small collections through TestCollections and opens each with a configuration naming one
 * index former and its options. It then checks search hits, document representations, and the term
 * and link matrices held by MatrixFactory. Each test cleans its collection first and closes the
 * repository at the end.
 */
package zalsaria.repository;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import fi.jyu.mit.matrices.SparseMatrix;

/** Each former reads a small collection of its kind into a repository. */
public class IndexFormersTest {

    static final String XHTML = "<?xml version=\"1.0\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>%s</title></head><body>%s</body></html>";

    static String page(String title, String body) {
        // Drops the XHTML namespace from the template, so the pages hold plain unqualified html
        // elements.
        return String.format(XHTML, title, body).replace(" xmlns=\"http://www.w3.org/1999/xhtml\"", "");
    }

    static Set<Integer> ids(Integer... i) {
        return new TreeSet<Integer>(Arrays.asList(i));
    }

    @Test
    public void plainTextLinesOfTheExtensionGoToContent() throws Exception {
        TestCollections.clean("txt");
        TestCollections.write("txt", "a.txt", "The red apple apple\nA green pear\n");
        // Four files with no text, plus c.md, whose extension is not txt, leave only a.txt and
        // b.txt in the similarity domain.
        for (int i = 0; i < 4; i++) TestCollections.write("txt", "empty" + i + ".txt", "");
        TestCollections.write("txt", "b.txt", "Blue sky\nrain falls\n");
        TestCollections.write("txt", "c.md", "apple notes\n");
        LuceneMetadataRepository rep = TestCollections.open("txt",
                "formerClass=zalsaria.repository.PlainTextIndexFormer", "extension=txt", "localfiles=true");
        // documents without any term stay out of the term matrix; the weights of the others are
        // divided by their largest term frequency
        assertEquals(2, rep.getDefaultSimilarity().getDomain().size());
        Set apple = TestCollections.search(rep, "apple");
        assertEquals(1, apple.size());
        // Apple and pear occur only in a.txt, so both searches return the same single document.
        assertEquals(apple, TestCollections.search(rep, "pear"));
        Integer id = (Integer)apple.iterator().next();
        assertEquals("file://repository/txt/local_files/a.txt", rep.getDocumentRep(id).getUrl());
        // In a.txt apple occurs twice, more than any other term, and pear once, so pear's weight
        // is 1/2 = 0.5.
        assertEquals(0.5, (Double)MatrixFactory.getMatrix(MatrixFactory.TERMMATRIX).get("pear", id), 1e-9);
        rep.closeRepository();
    }

    @Test
    public void xmlTextOfEveryElementGoesToContent() throws Exception {
        TestCollections.clean("xmltext");
        TestCollections.write("xmltext", "n.xml", "<note><to>Alice</to><body>Meet at <b>noon</b> today</body></note>");
        TestCollections.write("xmltext", "m.xml", "<note><to>Bob</to></note>");
        LuceneMetadataRepository rep = TestCollections.open("xmltext", "formerClass=zalsaria.repository.XmlTextIndexFormer");
        Set alice = TestCollections.search(rep, "alice");
        assertEquals(1, alice.size());
        // Text of a nested inline element and the text around it are both indexed.
        assertEquals(alice, TestCollections.search(rep, "noon"));
        assertEquals(alice, TestCollections.search(rep, "today"));
        rep.closeRepository();
    }

    @Test
    public void htmlHeadersBodyAltAndLinksBetweenPages() throws Exception {
        TestCollections.clean("html");
        // Page a carries a header, paragraph text, an image alt text, a relative link to b and a
        // link off the site.
        String a = page("Alpha page", "<h1>Alpha header</h1><p>alpha text <img alt=\"red bridge\" src=\"r.png\"/></p>"
                + "<p><a href=\"b.html\">to beta</a> <a href=\"http://elsewhere/x.html\">out</a></p>");
        String b = page("Beta page", "<h2>Beta header</h2><p>beta words</p><script>var secret;</script><a href=\"a.html\">back</a>");
        // pages as HtmlFixer's main leaves them: the XHTML .xml beside the .html
        for (String[] p : new String[][] {{"a", a}, {"b", b}}) {
            TestCollections.write("html", p[0] + ".xml", p[1]);
            TestCollections.write("html", p[0] + ".html", p[1]);
        }
        LuceneMetadataRepository rep = TestCollections.open("html", "formerClass=zalsaria.repository.HtmlIndexFormer",
                "basehref=http://site/");
        Set alpha = TestCollections.search(rep, "bridge");
        // The head field holds both headers and titles: the phrase matches the h1 of page a, and
        // page, found in both titles, matches both documents.
        assertEquals(alpha, TestCollections.search(rep, "head:\"alpha header\""));
        assertEquals(alpha, TestCollections.search(rep, "text"));
        assertTrue(TestCollections.search(rep, "secret").isEmpty());
        assertEquals(2, TestCollections.search(rep, "head:page").size());
        // The two documents have ids 0 and 1, so the other page's id is 1 - ia.
        Integer ia = (Integer)alpha.iterator().next(), ib = 1 - ia;
        DocumentRepresentation ra = rep.getDocumentRep(ia);
        assertEquals("Alpha page", ra.getShortDescription());
        assertEquals("http://site/a.html", ra.getUrl());

        SparseMatrix links = MatrixFactory.getMatrix(MatrixFactory.LINKMATRIX);
        // Each page links to the other, giving 1 both ways; the off-site link from page a sets row
        // -1 in its column.
        assertEquals(1, links.get(ib, ia));
        assertEquals(1, links.get(ia, ib));
        assertEquals(1, links.get(-1, ia));
        rep.closeRepository();
        // local files: the links resolve to the documents' file:// URLs
        rep = TestCollections.open("html", "formerClass=zalsaria.repository.HtmlIndexFormer", "localfiles=true");
        links = MatrixFactory.getMatrix(MatrixFactory.LINKMATRIX);
        assertEquals(1, links.get(ib, ia));
        assertEquals(1, links.get(ia, ib));
        rep.closeRepository();
    }

    @Test
    public void upmFramesAndMediaByKind() throws Exception {
        TestCollections.clean("upm");
        // fr_top.htm shares s1 with frame.htm, while fr_lost.htm has no frame.htm beside it in s2.
        TestCollections.write("upm", "s1/fr_top.htm", page("Top frame", "<p>frame menu</p>"));
        TestCollections.write("upm", "s1/frame.htm", page("Frameset", "<p>frameset page</p>"));
        TestCollections.write("upm", "s2/fr_lost.htm", page("Lost", "<p>orphan frame</p>"));
        // Each image sits in a link to a media file and its file name starts with photo_ or
        // drawing_; the searches below find the page through photo: and drawing: fields.
        TestCollections.write("upm", "s1/bridges.htm", page("Bridges", "<h1>Bridges</h1><p>about bridges</p>"
                + "<a href=\"media/bridge.jpg\"><img src=\"photo_bridge_small.jpg\" alt=\"Old stone bridge\"/></a>"
                + "<a href=\"media/plan.gif\"><img src=\"drawing_plan.gif\" alt=\"River plan\"/></a>"));
        LuceneMetadataRepository rep = TestCollections.open("upm", "formerClass=zalsaria.applications.upm.UpmIndexFormer",
                "extension=htm", "localfiles=true", "showAsLocal=true", "viewerClass=zalsaria.repository.RecordingViewer");
        // The frame with no frameset beside it is left out of the index.
        assertTrue(TestCollections.search(rep, "orphan").isEmpty());
        Integer top = (Integer)TestCollections.search(rep, "menu").iterator().next();
        // A frame's text is found under the URL of the frameset page in its folder.
        assertTrue(rep.getDocumentRep(top).getUrl().endsWith("s1/frame.htm"));
        Set photo = TestCollections.search(rep, "photo:bridge");
        assertEquals(photo, TestCollections.search(rep, "drawing:plan"));
        assertEquals(1, photo.size());

        // The facade is opened, rebuilt and given a search before a document is shown; shown is
        // static, so it is cleared first to hold only this call.
        ControllerFacade facade = new ControllerFacade(rep);
        facade.openRepository();
        facade.reconstructModel();
        facade.search("photo:bridge");
        RecordingViewer.shown.clear();
        facade.showDocument((Integer)photo.iterator().next());
        // With showAsLocal, the viewer gets the linked media file first, as a local path built
        // with the platform separator, then the page's URL with forward slashes.
        assertEquals(2, RecordingViewer.shown.size());
        assertTrue(RecordingViewer.shown.get(0).endsWith("s1" + File.separator + "media" + File.separator + "bridge.jpg"));
        assertTrue(RecordingViewer.shown.get(1).endsWith("s1/bridges.htm"));
        rep.closeRepository();
    }

    @Test
    public void reutersElementsBecomeDocumentsWithTheirFieldsAndLocalDtd() throws Exception {
        TestCollections.clean("reuters");
        // the DTD stands in entities/ of the working directory, not beside the documents
        new File("entities").mkdirs();
        // The props file maps the public id to lewis.dtd; the backslash escapes the space in the
        // key, as a properties file requires.
        java.io.FileWriter w = new java.io.FileWriter("entities/lewis.dtd");
        w.write("<!ENTITY reuter \"Reuters newswire\">");
        w.close();
        w = new java.io.FileWriter("reuters-entities.props");
        w.write("-//TEST//DTD\\ Lewis//EN=lewis.dtd\n");
        w.close();
        String doc = "<REUTERS OLDID=\"%d\" NEWID=\"%d\" TOPICS=\"YES\"><DATE>%s</DATE><TOPICS>%s</TOPICS>"
                + "<PLACES><D>usa</D><D>brazil</D></PLACES><PEOPLE></PEOPLE><ORGS></ORGS><EXCHANGES></EXCHANGES><COMPANIES></COMPANIES>"
                + "<TEXT><TITLE>%s</TITLE><DATELINE>NEW YORK, Feb 26 -</DATELINE><BODY>%s &reuter;</BODY></TEXT></REUTERS>\n";
        TestCollections.write("reuters", "r.sgm", "<?xml version=\"1.0\"?>\n<!DOCTYPE LEWIS PUBLIC \"-//TEST//DTD Lewis//EN\" \"lewis.dtd\">\n<LEWIS>\n"
                + String.format(doc, 5544, 1, "26-FEB-1987", "<D>cocoa</D>", "COCOA REVIEW", "Cocoa showers continued")
                + String.format(doc, 5545, 2, "27-FEB-1987", "<D>grain</D><D>wheat</D>", "WHEAT EXPORTS", "Grain shipments rose")
                + "</LEWIS>\n");
        LuceneMetadataRepository rep = TestCollections.open("reuters", "formerClass=zalsaria.applications.reuters.ReutersIndexFormer",
                "extension=sgm", "overrideDTD=true", "entityMapFile=reuters-entities.props");
        assertEquals(ids(0, 1), rep.getDefaultSimilarity().getDomain());
        Integer wheat = (Integer)TestCollections.search(rep, "HEAD:wheat").iterator().next();
        DocumentRepresentation r = rep.getDocumentRep(wheat);
        // Repeated D children are joined with a comma and a space; DATE comes from its element and
        // OLDID from the attribute.
        assertEquals("grain, wheat", r.getField("TOPICLIST"));
        assertEquals("usa, brazil", r.getField("PLACELIST"));
        assertEquals("27-FEB-1987", r.getField("DATE"));
        assertEquals("5545", r.getField("OLDID"));
        // Both bodies end with the &reuter; entity, so a match on newswire in both shows the DTD
        // was read from entities/.
        assertEquals(2, TestCollections.search(rep, "newswire").size());
        // DATELINE holds NEW YORK in both articles; AND cocoa narrows the hits to the first.
        assertEquals(1, TestCollections.search(rep, "DATELINE:york AND cocoa").size());
        rep.closeRepository();
    }
}
