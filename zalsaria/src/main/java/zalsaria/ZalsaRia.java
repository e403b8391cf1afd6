package zalsaria;

import zalsaria.repository.ControllerFacade;
import zalsaria.repository.LuceneMetadataRepository;
import zalsaria.ui.TestFrame;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileArgumentScheme;

import org.apache.lucene.index.IndexReader;

/**
 * Starts the program: -c NAME picks the configuration (NAME or NAME.props
 * in the working directory). The repository is formed when it has no
 * index yet, then opened in the main window.
 */
public class ZalsaRia {

	public static void main(String[] args) {
		try {
			String name = new FileArgumentScheme(args).determineFilename("-c");
			LuceneMetadataRepository rep = new LuceneMetadataRepository(name);
			if (!IndexReader.indexExists(rep.getConfiguration().INDEXDIR())) rep.formRepository();
			ControllerFacade facade = new ControllerFacade(rep);
			TestFrame frame = new TestFrame();
			frame.assignRepository(facade);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
	}
}
