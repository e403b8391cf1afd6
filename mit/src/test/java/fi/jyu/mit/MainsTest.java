/*
 * Runs the demo main methods of several library classes with their printing captured and checks
 * each output for a fragment of its expected text. For Io it also checks the file that main
 * writes.
 */
package fi.jyu.mit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import fi.jyu.mit.utils.Io;

/** The demo mains of the library run and print what they show. */
public class MainsTest {

    interface Main { void run() throws Exception; }

    /**
     * Both System.out and Io's output stream are pointed at one buffer, and the finally block
     * restores both even when a main throws, so later code prints to the console again.
     */
    static String run(Main m) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(b, true));
        Io.setOutStream(System.out);
        try {
            m.run();
        } finally {
            System.setOut(old);
            Io.setOutStream(old);
        }
        return b.toString();
    }

    @Test
    public void mainsPrintTheirResults() throws Exception {
        String[] none = new String[0];
        assertTrue(run(() -> fi.jyu.mit.matrices.DataMatrix.main(none)).contains("(1)=1     (2)=3     (3)=2"));
        // The expected strings end lines with a single newline character, so these checks assume
        // that line separator.
        assertTrue(run(() -> fi.jyu.mit.matrices.SymmetricMatrix.main(none)).endsWith("(2)=1     \n(1)=1     (2)=3     (4)=3     \n"));
        assertTrue(run(() -> fi.jyu.mit.utils.StringLib.main(none)).contains("testi: testi+"));
        assertEquals("testi: content1  toinen: content2  \n", run(() -> fi.jyu.mit.utils.StringFormatter.main(none)));
        assertTrue(run(() -> fi.jyu.mit.utils.MapStringParser.main(none)).startsWith("{testi=val1, toinen=val2}"));
        assertFalse(run(() -> fi.jyu.mit.utils.MathLib.main(none)).contains("false should be true"));
        assertTrue(run(() -> fi.jyu.mit.utils.NormalizedWeightMap.main(none)).contains("1.1666666666666667"));
        assertTrue(run(() -> fi.jyu.mit.utils.ColorProcessor.main(none)).startsWith("java.awt.Color[r=85,g=64,b=64]"));
        assertTrue(run(() -> fi.jyu.mit.utils.FileLib.main(none)).startsWith("testi_toinen"));
        // Io.main is expected to copy out.txt into final.txt, so the input line is written to the
        // working directory first.
        FileWriter w = new FileWriter("out.txt");
        w.write("copied line\n");
        w.close();
        assertTrue(run(() -> fi.jyu.mit.utils.Io.main(none)).startsWith("testi\n"));
        assertEquals("copied line\n", new String(Files.readAllBytes(Paths.get("final.txt"))));
    }
}
