package fi.jyu.mit.wrappers;

import fi.jyu.mit.utils.ErrorLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.xmlbeans.impl.common.ReaderInputStream;

/**
 * Read tools.
 */
public class InputAbstraction {
    /** See other constructors. */
    private File file = null;
    /** See other constructors. */
    private InputStream is = null;
    /** See other constructors. */
    private Reader r = null;
    /** For close. See other constructors. */
    private InputStream oldis = null;
    
    /**
     * Make a new inputabstraction from given file.
     * @param file to make from.
     */
    public InputAbstraction(File file) {
        // Each constructor sets exactly one source. The as... methods convert it and keep the
        // converted form for later calls.
        this.file = file;
    }
    
    /**
     * Make a new inputabstraction from given filename.
     * @param filename to make from.
     */
    public InputAbstraction(String filename) {
        file = new File(filename);
    }
    
    /**
     * Make a new inputabstraction from given inputstream.
     * @param is to make from.
     */
    public InputAbstraction(InputStream is) {
        this.is = is;
    }
    
    /**
     * Make a new inputabstraction from given reader.
     * @param r to make from.
     */
    public InputAbstraction(Reader r) {
        this.r = r;
    }
    
    /**
     * Access this object as a reader.
     * @return the object as a reader
     * @throws IOException
     */
    public Reader asReader() throws IOException {
        if (r != null) return r;
        if (is != null) {
            ErrorLib.statusln("warning: wrapping stream with writer");
            // Uses the platform default charset.
            r = new InputStreamReader(is);
            // oldis remembers the original stream so close can tell whether it was System.in.
            if (oldis == null) oldis = is;
            is = null;
            return r;
        }
        if (file != null) {
            // Kept in r, so later calls return the same reader.
            r = new FileReader(file);
            return r;
        }
        // After close every source is null, and every accessor returns null.
        return null;
    }
    
    /**
     * Access this object as a inputstream.
     * @return the object as a inputstream
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public InputStream asStream() throws FileNotFoundException, UnsupportedEncodingException {
        if (is != null) return is;
        if (r != null) {
            ErrorLib.statusln("warning: wrapping stream with printwriter");
            is = new ReaderInputStream(r, Charset.defaultCharset().name());
            // The reader is now reachable only through the wrapping stream.
            r = null;
            return is;
        }
        if (file != null) {
            is = new FileInputStream(file);
            return is;
        }
        return null;
    }
    
    /**
     * Access this object as a bufferedreader.
     * @return the object as a bufferedreader
     * @throws FileNotFoundException
     */
    public BufferedReader asBufferedReader() throws FileNotFoundException {
        if (r != null) {
            if (r instanceof BufferedReader)
                return (BufferedReader)r;
            else {
                ErrorLib.statusln("warning: wrapping reader with bufferedreader");
                // Stored back in r, so later calls return this same buffered reader.
                r = new BufferedReader(r);
                return (BufferedReader)r;
            }
        }
        if (is != null) {
            ErrorLib.statusln("warning: wrapping stream with bufferedreader");
            r = new BufferedReader(new InputStreamReader(is));
            if (oldis == null) oldis = is;
            is = null;
        } else {
            if (file != null) {
                r = new BufferedReader(new FileReader(file));
            }
        }
        return (BufferedReader)r;
    }
    
    private void doClose() throws IOException {
        // System.in is never closed here.
        if (is != null && is != System.in) is.close();
        if (r != null) r.close();
    }
    
    /**
     * Close the tracked objects.
     */
    public void close() {
        try {
            try {
                if (oldis != null) { // come from inputstream, close the inputstream
                    // If the origin was a stream that was turned into a reader, nothing is closed
                    // when that stream was System.in.
                    if (oldis != System.in) doClose();
                } else 
                    doClose();
            } finally {
                // Cleared even if closing fails; errors are reported, not thrown.
                oldis = null;
                is = null;
                r = null;
                file = null;
            }
        } catch (Exception e) { ErrorLib.errorReport(e); }
    }
}
