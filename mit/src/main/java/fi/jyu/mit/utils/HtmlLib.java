package fi.jyu.mit.utils;

/**
 * This is a suite of HTML markup commands and utilities.
 *
 *<p>Example:
 <pre>
 String s = HtmlLib.htmlHeader("Testi");
 s += HtmlLib.header("Header");
 s += HtmlLib.paragraph("Paragraph");
 s += HtmlLib.htmlFooter();
 </pre>
 *
 */
public class HtmlLib {

    /**
     * Creates the header required in XHTML 1.0 Transitional documents.
     *
     * @param title the Web page title to use
     *
     * @return the header string
     */
    public static String htmlHeader(String title) {
        return htmlHeader(title, null);
    }


    /**
     * Creates header to load a css-stylesheet file.
     * css -> <link rel="stylesheet" type="text/css" 
     * href="css/courseless.css"></link>
     * 
     * @param filename The name of the css-file
     * @return A html-string that loads the css-file given 
     *         as parameter.
     */
    public static String cssHeader(String filename) {
        // The file name is inserted as is, so a double quote in it would end the href attribute.
        return
        "<link rel=\"stylesheet\" type=\"text/css\" href=\"" +
        filename +
        "\"></link>";
    }


    /**
     * Creates script inclusion.
     *
     * @param filename the script filename
     *
     * @return String in format <script type="text/javascript" src="
     * filename "">< /script> (without the space, obviously)
     */
    public static String script(String filename) {
        return
            "<script type=\"text/javascript\" src=\"" +
            filename + "\"></script>";
    }


    /**
     * Creates the header required in XHTML 1.0 Transitioanl documents.
     *
     * @param title the Web page title to use
     * @param additionalHeaderData additional header fields
     *
     * @return the header string
     */
    public static String htmlHeader(String title, String additionalHeaderData) {
        // The declared encoding is ISO-8859-1, so the page must be written out in that encoding to
        // match.
        StringBuffer sb
        = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        StringLib.appendln
        (sb, "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"" +
         " \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");

        StringLib.appendln
        (sb, "<html xmlns=\"http://www.w3.org/1999/xhtml\">");

        StringLib.appendln(sb, "<head>");
        // The title is not escaped. Characters like & or < must be escaped by the caller.
        StringLib.appendln(sb, "<title>" + title + "</title>");
        // Extra head data is appended raw, for example the output of cssHeader or script.
        if (additionalHeaderData != null) {
            sb.append(additionalHeaderData);
        }
        StringLib.appendln(sb, "</head>");

        // The result leaves body and html open. htmlFooter must close them.
        StringLib.appendln(sb, "<body>");

        return sb.toString();
    }


    /**
     * Creates the required html/body closers.
     *
     * @return a String "</body></html>"
     */
    public static String htmlFooter() {
        return "</body></html>";
    }


    /**
     * Creates a <i>h1</i> wrapped to the given string.
     * Uses 1 on the initial tag.
     *
     * @param s the text to wrap
     *
     * @return the input wrapped in h1 tags
     *
     * @see #header(int,String)
    */
    public static String header(String s) {
        return header(1, s);
    }


    /**
     * Creates a <i>h[1-6]</i> wrapped to the given string.
     *
     * @param level the <i>h</i> tag to wrap the string in
     * @param s the text to wrap
     *
     * @return the input wrapped in h[i] tags
     */
    public static String header(int level, String s) {
        // level is not range-checked. HTML defines only h1 to h6. For example, header(2, "A")
        // gives "<h2>A</h2>\n".
        return "<h" + level + ">" + s + "</h" + level + ">\n";
    }


    /**
     * Creates an HTML paragraph of the given string.
     *
     * @param s the text to wrap in a paragraph
     *
     * @return <code>&lt;p&gt;</code>s<code>&lt;/p&gt;</code>
     */
    public static String paragraph(String s) {
        // A newline follows the closing tag. tag and link add none.
        return "<p>" + s + "</p>\n";
    }


    /**
     * Tags the given string with the given tag.
     *
     * <pre>
     *   tag(&quot;center&quot;, &quot;This is in the center.&quot;) yields
     *   &quot;&lt;center&gt;This is in the center.&lt;/center&gt&quot;.
     * </pre>
     *
     * @param name the tag to use
     * @param content the content to tag
     *
     * @return the tagged HTML
     */
    public static String tag(String name, String content) {
        // name appears in both tags, so it must be a bare element name. tag("div class=\"x\"", s)
        // would close with "</div class=\"x\">".
        return "<" + name + ">" + content + "</" + name + ">";
    }


    /**
     * Wraps a simple link around the given string.  Corresponds to the
     * HTML command:
     *
     * <pre>
     *   link(&quot;#tempio&quot;, &quot;#tempio&quot;) yields
     *   &quot;&lt;a href=&quot;#tempio&quot;&gt;#tempio&lt;/a&gt;&quot;.
     * </pre>
     *
     * @param url the URL to the reference
     *
     * @return the string representation of the link.
     */
    public static String link(String url) {
        return link(url, url);
    }


    /**
     * Wraps a simple link around the given string.
     *
     * <pre>
     *   targetLink(&quot;temp.html&quot;, &quot;_top&quot;) yields
     *   &quot;&lt;a target=&quot;_top&quot; href=&quot;temp.html&quot;&gt;temp.html&lt;/a&gt;&quot;.
     * </pre>
     *
     * @param url the URL to the reference
     * @param target the target frame for the link
     *
     * @return the string representation of the link.
     */
    public static String targetLink(String url, String target) {
        // The link text is the URL itself.
        return link(url, url, target);
    }


    /**
     * Wraps a simple link around the given string.
     *
     * <pre>
     *   link(&quot;temp.html&quot;, &quot;Link back to temp&quot;) yields
     *   &quot;&lt;a href=&quot;temp.html&quot;&gt;Link back to temp&lt;/a&gt;&quot;.
     * </pre>
     *
     * @param url the URL to the reference
     * @param text the text for the link reference
     *
     * @return the string representation of the link.
     */
    public static String link(String url, String text) {
        return "<a href=\"" + url + "\">" + text + "</a>";
    }


    /**
     * Wraps a simple link around the given string.
     *
     * <pre>
     *   link(&quot;temp.html&quot;,&quot;Link to temp&quot;,&quot;_top&quot;) yields
     *   &quot;&lt;a target=&quot;_top&quot; href=&quot;temp.html&quot;&gt;Link to temp&lt;/a&gt;&quot;.
     * </pre>
     *
     * @param url the URL to the reference
     * @param text the text for the link reference
     * @param target the target frame for the link
     *
     * @return the string representation of the link.
     */
    public static String link(String url, String text, String target) {
        // target is written before href.
        return "<a target=\"" + target + "\" href=\"" + url + "\">" +
            text + "</a>";
    }


    /**
     * Wraps a simple link around the given string.
     * 
     *
     * @param url The url address
     * @param text The text for the link reference
     * @param click The string for the onclick -event
     *
     * @return And html/xml link with on-click event
     */
    public static String activeLink(String url, String text, String click) {
        // click goes inside a double-quoted attribute, so script code in it should use single
        // quotes.
        return "<a href=\"" + url + "\" onclick=\"" + click +
            "\" >" + text + "</a>";
    }


    /**
     * Wraps a <code>&lt;br /&gt;</code> at the end of the line.
     *
     * @param s the string to add to
     *
     * @return string with a line-break added at its end
     *
     * @see #lineNonEmpty(String)
     */
    public static String line(String s) {
        return s + "<br />";
    }


    /**
     * Wraps a <code>&lt;br /&gt;</code> at the end of the line,
     * if and only if the line is not empty.
     *
     * @param s the string to add to
     *
     * @return string with a line-break added at its end,
     * if the string was not empty
     *
     * @see #line(String)
     */
    public static String lineNonEmpty(String s) {
        // Empty input yields "" and not a lone "<br />".
        if (StringLib.isEmpty(s)) return "";
        return s + "<br />";
    }
}
