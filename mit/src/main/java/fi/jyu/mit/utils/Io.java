package fi.jyu.mit.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

/** This static class provides the standard io facilities of the application.
    Also provides specializable methods to enable redirection of io to
    standard io channels.
*/
public class Io {

    /** The standard output channel of the application */
    private PrintStream out = System.out;

    /** The standard input channel of the application */
    private BufferedReader in = new BufferedReader
    (new InputStreamReader(System.in));
    
    /**
     * The instance is created lazily on first use without locking, so the first use is expected
     * from a single thread.
     */
    private static Io ioInstance = null;

    private Io() { }
    
    
    /** Returns the PrintStream of out.
     * @return the output stream writer in the static instance of this class
     */
    public static PrintStream out() {
        // All static methods share this one instance, so a redirection affects every later caller.
        return instance().out;
    }
    
    private static Io instance() {
        if (ioInstance == null) ioInstance = new Io();
        return ioInstance;
    }


    /** Returns the BufferedReader of in.
     * @return the input reader in the static instance of this class
     */
    public static BufferedReader in() {
        return instance().in;
    }


    /** Set the BufferedReader.
     * @param s the input stream to set in the static instance
     */
    public static void setInStream(InputStream s) {
        // The reader decodes with the platform default charset. The previous reader is replaced,
        // not closed.
        instance().in = new BufferedReader(new InputStreamReader(s));
    }


    /** Set the OutputStream to use, in constructor of PrintStream.
     * @param s the output stream to set in the static instance
     */
    public static void setOutStream(PipedOutputStream s) {
        // This PrintStream does not flush automatically. Output may stay buffered until flush or
        // close, so the stream it replaces is flushed first.
        if (instance().out != null) instance().out.flush();
        instance().out = new PrintStream(s);
    }


    /** Sets the new printstream 
     * @param p the new printstream, see {@link #out out()} 
     */
    public static void setOutStream(PrintStream p) {
        // null is accepted here. All the print methods then return silently.
        instance().out = p;
    }


    /** Set the OutputStream to use, in constructor of PrintStream.
     * @param s the output stream to set in the static instance
     */
    public static void setOutStream(FileOutputStream s) {
        // This PrintStream does not flush automatically. Output may stay buffered until flush or
        // close, so the stream it replaces is flushed first.
        if (instance().out != null) instance().out.flush();
        instance().out = new PrintStream(s);
    }


    /** Set the output stream from a file.
     * @param f the file to use for writing
     */
    public static void setOutStream(File f) {
        try {
            // FileOutputStream truncates the file. If opening fails, the error is reported and the
            // current stream is kept.
            setOutStream(new FileOutputStream(f));
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
    }


    /** Set the input reader from a file.
     * @param f the file to use for reading
     */
    public static void setInStream(File f) {
        try {
            // If the file cannot be opened, the error is reported and the previous reader stays in
            // use.
            setInStream(new FileInputStream(f));
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
    }


    /** Reads a line from the input stream, and writes it to the output stream.
     * @return true if a line was read, false otherwise
     * @see #in
     * @see #out
     */
    public static boolean pipedReadLine() {
        try {
            String s = in().readLine();
            // End of input and read errors both return false, and either one stops pipedReadFull.
            if (s == null) return false;
            out().println(s);
            return true;
        } catch (Exception e) {
            ErrorLib.errorReport(e);
            return false;
        }
    }


    /** Prints the given string to  the standard output
     * @param s string to print to standard output
     */
    public static void println(String s) {
        // A null stream swallows output instead of throwing.
        if (out() == null) return;
        out().println(s);
    }


    /** Prints the given number to  the standard output
     * @param d number to print to standard output
     */
    public static void println(double d) {
        if (out() == null) return;
        out().println(Double.toString(d));
    }

    /** Prints a line break to  the standard output
     */
    public static void println() {
        if (out() == null) return;
        out().println();
    }


    /** Prints the given string to the standard output, without a following
     * platform specific newline
     * @param s string to be printed to the standard output
     * @see #println(String)
     */
    public static void print(String s) {
        if (out() == null) return;
        out().print(s);
    }


    /** Prints the given object to the standard output, without a following
     * platform specific newline (using toString())
     * @param o object to be printed to the standard output
     * @see #println(Object)
     */
    public static void print(Object o) {
        if (out() == null) return;
        // o must be non-null, because toString is called on it.
        out().print(o.toString());
    }


    /** Prints the given object to the standard output, with a following
     * platform specific newline (using toString())
     * @param o object to be printed to the standard output
     * @see #println(String)
     */
    public static void println(Object o) {
        if (out() == null) return;
        out().println(o.toString());
    }


    /** Copies lines from the input to the output until no input appears */
    public static void pipedReadFull() {
        while (true) {
            if (!pipedReadLine()) break;
        }
    }


    /**
     * Attempts to transform the given Writer into a PrintWriter.
     * If the given object is already a PrintWriter, then that object
     * will be returned, otherwise one will be created out of the given
     * writer.
     * @param w the writer
     * @return a {@link PrintWriter} out of the given Writer
     */
    public static PrintWriter wrapPrintWriter(Writer w) {
        // A new wrapper does not flush automatically, and closing it closes w.
        if (w instanceof PrintWriter) {
            return (PrintWriter) w;
        } else {
            return new PrintWriter(w);
        }
    }


    /** Basic test of Io facilities */
    static public void main(String args[]) {

        instance().out().println("testi");

        instance().out().println("redirecting input to file out.txt");

        try {
            instance().setInStream(new File("out.txt"));
            instance().setOutStream(new File("final.txt"));
            instance().pipedReadFull();
            // Closing the output flushes the buffered lines into final.txt.
            instance().out().close();
            instance().in().close();
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
    }
}
