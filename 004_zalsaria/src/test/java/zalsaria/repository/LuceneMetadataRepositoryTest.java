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

        LuceneMetadataRepository rep = new LuceneMetadataRepository(conf);
        rep.formRepository();
        rep.openRepository();
        assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5)), rep.getDefaultSimilarity().getDomain());
        int terms = rep.getSearchTermCount();
        assertTrue(terms > 20);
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
        assertFalse(MatrixFactory.getMatrix(MatrixFactory.TERMMATRIX).getModified());
        again.closeRepository();
    }
}
