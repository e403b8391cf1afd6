package fi.jyu.mit.wrappers;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

import org.mortbay.util.WriterOutputStream;

/** Tekee yhteisen rajapinnan sekä File, Writer että OutputStream kirjoituksille.
  * Tavoite on siis saada esim. parametri, joka voi olla joko File, Writer tai
  * OutputStream, ilman, että muuta tarvitsee tehdä kuin kutsua asStream, 
  * asWriter, asPrintWriter tai asPrintStream.
  * Käytön jälkeen kutsutaan close.
  * @see File
  * @see OutputStream
  * @see Writer
  * @see fi.jyu.mit.utils.FileLib
  */
public class OutputAbstraction {

    private File file = null;
    private OutputStream os = null;
    private Writer w = null;
    /**
     * Records the stream that was originally given before asWriter or asPrintWriter wrapped it, so
     * close can still tell whether System.out or System.err lies underneath.
     */
    private OutputStream oldos = null; // hack kun yrittää printwriteriksi
    
    /** Luo outputAbstractionin, halutusta tiedostosta, muttei tee sitä 
     * automaattisesti. 
     * @param file tiedosto, johon tulostetaan 
     */
    public OutputAbstraction(File file) {
        // Nothing is opened or created here; the file is opened on the first as-call.
        this.file = file;
    }
    
    /** Luo <code>OutputAbstraction</code>-olion halutusta tiedostosta. Jos
     * <code>autocreate</code> on tosi, luodaan tiedosto kansioineen.
     * @param file Output tiedosto. Ei tarkisteta onko se kelvoton
     * @param autocreate true tarkoittaa, että luodaan tarvittaessa
     * @throws java.io.IOException virhe tapahtuu jos luonti ei onnistu
     */
    public OutputAbstraction(File file, boolean autocreate)
    throws IOException {
        this.file = file;
        if ( autocreate )
            FileLib.createFileInDirectory(this.file);
    }    
    
    /** Luo outputAbstractionin, halutusta tiedostosta, muttei tee sitä 
     * automaattisesti.
     * @param filename tiedostonimi, johon tulostetaan
     */
    public OutputAbstraction(String filename) {
        this.file = new File(filename);
    }

    /** Luo outputAbstractionin, halutusta tiedostosta, tekee sen automaattisesti
     * jos autocreate on tosi.
     * @param filename tiedostonimi, johon tulostetaan
     * @param autocreate true tarkoittaa, että luodaan tarvittaessa
     * @throws java.io.IOException virhe, jos tiedoston luonti ei onnistu
     */
    public OutputAbstraction(String filename, boolean autocreate)
    throws IOException {
        this.file = new File(filename);
        if ( autocreate )
            FileLib.createFileInDirectory(this.file);
    }

    /** Luo OutputAbstractionin halutusta streamistä.
     * @param os OutputStream, josta luodaan
     */
    public OutputAbstraction(OutputStream os) {
        this.os = os;
    }
    
    /** Luo OutputAbstractionin halutusta Writeristä.
     * @param w Writer, josta luodaan
     */
    public OutputAbstraction(Writer w) {
        this.w = w;
    }
    
    /** Palauttaa writerinä käytettävän olion.
     * @return pyydetty olio
     * @throws java.io.IOException virhe
     */
    public Writer asWriter() throws IOException {
        // Repeated calls return the same cached writer, so output is not split over several
        // buffers.
        if ( this.w != null ) return this.w;
        
        if ( this.os != null ) {
            ErrorLib.statusln("warning: wrapping stream with writer");
            // OutputStreamWriter uses the platform default charset.
            this.w = new OutputStreamWriter(this.os);
            if ( this.oldos == null ) this.oldos = this.os;
            // After wrapping, only the writer is held, so a later asStream goes through the writer
            // instead of bypassing its buffer.
            this.os = null;
            return this.w;
        }

        if ( this.file != null ) {
            this.w = new FileWriter(this.file);
            return this.w;
        }
        
        // Reached when nothing is set, for example after close.
        return null;
    }
    
    /** Palauttaa streamina käytettävän olion.
     * @return pyydetty olio
     * @throws java.io.FileNotFoundException virhe, jos tiedostoa ei löydy
     */
    public OutputStream asStream()
    throws FileNotFoundException {
        if ( this.os != null ) return this.os;
        
        if ( this.w != null ) {
            ErrorLib.statusln("warning: wrapping stream with printwriter");
            this.os = new WriterOutputStream(this.w);
            this.w = null;
            return this.os;    
        }    
        
        if ( this.file != null ) {
            // FileOutputStream truncates an existing file.
            this.os = new FileOutputStream(this.file);
            return this.os;
        }
        
        return null;
    }
    
    /** Palauttaa printwriterinä käytettävän olion.
     * @return pyydetty olio
     * @throws java.io.FileNotFoundException virhe, jos tiedostoa ei löydy
     */
    public PrintWriter asPrintWriter() throws FileNotFoundException {
        if ( this.w != null ) {
            if ( this.w instanceof PrintWriter ) return (PrintWriter) this.w;
            ErrorLib.statusln("warning: wrapping writer with printwriter");
            // Falls through with os still null, because os and w are never both set after a
            // conversion.
            this.w = new PrintWriter(this.w);
        }
            
        if ( this.os != null ) {
            ErrorLib.statusln("warning: wrapping stream with printwriter");
            this.w = new PrintWriter(this.os);
            if ( this.oldos == null) this.oldos = this.os;
            this.os = null;
        }
            
        else if ( this.w == null && this.file != null )
            this.w = new PrintWriter(this.file);
        // Casting null is allowed, so this returns null when nothing is set.
        return (PrintWriter)this.w;
    }
    
    /** Palauttaa printstreaminä käytettävän olion.
     * @return pyydetty olio
     * @throws java.io.FileNotFoundException virhe, jos tiedostoa ei löydy
     */
    public PrintStream asPrintStream() throws FileNotFoundException {
        if ( this.os != null ) {
            if ( this.os instanceof PrintStream ) 
                return (PrintStream)this.os;
            ErrorLib.statusln("warning: wrapping stream with printstream");
            this.os = new PrintStream(this.os);
        }
        
        else if ( this.w != null ) {
            ErrorLib.statusln("warning: wrapping writer with printstream");
            // The writer is dropped so that from now on only the stream is written to and closed.
            this.os = new PrintStream(new WriterOutputStream(this.w));
            this.w = null;
        }
        
        else if ( this.file != null )
            this.os = new PrintStream(this.file);
        return (PrintStream)this.os;
    }

    /** Sulkee streamit/kirjoittajan/tiedoston.
     * Vain jos ei ole System.out/System.err.
     *
     */
    private void doClose() throws IOException {
        if ( this.os != null ) {
            // The standard streams are only flushed so that later console output still works.
            if ( ( this.os != System.out ) && ( this.os != System.err ) )
                this.os.close();
            else this.os.flush();
        }
        
        if ( this.w != null )    
            this.w.close();
    }
    
    /** Lopettaa writerin käyttöä.
     * Flushaa kirjoitukset, sulkee vain jos ei ole System.out/System.err.
     * Virheet ilmoitetaan tulostusvirheeksi.
     * Joka tapauksessa säilytetty tieto poistetaan eli kenttämuuttujatt tyhjennetään.
     */    
    public void close() {        
     try {
      try {
        // When the original stream was System.out or System.err, the wrappers are only flushed,
        // because closing them would also close the console stream.
        if ( this.oldos != null ) {
            if ( ( this.oldos != System.out ) && ( this.oldos != System.err ) )
                doClose();
            else {
                if ( this.os != null ) this.os.flush();
                
                if ( this.w != null ) this.w.flush();
            }
        } else {
            doClose();
        }
      } finally {
         // Fields are cleared even if closing fails, so a second close does nothing and the
         // as-methods then return null.
         this.oldos = null;
         this.os = null;
         this.w = null;
         this.file = null;
      }
     } catch (Exception e) {
        // Errors are reported and not rethrown, so close never throws.
        ErrorLib.errorReport(e);
     }
    }
    
}
