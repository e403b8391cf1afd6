/*
 * Checks string helpers by example: StringLib's append-once, search, wrapping, truncation and URL
 * conversion, StringFormatter's printf-style and map output, MapStringParser's key-value
 * splitting, and the markup that HtmlLib's pieces join into.
 */
package fi.jyu.mit.utils;

import static org.junit.Assert.*;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** StringLib, StringFormatter, MapStringParser and HtmlLib. */
public class TextTest {

    /**
     * The timeout fails the test after ten seconds instead of letting it hang if a call never
     * returns.
     */
    @Test(timeout = 10000)
    public void stringLib() throws Exception {
        assertEquals("dir/", StringLib.catOnce("dir", "/"));
        assertEquals("dir/", StringLib.catOnce("dir/", "/"));
        assertEquals("+a", StringLib.addPrefixOnce("a", "+"));
        assertEquals("+a", StringLib.addPrefixOnce("+a", "+"));
        // With the flag true the match ignores case, and without it "-C" does not match "-c".
        assertEquals(1, StringLib.arrayIndexOf(new String[] {"-x", "-C", "y"}, "-c", true));
        assertEquals(-1, StringLib.arrayIndexOf(new String[] {"-x", "-C"}, "-c"));
        assertEquals("page", StringLib.removePostfix("page.html", ".html"));
        assertEquals("helloWorldX", StringLib.toTitleCase("hello wörld-x"));
        assertEquals("abc...", StringLib.truncateString("abcdefgh", 3));
        // Kept whole, since at six characters it is no longer than "abc..." would be.
        assertEquals("abcdef", StringLib.truncateString("abcdef", 3));
        // Breaks are written as a backslash and n between words, with double spaces collapsed
        // here. A width of 0 still breaks at every space.
        assertEquals("one two \\n three", StringLib.lineWrap("one two three", 5).replace("  ", " "));
        assertEquals("a \\n b", StringLib.lineWrap("a b", 0));
        assertEquals("b.html", StringLib.convertFilenameToUrl("b.html", null));
        assertEquals("http://site/b.html", StringLib.convertFilenameToUrl("b.html", "http://site"));
        // An absolute URL is kept, a base without a trailing slash gets one, and a bare anchor
        // with a base must throw MalformedURLException.
        assertEquals("http://other/c.html", StringLib.convertFilenameToUrl("http://other/c.html", "http://site/"));
        try {
            StringLib.convertFilenameToUrl("#top", "http://site/");
            fail();
        } catch (MalformedURLException expected) {
        }
        assertTrue(StringLib.includesIgnoreCase("Old Bridge", "bridge"));
    }

    @Test
    public void formatterAndParser() {
        assertEquals(" 3.14|a", StringFormatter.format("%5.2f|%s", new Object[] {3.14159, "a"}));
        Map<String, Integer> m = new TreeMap<String, Integer>();
        m.put("x", 1);
        m.put("y", 2);
        assertEquals("x=1\ny=2\n", StringFormatter.formatMapToLines(m));
        assertEquals("[1.0,2.5]", StringFormatter.toReadableString(new double[] {1, 2.5}));

        // Pairs split on ";" and key from value on "=". A key with no "=" maps to "", and "=z"
        // gives the empty key.
        Map parsed = new MapStringParser().parse("a=1;b=2;c;=z");
        assertEquals("1", parsed.get("a"));
        assertEquals("2", parsed.get("b"));
        assertEquals("", parsed.get("c"));
        assertEquals("z", parsed.get(""));
        assertEquals("v", new MapStringParser(":", ",").parse("k:v,w:").get("k"));
    }

    @Test
    public void htmlPage() {
        String page = HtmlLib.htmlHeader("Test", HtmlLib.cssHeader("s.css")) + HtmlLib.header(2, "Head")
                + HtmlLib.paragraph(HtmlLib.link("b.html", "B", "main")) + HtmlLib.lineNonEmpty("") + HtmlLib.htmlFooter();
        assertTrue(page.startsWith("<?xml"));
        assertTrue(page.contains("<title>Test</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"s.css\"></link></head>"));
        // The expected ending shows that lineNonEmpty adds nothing for an empty string and that
        // link writes target before href.
        assertTrue(page.endsWith("<h2>Head</h2>\n<p><a target=\"main\" href=\"b.html\">B</a></p>\n</body></html>"));
    }
}
