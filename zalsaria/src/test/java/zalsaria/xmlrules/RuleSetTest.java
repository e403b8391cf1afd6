/*
 * Runs markup strings through two HTML rule sets as the indexer does and checks which Lucene
 * fields each piece of text lands in. parse wires a MarkupDigester to the rule set, pushes the
 * rule set as the root object, resets its document, parses, and returns the collected fields.
 */
package zalsaria.xmlrules;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.markupdigester.MarkupDigester;
import org.junit.Test;

import zalsaria.applications.upm.UpmHtmlRuleSet;

/** The rule sets parse as DigesterIndexFormer parses: with a MarkupDigester and the rule set on top. */
public class RuleSetTest {

    static Document parse(DigesterRuleSet rules, String xml) throws Exception {
        MarkupDigester d = new MarkupDigester();
        d.setValidating(false);
        rules.assignRules(d);
        d.push(rules);
        // Reset after the push and before parsing, so a reused rule set starts from an empty
        // document.
        rules.resetDocument();
        d.parse(new StringReader(xml));
        return rules.getDocument();
    }

    static final String PAGE = "<html><head><title>Page title</title><style>p {color: red}</style></head>"
            + "<body><h1>Main header</h1><p>First part <b>bold words</b> last part</p>"
            + "<script>var hidden = 1;</script><p><img alt=\"a bridge\"/><a href=\"other.html\">link text</a></p></body></html>";

    @Test
    public void htmlHeadersOnceBodySegmentsAndNoScript() throws Exception {
        Document doc = parse(new HtmlRuleSet(), PAGE);
        // Title and h1 go to head once each; content also holds the text around the bold tag, the
        // alt text and link text, nothing from style or script.
        assertEquals(Arrays.asList("Page title", "Main header"), Arrays.asList(doc.getValues("head")));
        List<String> content = Arrays.asList(doc.getValues("content"));
        assertEquals(Arrays.asList("Page title", "Main header", "First part", "bold words", "last part", "a bridge", "link text"),
                sorted(content, PAGE));
        assertEquals(Arrays.asList("other.html"), Arrays.asList(doc.getValues("outlink")));
    }

    /** The values in the order their text stands in the page. */
    static List<String> sorted(List<String> values, String page) {
        // Orders values by first position in the page, so field order does not matter; a value
        // absent from the page gets -1 and sorts first.
        String[] v = values.toArray(new String[0]);
        Arrays.sort(v, (a, b) -> page.indexOf(a) - page.indexOf(b));
        return Arrays.asList(v);
    }

    @Test
    public void laterExclusiveRuleTakesTheText() throws Exception {
        Document doc = parse(new UpmHtmlRuleSet(), "<html><head><title>T</title></head><body><p>plain</p>"
                + "<h2><span>header span</span></h2><script>code()</script></body></html>");
        // The span inside h2 goes to head and stands once in content.
        assertEquals(Arrays.asList("T", "header span"), Arrays.asList(doc.getValues("head")));
        List<String> content = Arrays.asList(doc.getValues("content"));
        assertTrue(content.contains("plain"));
        assertEquals(1, java.util.Collections.frequency(content, "header span"));
        assertFalse(content.contains("code()"));
    }
}
