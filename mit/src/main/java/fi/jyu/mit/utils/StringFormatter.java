/*
 * Static helpers that print labelled strings to standard output and turn arrays, maps, sets and
 * format strings into text. Nothing here keeps state; main prints two label and content pairs on
 * one line.
 */
package fi.jyu.mit.utils;

import java.util.Formatter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringFormatter {
	public static void print(String label, String contents) 
	{
		System.out.print(label + ": " + contents + "  ");
		System.out.println();
	}

	public static String combine(String[] labels) 
	{
		// Null gives null and an empty array gives ""; otherwise elements are joined with no
		// separator, so {"a","b"} gives "ab".
		if (labels == null) return null;
		if (labels.length==0) return "";
		if (labels.length==1) return labels[0];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < labels.length; i++) {
			sb.append(labels[i]);
		}
		return sb.toString();
	}

	public static void print(String[] labels, String[] contents) 
	{
		int i;
		// Iterates over labels, so contents needs at least as many elements or indexing throws;
		// each pair prints as "label: content" plus two spaces.
		for (i = 0; i < labels.length; i++) {
			System.out.print(labels[i] + ": " + contents[i] + "  ");
		}
		System.out.println();
	}

	public static void print(String label, String[] contents) 
	{
	    if (contents==null) return;
        int i;
		System.out.print(label + ": ");
		for (i = 0; i < contents.length; i++) {
			System.out.print(contents[i] + "  ");
		}
		System.out.println();
	}
	
	public static String toReadableString(double[] o) {
		if (o==null) return "null";
		// Reserves about five characters per value; {1.0, 2.5} gives "[1.0,2.5]".
		StringBuffer sb = new StringBuffer(o.length*5);
		sb.append('[');
		for (int i=0; i<o.length; i++) {
			if (i>0) sb.append(',');
			sb.append(o[i]);
		}
		sb.append(']');
		return sb.toString();
	}
	
	public static String formatMapToLines(Map m) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = m.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry)i.next();
			// Each entry's toString reads key=value for standard maps; line order follows the
			// map's iteration order.
			sb.append(e.toString());
			sb.append('\n');
		}
		return sb.toString();
	}
	
	public static String formatSetToLines(Set s) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = s.iterator(); i.hasNext(); ) {
			sb.append(i.next().toString());
			sb.append('\n');
		}
		return sb.toString();
	}
    
    public static String format(String format, Object[] args) {
        Formatter f = new Formatter();
        f.format(format, args);
        String result = f.toString();
        // The Formatter is closed only after its text is read.
        f.close();
        return result;
    }
    public static void main(String args[]) {
		String test[]={"testi", "toinen"};
		String content[]={"content1", "content2"};
		print(test, content);
	}
}
