/*
 * Keeps one process-wide registry of sparse matrices named by string handles, backed by serialized
 * files in the configuration's matrix directory. The handle set is serialized to the
 * matrixRepository file, and each matrix lives in a file named after its handle. getMatrix loads
 * matrices into the cache on first use, registerMatrix and recreateMatrix add them, and
 * saveFactory writes them back. The factory must be built through createFactory with a
 * configuration before the static accessors are used.
 */
package zalsaria.repository;

import fi.jyu.mit.matrices.MatrixSetup;
import fi.jyu.mit.matrices.SparseMatrix;
import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.Io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class MatrixFactory {
	// Constants for common handles
	public static transient String TERMMATRIX = "tfidf";
	public static transient String PROPERTYMATRIX = "properties";
	public static transient String TERMSIMILARITY = "tfidfsim";
	public static transient String LINKMATRIX = "linkmatrix";

	/**
	 * Handles registered in this run or read from the handles file; loadMatrix refuses any handle
	 * not in this set.
	 */
	Set handles = null;
	/**
	 * Matrices loaded or registered so far, keyed by handle; as a TreeMap it makes saveFactory
	 * visit them in handle order.
	 */
	Map cache = new TreeMap();
	private static transient String filename = "matrixRepository";
	Configuration conf = null;

	public static MatrixFactory createFactory(Configuration c) {
		if (instance != null) {
			// With assertions enabled, a repeat call must pass the same Configuration object the
			// instance was built with.
			assert instance.conf == c;
			return instance;
		} else {
			return new MatrixFactory(c);
		}
	}

	private MatrixFactory(Configuration c) {
		if (this.conf != null) {
			System.out.println("ERROR - NOT THE SAME CONFIGURATION");
		}
		this.conf = c;

		// Check if the folder exists
		c.recreateMatrixDir();

		FileInputStream in = null;
		try {
			in = new FileInputStream(conf
					.appendMatrixDir(MatrixFactory.filename));
			ObjectInputStream s = new ObjectInputStream(in);

			this.handles = (Set) s.readObject();
			s.close();
		} catch (FileNotFoundException f) {
			try {
				Io.println("file "
						+ new File(conf.appendMatrixDir(MatrixFactory.filename))
								.getCanonicalPath() + " not found.");
			} catch (Exception e) {
			}
			ErrorLib.errorReport(f);
			// A missing or unreadable handles file is not fatal: the factory starts with no
			// handles, so each matrix must be registered or recreated again.
			init();
		} catch (Exception e) {
			ErrorLib.errorReport(e);
			init();
		}
		FileLib.safeClose(in);
		// Only one factory may exist; a second construction still reads the handles file before
		// failing here.
		if (instance != null) {
			throw new IllegalStateException(
					"Tried to create multiple MatrixFactories!");
		}
		instance = this;
	}

	/**
	 * @modifies creates the intances of the factory if it is not yet created
	 */
	private MatrixFactory() {
		this(null);
	}

	private void init() {
		this.handles = new TreeSet();
	}

	private static MatrixFactory instance = null;

	private static MatrixFactory instance() {
		if (instance == null) {
			new MatrixFactory();
		}

		return instance;
	}

	/**
	 * @requires No matrix is already registered with handle
	 */
	public static void registerMatrix(String handle, SparseMatrix m) {
		MatrixFactory.instance().handles.add(handle);
		MatrixFactory.instance().cache.put(handle, m);
		Io.println(handle + " registered.");
	}

	public static void clear() {
		MatrixFactory.instance().handles.clear();
		MatrixFactory.instance().cache.clear();
	}

	public static SparseMatrix getMatrix(String handle) throws Exception {
		if (!MatrixFactory.instance().cache.containsKey(handle)) {
			loadMatrix(handle);
		}

		return (SparseMatrix) MatrixFactory.instance().cache.get(handle);
	}

	/**
	 * Writes the handle set first, then each cached matrix; handles never loaded in this run keep
	 * their existing files.
	 */
	public static void saveFactory() throws Exception {
		FileOutputStream out = new FileOutputStream(instance().conf
				.appendMatrixDir(MatrixFactory.filename));
		ObjectOutputStream s = new ObjectOutputStream(out);
		s.writeObject(instance().handles);
		s.close();
		Iterator i = instance().cache.keySet().iterator();
		while (i.hasNext()) {
			String e = (String) i.next();
			MatrixFactory.saveMatrix(e);
		}
	}

	/**
	 * @requires A matrix is registered under filename
	 */
	private static void loadMatrix(String filename) throws Exception {
		if (!MatrixFactory.instance().handles.contains(filename)) {
			throw new Exception("Matrix not registered!");
		}
		FileInputStream in = new FileInputStream(MatrixFactory.instance().conf
				.appendMatrixDir(filename));
		try {
		ObjectInputStream s = new ObjectInputStream(in);
		SparseMatrix matrix = (SparseMatrix) s.readObject();
		MatrixFactory.instance().cache.put(filename, matrix);
		s.close();
		} finally {
			// Also closed when the file cannot be read, so a rebuild leaves no open file.
			in.close();
		}
	}

	private static void saveMatrix(String filename) throws Exception {
		SparseMatrix matrix = getMatrix(filename);

		// Unmodified matrices are not rewritten, so a matrix just read from disk costs no write.
		if (!matrix.getModified()) {
			return;
		}

		FileOutputStream out = new FileOutputStream(instance().conf
				.appendMatrixDir(filename));
		ObjectOutputStream s = new ObjectOutputStream(out);
		s.writeObject(MatrixFactory.instance().cache.get(filename));
		s.close();

		Io.println("Saved matrix " + filename);
	}

	public static SparseMatrix  recreateMatrix(String name, MatrixSetup setup) throws Exception {
		SparseMatrix m = null;
		try {Io.println ("Getting " + name + " matrix");
			m = MatrixFactory.getMatrix (name);
			// A matrix read from disk is marked unmodified so saveFactory skips it.
			m.setModified(false);
        } catch (Exception c) {
            ErrorLib.errorReport(c);
			Io.println ("Attempting to recreate " + name + " matrix");
			// Any load failure, such as an unregistered handle or a missing file, builds a fresh
			// matrix of the setup's target class and registers it as modified, so the next
			// saveFactory persists it; on a first run with no matrixRepository file, every
			// requested matrix takes this path.
			m = (SparseMatrix)setup.targetClass().newInstance ();
			m.formMatrix(setup)	;
            m.setModified(true);
			MatrixFactory.registerMatrix(name, m);
			Io.println (name + " matrix recreated" );
        }    
		
		return m;
	}
}
