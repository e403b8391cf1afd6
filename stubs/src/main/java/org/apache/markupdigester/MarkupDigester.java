/* Stand-in for the markup digester (org.apache.markupdigester), which no registry serves: a
 * commons-digester 1.8 Digester that also hands the text segments of mixed content to rules. */
package org.apache.markupdigester;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.CallMethodRule;
import org.apache.commons.digester.Digester;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A Digester that splits the text of an element at its child elements and hands each trimmed,
 * non-empty segment to the SetTextSegmentRules matching the element, unless a CallMethodRule
 * added after such a rule matches the element too: then that rule takes the element's text.
 */
public class MarkupDigester extends Digester {

    private final List<StringBuffer> segments = new ArrayList<StringBuffer>();

    public void characters(char[] buffer, int start, int length) throws SAXException {
        super.characters(buffer, start, length);
        if (!segments.isEmpty()) segments.get(segments.size() - 1).append(buffer, start, length);
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes list)
            throws SAXException {
        if (!segments.isEmpty()) flushSegment(namespaceURI);
        super.startElement(namespaceURI, localName, qName, list);
        segments.add(new StringBuffer());
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        flushSegment(namespaceURI);
        segments.remove(segments.size() - 1);
        super.endElement(namespaceURI, localName, qName);
    }

    public void clear() {
        super.clear();
        segments.clear();
    }

    /** Hands the text gathered since the last child element of the current element to its rules. */
    private void flushSegment(String namespaceURI) throws SAXException {
        StringBuffer b = segments.get(segments.size() - 1);
        String text = b.toString().trim();
        b.setLength(0);
        if (text.length() == 0) return;
        List rules = getRules().match(namespaceURI, getMatch());
        if (rules == null) return;
        for (int i = 0; i < rules.size(); i++) {
            if (!(rules.get(i) instanceof SetTextSegmentRule)) continue;
            boolean overridden = false;
            for (int j = i + 1; j < rules.size(); j++)
                if (rules.get(j) instanceof CallMethodRule) overridden = true;
            if (overridden) continue;
            try {
                ((SetTextSegmentRule) rules.get(i)).segment(text);
            } catch (Exception e) {
                throw createSAXException(e);
            }
        }
    }
}
