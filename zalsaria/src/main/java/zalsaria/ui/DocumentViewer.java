package zalsaria.ui;

/**
 *	Interface for document viewers in ZALSARIA.
 */
public interface DocumentViewer {
    
    /**
     *	Disposes the resources of this DocumentViewer.
     */
    public void dispose();
    
    /**
     *	Shows the specified filename using this viewer.
     */
    public void showFile(String filename);
    
    /**
     *	Shows the specified URL using this viewer.
     */
    public void showUrl(String url);
}
