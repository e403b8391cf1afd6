/*
 * DocumentViewer that passes files and URLs to the system browser through BrowserLauncher.
 * Failures are reported through ErrorLib rather than thrown, and dispose has nothing to release.
 */
package zalsaria.ui;

import edu.stanford.ejalbert.BrowserLauncher;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.StringLib;

import java.io.File;

public class BrowserWrapper implements DocumentViewer {
	public void dispose() {
	}

	private void openBrowser(String name) {
		try {
			BrowserLauncher.openURL(name);
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}
	
	public void showFile(String filename) {
		try {
			// Local paths are turned into URLs first because the launcher opens URLs.
			String s = StringLib.convertLocalFilenameToUrl(new File(filename));
			System.out.println("opening " + s);
			openBrowser(s);
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}
	
	public void showUrl(String url) {
		System.out.println("opening " + url);
		openBrowser(url);
	}
	
}
