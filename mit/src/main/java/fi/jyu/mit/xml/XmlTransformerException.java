package fi.jyu.mit.xml;

/** Exception for reporting errors during serialisation. */
public class XmlTransformerException extends Exception {
  /** Create a new exception to carry error message
   * @param s error message
   */
  public XmlTransformerException(String s) { super(s); }
  /** Create a new exception to carry exception
   * @param t exception to carry
   */
  public XmlTransformerException(Throwable t) { super(t); }
};
