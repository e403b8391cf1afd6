/*
 * Exercises FileLib, FileArgumentScheme and Io against real files created under the working
 * directory. The tests build small trees with write, then check walking, renaming, copying and
 * comparing. They also route Io's static input and output through files or in-memory buffers.
 * Because those streams are static, each test that redirects output sets it back to System.out
 * before it ends.
 */
package fi.jyu.mit.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** FileLib, FileArgumentScheme and Io. */
public class FilesTest {

    /**
     * The path must include a directory part, because getParentFile returns null otherwise and
     * mkdirs would then throw.
     */
    static File write(String path, String text) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void fileLibWalksRenamesAndCompares() throws Exception {
        File a = write("tree/a.txt", "A");
        write("tree/sub/b.txt", "B");
        write("tree/sub/c.xml", "C");
        final List<String> seen = new ArrayList<String>();
        // Only names that match the pattern are collected, including those in the subdirectory, so
        // c.xml is left out.
        FileLib.recursiveFileProcessor(new File("tree"), ".*\\.txt", f -> seen.add(f.getName()));
        // Sorted because the order in which directory entries are listed is not fixed.
        Collections.sort(seen);
        assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), seen);

        assertEquals(new File("tree/a.html"), FileLib.getFileWithAlternateExtension(a, ".html"));
        // Here ".backup" is kept, and ".html" is appended rather than replacing it.
        assertEquals(new File("x/a.backup.html"), FileLib.getFileWithAlternateExtension(new File("x/a.backup"), ".html"));
        assertEquals(".txt", FileLib.getExtension(a));
        // Both the bar and the dot become underscores.
        assertEquals("testi_toinen_txt", FileLib.toFileName("testi|toinen.txt"));
        assertEquals("sub" + File.separator + "b.txt", FileLib.getRelativePath(new File("tree"), new File("tree/sub/b.txt")));

        File copy = new File("copied-a.txt");
        FileLib.copyfile(a, copy);
        assertTrue(FileLib.fileEquals(a, copy));
        assertFalse(FileLib.fileEquals(a, new File("tree/sub/b.txt")));
        // Counts this process's open file descriptors on Linux. The count must be unchanged after
        // ten comparisons, so fileEquals has to close every stream it opens.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 10; i++) FileLib.fileEquals(a, copy);
        assertEquals(open, new File("/proc/self/fd").list().length);
        // A dot in a directory name does not count as an extension, so README has none and gets
        // ".html" appended.
        assertNull(FileLib.getExtension(new File("tree/d.x/README")));
        assertEquals(new File("d.x/README.html"), FileLib.getFileWithAlternateExtension(new File("d.x/README"), ".html"));

        // System.err is captured and put back in finally. The test expects copyfile to report the
        // missing source there rather than throw.
        PrintStream err = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setErr(new PrintStream(b, true));
        try {
            FileLib.copyfile(new File("tree/missing.txt"), new File("copied-missing.txt"));
        } finally {
            System.setErr(err);
        }
        assertTrue(b.toString().contains("missing.txt"));

        File dir = FileLib.createFileInDirectory("made_dir/inner", "f.txt").getParentFile();
        assertTrue(dir.isDirectory());
        // The created directory must be searchable by others but not writable by them.
        java.util.Set<java.nio.file.attribute.PosixFilePermission> p = Files.getPosixFilePermissions(dir.toPath());
        assertTrue(p.contains(java.nio.file.attribute.PosixFilePermission.OTHERS_EXECUTE));
        assertFalse(p.contains(java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void argumentSchemeOpensNamedStreams() throws Exception {
        write("args/in.txt", "first\nsecond\n");
        // Each flag takes the argument after it as its file name, and a flag absent from the array
        // gives null.
        FileArgumentScheme s = new FileArgumentScheme(new String[] {"-c", "conf", "-i", "args/in.txt", "-o", "args/out.txt"});
        assertEquals("conf", s.determineFilename("-c"));
        assertNull(s.determineFilename("-x"));
        assertFalse(s.helpWanted());
        assertTrue(new FileArgumentScheme(new String[] {"-?"}).helpWanted());
        s.openStreams();
        Io.setInStream(s.getInput());
        Io.setOutStream(s.getOutput());
        Io.pipedReadFull();
        s.closeInput();
        // Closing the output flushes it before the file is read back.
        s.closeOutput();
        Io.setOutStream(System.out);
        assertEquals("first\nsecond\n", new String(Files.readAllBytes(new File("args/out.txt").toPath())));
    }

    @Test
    public void ioPrintsToItsStream() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Io.setOutStream(new PrintStream(b, true));
        Io.print("a");
        Io.println(2.5);
        Io.println((Object)Integer.valueOf(3));
        Io.setInStream(new ByteArrayInputStream("line\n".getBytes()));
        // True when a line was copied to the output stream, false once the input is used up.
        assertTrue(Io.pipedReadLine());
        assertFalse(Io.pipedReadLine());
        Io.setOutStream(System.out);
        assertEquals("a2.5\n3\nline\n", b.toString());
    }
}
