/*
 * Shows plain text from a file, a URL or a stream in a scrolling, word-wrapped text area. All
 * three public entry points feed the private showFile(InputStream), which reads the whole stream
 * into one string before displaying it. On failure the exception goes to ErrorLib and a short
 * message replaces the text. showFile and showUrl also make the frame visible, while openStream
 * leaves that to the caller.
 */
package zalsaria.ui;

import fi.jyu.mit.utils.ErrorLib;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * A document viewer for simple text files
 */
public class PreviewFrame extends javax.swing.JFrame implements DocumentViewer {
    
    /** Creates new form PreviewFrame */
    public PreviewFrame() {
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        
        setTitle("Text viewer");
        setLocationRelativeTo(this);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
            });
        
        jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 500));
        // Wraps at word boundaries, so long lines fit the 500-pixel-wide view without a horizontal
        // scroll bar.
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);
        
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        pack();
    }
    
    /** Closing the window does nothing beyond the default close operation */
    private void exitForm(java.awt.event.WindowEvent evt) {
    }
    
    /**
     * Reads line by line and rejoins the lines with '\n', so CRLF or CR endings become '\n' and
     * the last line always ends with one; for example "a\r\nb" becomes "a\nb\n". Bytes are decoded
     * with the platform default charset.
     */
    private void showFile(InputStream is) throws Exception {
    	jTextArea1.setText("");

        BufferedReader r=new BufferedReader(new InputStreamReader(is));
        
        StringBuffer sb=new StringBuffer();

        String s=r.readLine();
        while (s!=null) {
            sb.append(s);
            sb.append('\n');
            s=r.readLine();
        }
  
        // Closing the reader also closes the stream that was passed in, so callers must not reuse
        // it.
        r.close();
        
        jTextArea1.setText(sb.toString());
        // Set after the text, so the view shows the start of the file.
        jTextArea1.setCaretPosition(0);
    }
    
    public void showFile(String filename) {
        try {
            showFile(new java.io.FileInputStream(filename));
        }
        catch (Exception e) {
            ErrorLib.errorReport(e);
            jTextArea1.setText("Error loading file "+filename);
        }
        this.show();
    }

    /**
     * Takes a full URL string; any scheme java.net.URL can open works, such as http: or file:.
     */
    public void showUrl(String filename) {
        try {
            URL url = new URL(filename);
            URLConnection urlConnection = url.openConnection();
            InputStream stream = urlConnection.getInputStream();
            showFile(stream);
        }
        catch (Exception e) {
            ErrorLib.errorReport(e);
            jTextArea1.setText("Error loading file "+filename);
        }
        this.show();
    }

    /**
     * Unlike showFile and showUrl, this does not call show(), so the caller must make the frame
     * visible.
     */
    public void openStream(InputStream is) {
        try {
            showFile(is);
        }
        catch (Exception e) {
            ErrorLib.errorReport(e);
            jTextArea1.setText("Error loading file stream.");
        }
    }
    
    
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    
}
