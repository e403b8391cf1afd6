package zalsaria.repository;

import zalsaria.ui.DocumentViewer;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.StringLib;

/**
 * Default Selector. It is intended to be used when it is not possible to
 * determine which should be the action to take when a document is selected. For
 * example, a default viewer is invoked.
 */

public class TrivialDocumentSelector implements
		Configuration.DocumentSelector {
	protected Configuration conf;

	public void assignConfiguration(Configuration c) {
		this.conf = c;
	}

	public void selectDocument(String query, DocumentRepresentation rep) {
		try {
			DocumentViewer v = conf.getViewer();
			if (conf.showAsLocal()) {
				v.showFile(rep.getFilename());
			} else {
				String url = rep.getUrl();
				if (url.startsWith("file://")) {
					url = "file://"
							+ StringLib.catOnce(FileLib
									.getCurrentWorkingDirectory(), "/")
							+ url.substring(7);
					url = url.replace('\\', '/');
				}
				v.showUrl(url);
			}
		} catch (Exception e) {
			// Failures are only reported, so the caller gets no signal when nothing is shown.
			ErrorLib.errorReport(e);
		}
	}
}
