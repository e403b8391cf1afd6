package zalsaria.ui;

import fi.jyu.mit.utils.ErrorLib;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A simple HTML viewer that follows activated hyperlinks.
 */
public class HtmlFrame extends javax.swing.JFrame implements DocumentViewer,HyperlinkListener {
    
    /** Creates new form HtmlFrame */
    public HtmlFrame() {
        initComponents();
        jEditorPane1.setEditable(false);
        // Registered once, so links are followed in local files and in web pages alike.
        jEditorPane1.addHyperlinkListener(this);

        Font f= new Font("SansSerif", Font.PLAIN,2);
        
        jEditorPane1.setFont(f);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jEditorPane1 = new javax.swing.JEditorPane();
        
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
            });
        
        jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 500));
        jScrollPane1.setViewportView(jEditorPane1);
        
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        pack();
    }
    
    /** Closes the viewer */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // Only this frame is disposed; the program's other windows stay open. HtmlFrame.main ends
        // once its frame is gone.
        dispose();
    }
    
    
    /**
* @param args the command line arguments
     */
    public static void main(String args[]) {
        new HtmlFrame().show();
    }
    
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JScrollPane jScrollPane1;
    
    static {
        javax.swing.UIDefaults defaults = javax.swing.UIManager.getDefaults();
        java.awt.Font font= new Font("SansSerif", Font.PLAIN,2);
        javax.swing.plaf.FontUIResource f=new javax.swing.plaf.FontUIResource(font);
        // Runs once when the class loads, before any frame exists, and puts the font in the shared
        // UIDefaults table under the key "jEditorPane1.font".
        defaults.put("jEditorPane1.font", f);
     }
    
    public void showFile(String filename) {
        try {
            java.io.File f=new java.io.File(filename);
            URL u=f.toURL();
   
            jEditorPane1.setPage(u);
        }
        catch (Exception e) {
            ErrorLib.errorReport(e);
        }
        // The frame is shown even when loading failed; the error has already been reported.
        this.show();
        

    }

    public void showUrl(String filename) {
        try {
           if (filename.startsWith("file://")) {
               showFile(filename.substring(7));
           } else {
                    
   
                    jEditorPane1.setPage(filename);
           }
        }
        catch (Exception e) {
            ErrorLib.errorReport(e);
        }
        this.show();
    }

    /**
     * Handle requests to switch to a hyperlink
     */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
      // Only ACTIVATED events (clicks) navigate; the ENTERED and EXITED hover events are ignored.
      if(e.getEventType()== HyperlinkEvent.EventType.ACTIVATED)
      {
      try {
      jEditorPane1.setPage(e.getURL());
      } catch (IOException ioe) {
          ErrorLib.errorReport(ioe);
      }
      }
   }
}
