package fi.jyu.mit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Collection of methods for handling files.
 *
 */
public class FileLib {


    /**
     * Closes the stream without throwing an exception in any case.
     * @param fin The stream to be closed
     */
    public static void safeClose(InputStream fin) {
        // A null stream is skipped, and an exception from close is passed to ErrorLib.errorReport
        // instead of reaching the caller.
        try {
            if (fin != null) fin.close();
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
    }


    /**
     * Closes the stream without throwing an exception in any case.
     * @param fout the stream to be closed
     */
    public static void safeClose(OutputStream fout) {
        // A null stream is skipped, and an exception from close is passed to ErrorLib.errorReport
        // instead of reaching the caller.
        try {
            if (fout != null) fout.close();
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
    }


    /**
     * Creates the specified file or directory and all parent directories
     * to the path to the specified file.  Directories must end with directory
     * separators (<code>\</code> in Windows and <code>/</code> in Unixes).
     * @param filename the name of the file
     * @return a File pointing to the newly created file
     * @throws IOException if io fails
     * @see #createFileInDirectory(File,String)
     */
    public static File createFileOrDirectory(String filename)
     throws IOException {
        File result = new File(filename);

        // Only a trailing separator marks a directory, and both separators are accepted on any
        // platform. "a/b/" creates the directory a/b, while "a/b" goes to the file branch, which
        // creates only its parent a.
        boolean isDirectory =
         filename.endsWith("\\") || filename.endsWith("/");

        if (!isDirectory) {
            createFileInDirectory(result);
        } else {
            createDirectory(result);
        }
        return result;
    }


    /**
     * Utility method to create the parent directory of a file.
     * @param f a {@link File} object representing the file
     * @throws IOException if io fails
     * @see #createFileOrDirectory
     */
    public static void createFileInDirectory(File f)
     throws IOException {
        // The canonical path is resolved first so the file's own name can be stripped off, leaving
        // the parent. For example, "/tmp/x/a.txt" with the name "a.txt" leaves "/tmp/x/".
        String path = f.getCanonicalPath();
        String filename = f.getName();
        
        // If the canonical path does not end with the name, for example when the name is "..", the
        // whole canonical path is used as the directory.
        if (path.endsWith(filename)) {
            path = StringLib.removePostfix(path, filename);
        }
        
        createFileInDirectory(path, filename);
    }


    /**
     * Creates the directory, if it does not exist.
     * @param f a {@link File} object representing the directory
     * @throws IOException if directory cannot be created
     */
    public static void createDirectory(File f)
     throws IOException {
        // The path is resolved before mkdirs so that both error messages show the full location.
        String path = f.getCanonicalPath();
        // An existing directory is accepted as it is. mkdirs also creates every missing parent.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                throw new IOException("could not create directory " + path);
            }
            // Permissions are widened only on a directory this call has just created: everyone may
            // read and enter it, and only the owner may write. An existing directory keeps its mode.
            f.setReadable(true, false);
            f.setExecutable(true, false);
        }
        // An existing regular file at this path is rejected, so callers get an IOException and not
        // a file where a directory was expected.
        if (!f.isDirectory()) {
            throw new IOException("not a directory " + path);
        }
    }


    /**
     * A utility method to create a new file in the given directory.
     * @param dir the directory where the file will be created
     * @param filename the name of the file (relative to directory)
     * @return a File pointing to the newly created file
     * @throws IOException if io fails
     */
    public static File createFileInDirectory(File dir, String filename)
     throws IOException
    {
        String path = dir.getCanonicalPath();
        createDirectory(dir);

        // The separator is added to the path here so that the name is joined as a child of the
        // directory and not onto its last element.
        path = StringLib.catDirSeparator(path);

        return new File(path + filename);
    }


    /**
     * A utility method to create a new file in the given directory.
     * @param dir the name of the directory where the file will be created
     * @param filename the name of the file (relative to directory)
     * @return a File pointing to the newly created file
     * @throws IOException if io fails
     * @throws IllegalArgumentException if filename is <code>null</code> or empty
     */
    public static File createFileInDirectory(String dir, String filename)
     throws IOException
    {
        // The name is checked before any directory is created, so a bad call leaves nothing on
        // disk.
        if (filename == null || filename.equals(""))
            throw new IllegalArgumentException("Empty filename not allowed!");

        dir = StringLib.catDirSeparator(dir);

        File f = new File(dir);
        return createFileInDirectory(f, filename);
    }


    /**
     * Returns a file with the given extension in place of this file's
     * extension.
     * @param f the file whose extension to replace
     * @param extension the new extension
     * @return a file with the given extension, or <code>null</code> on failure
     */
    public static File getFileWithAlternateExtension(File f, String extension) {
        if (f == null) return null;
        try {

            // a dot within the last five characters starts the old extension,
            // otherwise the extension is appended
            
            String path = f.getPath();
            int dotIndex = path.lastIndexOf('.');
            
            // The dot must be among the last five characters for the old extension to be replaced.
            // For example, "testi.txt" (length 9, dot at 5 > 3) becomes "testi.html", but
            // "a.backup" (length 8, dot at 1, not > 2) becomes "a.backup.html". The new extension
            // is expected to include its dot.
            if (dotIndex != -1 && dotIndex > path.length() - 6
                && dotIndex > path.lastIndexOf(File.separatorChar))
                path = path.substring(0, dotIndex) + extension;
            else path += extension;
            
            return new File(path);
        } catch (Exception e) {
            // null is returned below
        }
        // This line is reached only after an exception was caught above.
        return null;
    }


    /**
     * Returns the extension portion of the given file
     * @param f the file whose extension we need
     * @return the extension of the file
     */
    public static String getExtension(File f) {
        if (f == null) return null;
        try {
            String path = f.getCanonicalPath();
            int dotIndex = path.lastIndexOf('.');
            // The result includes the dot, for example ".txt". If the file name has no dot, null is
            // returned, also when a directory name on the path has one.
            if (dotIndex < path.lastIndexOf(File.separatorChar)) return null;
            return path.substring(dotIndex, path.length());
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * An interface for objects to perform a given action on a file.
     */
    public interface FileActor {
        void performAction(File f);
    }


    /**
     * Given a directory and a file selection criteria, run through
     * the tree of files that are specifiedly selected
     * @param in the directory to process
     * @param fileCriteriaRegEx when the filter will say true for an
     * input, it will be fed into the filter
     * @param target the "performer" of the actual action
     */
    public static void recursiveFileProcessor
     (File in, String fileCriteriaRegEx, FileActor target)
    {
        // A path that is not a directory gets the action even if its name does not match the
        // regex. The regex only filters the children of a directory.
        if (in.isDirectory()) {

            File[] files = in.listFiles();
            // A directory that cannot be listed is reported and skipped, and the walk goes on.
            if (files == null) {
                System.err.println("cannot list " + in);
                return;
            }

            for (int index = 0; index < files.length; index++)  {
                // String.matches needs the whole name to match, so use ".*\\.txt", not "\\.txt".
                // Directories are always descended, whatever their name.
                if (files[index].getName().matches(fileCriteriaRegEx)
                    || files[index].isDirectory())
                {
                    // Every matched file and every subdirectory is printed to standard output
                    // before it is processed.
                    System.out.println("now processing " + files[index]);

                    recursiveFileProcessor
                     (files[index], fileCriteriaRegEx, target);
                }
            }
        } else {
            try {
                // An exception from the action is printed, and the walk carries on with the next
                // entry.
                target.performAction(in);
            } catch (Exception e) {
                System.err.println(e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the abstract pathname of the current working
     * directory, in a platform-specific way.
     * @return the current directory
     */
    public static String getCurrentWorkingDirectory() {
        return System.getProperty("user.dir");
    }


    /**
     * Create a Zip file from a directory.
     * @param outfilename the name of the zip file to create
     * @param directory the name of the directory
     * @param filter a Java regular expression for files to be included
     * @throws Exception if fails
     */
    public static void zipDirectoryWithRegexpFilter
        (String outfilename, String directory, String filter)
     throws Exception
    {
        // Create the ZIP file

        ZipOutputStream out =
         new ZipOutputStream(new FileOutputStream(outfilename));

        // One buffer is shared by all files. This is enough because the action runs for one file
        // at a time.
        final byte[] buf = new byte[1024];

        // Entries are named by the bare file name, so the archive is flat. A second file with a
        // name already used makes putNextEntry throw, and that file is reported and left out.
        recursiveFileProcessor(new File(directory), filter, new FileActor() {
            public void performAction(File in) {
                FileInputStream in2 = null;
                try {

                    in2 = new FileInputStream(in);
                    // Add ZIP entry to output stream.

                    out.putNextEntry(new ZipEntry(in.getName()));

                    // Transfer bytes from the file to the ZIP file

                    int len;
                    // read returns -1 at end of file, which ends the copy.
                    while ((len = in2.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    // Complete the entry

                    out.closeEntry();
                } catch (Exception e) {
                    // A failure on one file is reported, and the remaining files are still added.
                    ErrorLib.errorReport(e);
                }
                safeClose(in2);
            }
        });

        // Complete the ZIP file
        out.close();
    }


    /**
     * Checks whether two files are equal.
     * @param f1 the first file to check
     * @param f2 the second file to check
     * @return true if both files exists and have same contents, false otherwise
     */
    public static boolean fileEquals(File f1, File f2) {
        FileInputStream is1 = null;
        FileInputStream is2 = null;
        try {
            // Missing files and non-regular files (such as directories) never compare equal, even
            // to each other.
            if (!f1.exists()) return false;
            if (!f2.exists()) return false;

            if (!f1.isFile()) return false;
            if (!f2.isFile()) return false;

            // Files of different length are rejected without opening either one.
            if (f1.length() != f2.length()) return false;

            // the lengths are equal, compare byte by byte

            is1 = new FileInputStream(f1);
            is2 = new FileInputStream(f2);

            while (is1.available() > 0) {
                // The first differing byte ends the comparison.
                if (is1.read() != is2.read()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            ErrorLib.errorReport(e);
            return false;
        } finally {
            // Both streams are closed on every path.
            safeClose(is1);
            safeClose(is2);
        }
    }


    /**
     * Test method to {@link #getFileWithAlternateExtension}.
     * @param args the command line arguments
     */
    static public void main(String args[]) {
        System.out.println(toFileName("testi|toinen"));
        File f;
        f = new File("E:\\extminer\\bin\\testi.txt");
        getFileWithAlternateExtension(f, ".html");

        f = new File("E:\\extminer\\bin\\testi");
        getFileWithAlternateExtension(f, ".html");

        f = null;
        f = getFileWithAlternateExtension(f, ".foo");
        f = new File("");
        f = getFileWithAlternateExtension(f, ".foo");

        System.out.println(getCurrentWorkingDirectory());
    }


    /**
     * Transforms a name into a file name by replacing every
     * <code>|</code> and <code>.</code> with <code>_</code>.
     *
     * @param name filename to transform
     * @return the transformed file name
     */
    public static String toFileName(String name) {
        // replaceAll takes a regex, so both characters must be escaped. For example, "a.b|c"
        // becomes "a_b_c".
        return name.replaceAll("\\|", "_").replaceAll("\\.", "_");
    }


    /**
     * Copies a file.
     * @param srFile the source file
     * @param dtFile the destination file
     */
    public static void copyfile(File srFile, File dtFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing destination. Any IOException ends the copy
            // and is reported through ErrorLib.errorReport.
            in = new FileInputStream(srFile);
            out = new FileOutputStream(dtFile);
            FileChannel src = in.getChannel();
            FileChannel dst = out.getChannel();
            
            dst.transferFrom(src, 0, src.size());
        }
        catch(IOException e) { ErrorLib.errorReport(e); }
        finally {
            // Closing a stream also closes its channel.
            safeClose(in);
            safeClose(out);
        }
    }


    /** 
     * Get the elements of a file's pathname in a list.  The first element
     * of the list will be the file's base name.
     * 
     * @param f The File to produce a list from
     * @return The list (an ArrayList) that contains the path elements
     *         Returns <code>null</code> in case of error.
     */
    private static List getPathList(File f) {
        // The list runs from the file toward the root. For example, /a/b/file.txt gives
        // ["file.txt", "b", "a", ""] on Unix, where the root's name is empty. The list is null if
        // the path cannot be resolved.
        List l = new ArrayList();
        File r;
        try {
            r = f.getCanonicalFile();
            // The canonical form removes "." and ".." and resolves links, so equal locations give
            // equal lists.
            while (r != null) {
                l.add(r.getName());
                r = r.getParentFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            l = null;
        }
        return l;
    }
 

    /** 
     * Figure out a string representing the relative path of
     * 'f' with respect to 'r'
     * @param r is the home path
     * @param f is the path which is needed from base path
     * @return relative path of f seen from r
     */
    private static String matchPathLists(List r, List f) {
        String s = "";
        // Both lists are leaf-first, so matching starts from their ends, that is, from the root.
        int i = r.size() - 1;
        int j = f.size() - 1;
                       
        // first eliminate common root
        while (i >= 0 && j >= 0 && r.get(i).equals(f.get(j))) {
            // For example, home [c,b,a,""] and file [file.txt,b,a,""] share "", a and b. The loop
            // stops with i=0 and j=0.
            i--; j--;
        }

        // for each remaining level in the home path, add a ..
        for (; i >= 0; i--) {
            // Continuing that example, one leftover home level gives "../".
            s += ".." + File.separator;
        }

        // for each level in the file path, add the path
        for (; j >= 1; j--) {
            // This loop stops at index 1, so the file's own name is not followed by a separator.
            s += f.get(j) + File.separator;
        }

        // file name, if the file path was not used up by the common root
        if (j >= 0) {
            // When j is -1, the file is the home directory or one of its ancestors, and the result
            // has only "../" parts, or is empty.
            s += f.get(j);
        }
        
        return s;
    }
 

    /** 
     * Get the relative path from the home directory to the file,
     * converted to URL form.  E.g., for the home directory /a/b/c/ and
     * the file /a/b/c/d/e/f/file.txt the path is based on "d/e/f/file.txt".
     * If the file is in a higher pathname, for example, in /a/b/file.txt,
     * it is based on "../file.txt".
     * 
     * @see StringLib#convertFilenameToUrl
     * @param home the home directory of the file
     * @param f A File to produce a relative path for
     * @return The relative path for the file in URL form
     */
    public static String getRelativeUrlPath(File home, File f) {
        // A separator is added to the relative path before conversion. If the conversion fails,
        // the error is reported and the unconverted path is returned.
        String unixResult = StringLib.catDirSeparator(getRelativePath(home, f));
        try {
            unixResult = StringLib.convertFilenameToUrl(unixResult, "");
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
        return unixResult;
    }


    /** 
     * Get relative path (using the platform specific separator) from the
     * home directory to the file.  E.g., for the home directory /a/b/c/
     * and the file /a/b/c/d/e/f/file.txt we get "d/e/f/file.txt".
     * If the file is in a higher pathname, for example, in /a/b/file.txt
     * (so not having c in its path), we get "../file.txt".
     * 
     * @param home the home directory
     * @param f A File to produce a relative path for
     * @return The relative path for the file, an empty string if
     * the two files are the same.
     */
    public static String getRelativePath(File home, File f) {
        List homelist;
        List filelist;
        String result;

        // Both paths are made canonical before comparison, so different spellings of the same
        // location give the same result.
        homelist = getPathList(home);
        filelist = getPathList(f);
        result = matchPathLists(homelist, filelist);

        return result;
    }
}
