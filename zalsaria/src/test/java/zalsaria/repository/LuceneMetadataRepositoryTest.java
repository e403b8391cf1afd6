/*
 * Forms an index from a fresh copy of the ProcessXML sample, checks its six-document similarity
 * domain, its term count and the invoice document's fields, then closes it. It then clears the
 * matrix factory singleton and opens the same configuration without forming, so the counts must
 * come back from what the first run saved. Last, it repeats a search on the reopened repository to
 * check that open file descriptors stay nearly level.
 */
package zalsaria.repository;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/** Forms the ProcessXML sample as ZalsaRia does, then opens it again from disk as a second start does. */
public class LuceneMetadataRepositoryTest {

    @Test
    public void formsAndOpensTheProcessXmlSample() throws Exception {
        TestCollections.clean("pxml");
        TestCollections.copySample("pxml");
        String conf = TestCollections.props("pxml",
                "formerClass=zalsaria.applications.processxml.ProcessXmlIndexFormer", "viewExtensions=xml");

        // conf is only the collection name returned by props, which also wrote pxml.props.
        LuceneMetadataRepository rep = new LuceneMetadataRepository(conf);
        rep.formRepository();
        rep.openRepository();
        assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5)), rep.getDefaultSimilarity().getDomain());
        int terms = rep.getSearchTermCount();
        assertTrue(terms > 20);
        // Ids run 0 to 5, so the loop scans all six for the file ending in invoice.xml.
        DocumentRepresentation invoice = null;
        for (int i = 0; i < 6; i++)
            if (rep.getDocumentRep(i).getFilename().endsWith("invoice.xml")) invoice = rep.getDocumentRep(i);
        assertEquals("kaari: Invoice handling", invoice.getShortDescription());
        assertEquals("Accountant", invoice.getField("actor"));
        assertEquals("Supplier invoice approval", invoice.getField("title"));
        assertTrue(invoice.getUrl().endsWith("kaari/invoice.xml"));
        rep.closeRepository();

        // a second start: a new factory reads the saved matrices
        TestCollections.newFactory();
        LuceneMetadataRepository again = new LuceneMetadataRepository(conf);
        again.openRepository();
        assertEquals(terms, again.getSearchTermCount());
        assertEquals(6, again.getDefaultSimilarity().getDomain().size());
        // A term matrix that was only read back is not marked modified.
        assertFalse(MatrixFactory.getMatrix(MatrixFactory.TERMMATRIX).getModified());

        // repeated searches keep only the last one's index files open
        zalsaria.search.RankingPolicy rank = again.getDefaultRanking();
        rank.search(null, "invoice");
        // Counts the entries of /proc/self/fd after one warm-up search; twenty more searches may
        // add fewer than five.
        int open = new java.io.File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) rank.search(null, "invoice");
        assertEquals(2, rank.getRange().size());
        assertTrue(new java.io.File("/proc/self/fd").list().length - open < 5);
        again.closeRepository();
    }
}
