package zalsaria.repository;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** Lays out collections under repository/NAME/local_files/ of the working directory (target/). */
public class TestCollections {

    /** Writes the file (path relative to local_files/) of collection name. */
    public static File write(String name, String path, String text) throws IOException {
        File f = new File("repository/" + name + "/local_files/" + path);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Writes NAME.props with the given lines, inputdir and indexdir set to NAME; returns NAME. */
    public static String props(String name, String... lines) throws IOException {
        StringBuilder sb = new StringBuilder("inputdir=" + name + "\nindexdir=" + name + "\n");
        for (String l : lines) sb.append(l).append('\n');
        FileWriter w = new FileWriter(name + ".props");
        w.write(sb.toString());
        w.close();
        return name;
    }

    /** Copies the ProcessXML sample that ships beside the program into collection name. */
    public static void copySample(String name) throws IOException {
        Path from = Paths.get("../repository/processxml/local_files");
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>)s::iterator) {
                Path to = Paths.get("repository/" + name + "/local_files").resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Forms and opens collection name with the given settings, on a matrix factory of its own. */
    public static LuceneMetadataRepository open(String name, String... lines) throws Exception {
        newFactory();
        LuceneMetadataRepository rep = new LuceneMetadataRepository(props(name, lines));
        rep.formRepository();
        rep.openRepository();
        return rep;
    }

    /** Lets the next configuration create a matrix factory of its own, as a new start of the program does. */
    public static void newFactory() throws Exception {
        java.lang.reflect.Field f = MatrixFactory.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The ids a query finds over the whole repository. */
    public static java.util.Set search(LuceneMetadataRepository rep, String query) {
        zalsaria.search.RankingPolicy r = rep.getDefaultRanking();
        r.search(null, query);
        return r.getRange();
    }

    /** Removes what an earlier run left of collection name. */
    public static void clean(String name) throws IOException {
        Path p = Paths.get("repository/" + name);
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted((a, b) -> b.compareTo(a)).forEach(x -> x.toFile().delete());
        }
    }
}
