/*
 * Forms a repository from default.props over three pages copied from the parent folder, so the
 * test runs from a module folder beside the shipped repository. It then runs the TfIdfMatrix,
 * LinkMatrix and ResultList mains and checks what they print, along with the link matrix text file
 * written under matlab.
 */
package zalsaria.repository;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import fi.jyu.mit.utils.Io;
import zalsaria.matrices.LinkMatrix;
import zalsaria.matrices.TfIdfMatrix;
import zalsaria.search.ResultList;

/** The demo mains on the default configuration and its minimal_test_set, as shipped beside the program. */
public class DemoMainsTest {

    /**
     * Points both System.out and Io's output at a buffer while main runs, and restores both in
     * finally even when main throws.
     */
    static String run(Runnable main) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(b, true));
        Io.setOutStream(System.out);
        try {
            main.run();
        } finally {
            System.setOut(old);
            Io.setOutStream(old);
        }
        return b.toString();
    }

    @Test
    public void mainsPrintTheirMatricesAndLists() throws Exception {
        TestCollections.clean("minimal_test_set");
        for (String f : new String[] {"index.html", "tomatoes.html", "potatoes.html"}) {
            Files.createDirectories(Paths.get("repository/minimal_test_set/local_files"));
            Files.copy(Paths.get("../repository/minimal_test_set/local_files/" + f),
                    Paths.get("repository/minimal_test_set/local_files/" + f), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.copy(Paths.get("../default.props"), Paths.get("default.props"), StandardCopyOption.REPLACE_EXISTING);
        // The matlab folder must exist before LinkMatrix.main writes linkmatrix.txt into it.
        new java.io.File("matlab").mkdirs();
        new LuceneMetadataRepository().formRepository();

        assertTrue(run(() -> TfIdfMatrix.main(new String[0])).contains("(potatoes,0)=1.0"));
        TestCollections.newFactory();
        String links = run(() -> LinkMatrix.main(new String[0]));
        // The off-site URL is listed with -1.
        assertTrue(links, links.contains("http://example.org/seeds.html=-1") && links.contains("(1,0)=1"));
        assertTrue(new String(Files.readAllBytes(Paths.get("matlab/linkmatrix.txt"))).startsWith("0\t0\t1\t1"));
        String list = run(() -> ResultList.main(new String[0]));
        // ResultList prints four-digit ids with scores to four decimals, highest first.
        assertTrue(list, list.contains("[0001 \t - 1.0000, 0003 \t - 0.4000, 0002 \t - 0.2000"));
    }
}
