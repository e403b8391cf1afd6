package fi.jyu.mit.utils;

/**
 * Virheiden ilmoittamis-ja käsittelykirjasto.
 *
 * <p>Tässä vaiheessa ErrorLib kirjoittaa virheilmoitukset System.err-
 * virtaan.</p>
 */
public class ErrorLib
{
/**
 * Prints the message, which may be null, then the stack trace, both to System.err.
 */
public static void errorReport(Exception e)
{	System.err.println(e.getMessage());
	e.printStackTrace();
}
public static void errorln(String s)
{
	System.err.println(s);
}
public static void statusln(String s)
{
	System.err.println(s);
}
}
