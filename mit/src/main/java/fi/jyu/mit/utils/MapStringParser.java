package fi.jyu.mit.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parser that reads a Map of strings from its string representation,
 * such as <code>"key1=value1;key2=value2"</code>.
 */
public class MapStringParser {
 
// Member variables
// ----------------    
    
    /** The token which separates the key from the value in a map item. */
    String itemSeparator;
    
    /** The token which separates two map items. */
    String pairSeparator;
    
    
// Constructors
// ------------
    
    /**
     * Constructs a parser for a Map with the default separators.
     * <pre>
     *     "testi=val1;toinen=val2"
     * </pre>
     * corresponds to
     * <pre>
     *     "testi" [itemSeparator] "val1" [pairSeparator] "toinen" [itemSeparator] "val2"
     * </pre>
     * The default values are = as the item separator and ; as the pair separator.
     */
    public MapStringParser() {
        itemSeparator = "=";
        pairSeparator = ";";
    }

    
    /**
     * Constructs a parser for a Map, from the given
     * item and pair separator strings.
     * @param itemSeparator the token that separates the key from the value
     * of an item in the map.
     * @param pairSeparator the token that will separate two items
     * (pair of <key, value>) in the map.
     */
    public MapStringParser(String itemSeparator, String pairSeparator) {
        this.itemSeparator = itemSeparator;
        this.pairSeparator = pairSeparator;
    }

    
    /**
     * Parses the Map from its string representation.
     * @param s The string to parse
     * @return The map generated from the given string representation
     */
    public Map parse(String s) {
        Map result = new HashMap();

        // null input gives an empty map, not an exception.
        if (s == null) return result;
        
        // Each character of the separator string is its own delimiter, not the whole string. Empty
        // pairs such as ";;" are skipped.
        StringTokenizer t = new StringTokenizer(s, pairSeparator);
        while (t.hasMoreTokens()) {
            // Separators are returned as tokens, so "=nokey" starts with "=" and can be read as an
            // empty key.
            StringTokenizer tt = new StringTokenizer(t.nextToken(), itemSeparator, true);
            if (tt.hasMoreTokens()) {
                String key = tt.nextToken();
                String value = "";
                // This comparison works only when the item separator is a single character. For
                // example, "noval=;=nokey" gives {noval="", ""=nokey}.
                if (key.equals(itemSeparator)) { key = "";
                } else if (tt.hasMoreTokens()) tt.nextToken();
                
                // Only the token right after the separator becomes the value. "a=b=c" gives a=b,
                // and "flag" gives flag="".
                if (tt.hasMoreTokens()) value = tt.nextToken();
                
                // For a duplicate key, the later pair replaces the earlier one.
                result.put(key, value);
            } else {
                result.put("", "");
            }
        }
        return result;
    }

    
    private static void test(String s) {
        MapStringParser p = new MapStringParser();
        Map m = p.parse(s);
        System.out.println(m.toString());
    }
    
    
    /**
     * Test method for this class.
     * @param args the command-line arguments
     */
    public static void main(String[] args) {
        test("testi=val1;toinen=val2");
        test("");
        test("noval=;=nokey");
        test(null);
        test("another=21323;=");
    }
    
}
