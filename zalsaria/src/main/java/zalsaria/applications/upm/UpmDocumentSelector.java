package zalsaria.applications.upm;

import zalsaria.repository.Configuration;
import zalsaria.repository.DocumentRepresentation;
import zalsaria.repository.TrivialDocumentSelector;

/**
 * Document selector doing absolutely nothing & allowing thus the previous
 * selected file to remain active.
 */

public class UpmDocumentSelector extends TrivialDocumentSelector 
    implements Configuration.DocumentSelector
{

    public UpmDocumentSelector() {}

    /**
     * Media files have already been opened by UpmDocumentRep.show. Selecting here would replace
     * the file it left active.
     */
    public void selectDocument(String query, DocumentRepresentation docRep) {
	// nothing to do -- everything already done in show()
    }

}
