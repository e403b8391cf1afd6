/*
 * Runs shell commands and wrapped code through ExecLib with standard output captured, then checks
 * the printed reports.
 */
package fi.jyu.mit.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ExecLibTest {

    @Test
    public void runsCommandsAndWrappedCode() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(b, true));
        final int[] runs = {0};
        try {
            ExecLib.simpleExec("echo hello");
            // A nonzero exit is expected to be reported as ExitValue: 3 rather than thrown; this
            // call needs sh on the path.
            ExecLib.safeExec(new ProcessBuilder("sh", "-c", "exit 3"));
            new ExecLib.SafeExecutable() {
                public void exec() { runs[0]++; }
            }.runReported("Working", "Done");
            // The exception thrown inside must not escape, or the output checks below would never
            // run.
            ExecLib.ExceptionWrapper.run(() -> { throw new IllegalStateException("reported"); });
        } finally {
            System.setOut(old);
        }
        String out = b.toString();
        assertTrue(out, out.contains("OUTPUT> hello") && out.contains("ExitValue: 0"));
        assertTrue(out.contains("ExitValue: 3"));
        assertTrue(out.contains("Working...\nDone."));
        assertEquals(1, runs[0]);
        // The combinator maps each element through visit into a set, so the lengths 1, 2 and 1
        // collapse to {1, 2}.
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), new ExecLib.SetCombinator<Integer, String>() {
            public Integer visit(String s) { return s.length(); }
        }.exec(new HashSet<String>(Arrays.asList("a", "bb", "c"))));
    }
}
