/*
 * Holds one shared commons-logging Log and, when the class loads, attaches a FileHandler that
 * writes plain-text records at FINER and above to Log.log.
 */
package fi.jyu.mit.wrappers;

import fi.jyu.mit.utils.ErrorLib;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.Jdk14Logger;

/**
 * Logging with java.util.logging wrapped with apache commons logging.
 */
public class LogLib {
	private static Log log = LogFactory.getLog("");

	static {
		try {
			FileHandler h = new FileHandler("Log.log");
			h.setFormatter(new SimpleFormatter());
			h.setLevel(Level.FINER);
			// If the Log is not a Jdk14Logger, the cast throws, the error is reported, and the log
			// still works without the file handler.
			Logger logImpl = ((Jdk14Logger)log).getLogger(); 
			logImpl.setLevel(Level.FINER);
			logImpl.addHandler(h);
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}
	
	/**
	 * @return the shared log
	 */
	public static Log getLog() {
		return log;
	}
}
