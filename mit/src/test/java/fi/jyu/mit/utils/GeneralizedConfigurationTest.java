/*
 * Checks how a GeneralizedConfiguration subclass fills its typed entries from a properties file.
 * Defaults apply when no file exists, file values override them, and a default.props in the
 * working directory stands in for a missing named file. It also checks that PathConfiguration
 * allows only one instance, and it resets that singleton through reflection so one can be loaded
 * from a named file.
 */
package fi.jyu.mit.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class GeneralizedConfigurationTest {

    /**
     * Of the four entries, username has no default, logfile defaults to default.log and measure to
     * FALSE.
     */
    public static class Conf extends GeneralizedConfiguration {
        public final StringEnv username, logfile;
        public final SimpleEnv<Boolean> measure;
        public final SimpleEnv<Integer> port;

        public Conf(String filename) {
            super(filename);
            username = new StringEnv("serveruser");
            logfile = new StringEnv("logfile", "default.log");
            measure = new SimpleEnv<Boolean>("measure", new Transformers.BooleanTransformer(Boolean.FALSE));
            port = new SimpleEnv<Integer>("port", new Transformers.IntTransformer());
            doLoadProperties();
        }
    }

    @Test
    public void defaultsWithoutFileAndFileValuesWithOne() throws Exception {
        Conf none = new Conf(new File("no-such-conf-" + System.nanoTime()).getPath());
        // An entry without a default reads as the empty string when the key is absent.
        assertEquals("", none.username.get());
        assertEquals("default.log", none.logfile.get());
        assertEquals(Boolean.FALSE, none.measure.get());

        File f = File.createTempFile("conf", ".props");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("serveruser=alice\nmeasure=true\nport=8080\n");
        w.close();
        // The name is given without ".props", and the test expects that suffix to be added when
        // the file is looked up.
        String name = f.getPath().substring(0, f.getPath().length() - ".props".length());
        Conf conf = new Conf(name);
        assertEquals("alice", conf.username.get());
        assertEquals(Boolean.TRUE, conf.measure.get());
        assertEquals("default.log", conf.logfile.get());
        assertEquals(Integer.valueOf(8080), conf.port.get());
    }

    @Test
    public void missingFileFallsBackToDefaultPropsAndPathConfigurationIsASingleton() throws Exception {
        FileWriter w = new FileWriter("default.props");
        w.write("serveruser=bob\nbinpath=/opt/tools\nmeasure=true\n");
        w.close();
        assertEquals("bob", new Conf("no-such-file").username.get());
        PathConfiguration p = PathConfiguration.instance();
        assertEquals("/opt/tools", p.BINPATH.get());
        assertEquals(Boolean.TRUE, p.MEASURE.get());
        assertSame(p, PathConfiguration.instance());
        try {
            // Constructing a second PathConfiguration while one exists must throw
            // IllegalStateException.
            new PathConfiguration();
            fail();
        } catch (IllegalStateException expected) {
        }
        // Clears the private static instance so a new PathConfiguration can be built from
        // paths.props. The first instance is put back afterwards.
        java.lang.reflect.Field instance = PathConfiguration.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        w = new FileWriter("paths.props");
        w.write("binpath=/usr/local/tools\n");
        w.close();
        assertEquals("/usr/local/tools", new PathConfiguration("paths").BINPATH.get());
        instance.set(null, p);
        new File("default.props").delete();
    }
}
