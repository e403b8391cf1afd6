package fi.jyu.mit.utils;

import java.io.File;
import java.net.MalformedURLException;

/**
 * <p>
 * Some String helper functions.</p>
 */
public class StringLib {

    public static final String EMPTYSTRING = "";

    public static void appendln(StringBuffer sb, String s) {
        sb.append(s);
        sb.append("\n");
    }

    /**
     * Search for first item from the needles list in the haystack. Uses the equals() method on string objects.
     *
     * @param hayStack     where to search for
     * @param n            needles to search
     * @param ignorecase   use equalsIgnoreCase() instead of equals()
     * @return index of first needle in in the hayStack, or -1 if not found.
     */
    public static int arrayIndexOf(String[] hayStack, String[] n, boolean ignorecase) {
        // The outer loop runs over the haystack, so the lowest haystack index matching any needle
        // wins, whatever the needle order. For example, {"b","a"} with needles {"a","b"} gives 0.
        // A null entry matches only a null needle.
        if (hayStack == null || hayStack.length == 0 || n == null || n.length == 0) return -1;
        for (int i = 0; i < hayStack.length; i++) {
            for (int j = 0; j < n.length; j++) {
                String needle = n[j];
                if (hayStack[i] == null) {
                    if (needle == null) return i;
                    continue;
                }
                if (ignorecase) {
                    if (hayStack[i].equalsIgnoreCase(needle)) return i;
                } else {
                    if (hayStack[i].equals(needle)) return i;
                }
            }
        }
        return -1;
    }

    /**
     * See arrayIndexOf(String[], String[], boolean)
     */
    public static int arrayIndexOf(String[] hayStack, String needle, boolean ignorecase) {
        // A null needle matches only null entries, because equals(null) is false for every string.
        if (hayStack == null || hayStack.length == 0) return -1;
        for (int i = 0; i < hayStack.length; i++) {
            if (hayStack[i] == null) {
                if (needle == null) return i;
                continue;
            }
            if (ignorecase) {
                if (hayStack[i].equalsIgnoreCase(needle)) return i;
            } else {
                if (hayStack[i].equals(needle)) return i;
            }
        }
        return -1;
    }

    /**
     * See arrayIndexOf(String[], String, boolean)
     */
    public static int arrayIndexOf(String[] hayStack, String needle) {
        return arrayIndexOf(hayStack, needle, false);
    }

    /**
     * If string s already starts with the string toCat then return s. If not, then concatenate s and toCat.
     *
     * @param s    string to be cataed
     * @param toCat string to cat
     * @return s if s is null or toCat null or tocat.length == 0, s if s already starts with tocat, tocat+s otherwise.
     */
    public static String addPrefixOnce(String s, String toCat) {
        if (s == null || toCat == null || toCat.length() == 0) return s;
        // An empty s returns toCat itself.
        if (s.length() == 0) return toCat;
        if (toCat.length() <= s.length()) {
            // An index of 0 means s already starts with toCat.
            if (s.indexOf(toCat) == 0) return s;
        }
        return new StringBuffer().append(toCat).append(s).toString();
    }

    /**
     * If string s already ends with the string toCat then return s. If not, then concatenate s and toCat.
     *
     * @param s    string to be cataed
     * @param toCat string to cat
     * @return s if s is null or toCat null or tocat.length == 0, s if s already ends to tocat, s+tocat otherwise.
     */
    public static String catOnce(String s, String toCat) {
        if (s == null || toCat == null || toCat.length() == 0) return s;
        if (s.length() == 0) return toCat;
        if (toCat.length() <= s.length()) {
            // The last occurrence lies at or past length minus toCat length only when s ends with
            // toCat. For example, "testi+" with "+" gives 5 >= 5, so s is kept.
            if (s.lastIndexOf(toCat) >= (s.length() - toCat.length())) return s;
        }
        return new StringBuffer().append(s).append(toCat).toString();
    }

    /**
     * @see catOnce(String,String)
     */
    public static String catOnce(String s, char toCat) {
        return catOnce(s, new Character(toCat).toString());
    }

    /**
     * Test if the string name ends to the specified postfix.
     */
    public static boolean testEndStr(String name, String postfix) {
        // A null name throws NullPointerException.
        return name.endsWith(postfix);
    }

    /**
     * Concatenates a directory separator to the path if separator does not yet exist.
     *
     * @param s base directory name
     * @return base directory name with a catenated directory separator (/ or \) at the end.
     */
    public static String catDirSeparator(String s) {
        // Null or empty input gives "", not a separator. Either slash counts as a separator, and
        // "/" is appended regardless of platform.
        if (s == null || s.equals("")) return "";
        if (!s.endsWith("\\") && !s.endsWith("/")) return catOnce(s, "/");
        else return s;
    }

    public static String catFileDirSeparator(String s) {
        if (s == null || s.equals("")) return "";
        // Unlike catDirSeparator, this appends the platform File.separator.
        if (!s.endsWith("\\") && !s.endsWith("/") && !s.endsWith(File.separator)) return catOnce(s, java.io.File.separator);
        else return s;
    }

    /**
     * Removes the specified postfix from the name.
     *
     * @param src     filename where postfix is to be removed
     * @param postfix postfix to remove
     * @return filename with postfix removed
     */
    public static String removePostfix(String src, String postfix) {
        int i;
        // Cuts at the last occurrence anywhere in src, not only at the end. For example, "201px"
        // gives "201" and "px" gives "".
        i = src.lastIndexOf(postfix);
        if (i >= 0) return src.substring(0, i);
        else return src;
    }

    /**
     * Converts filenames to URLs. Filenames that already are URLs are not converted.
     *
     * @param s        filename to convert
     * @param basehref if a relative url is given, it is concatenated to this base path
     * @return The resulting URL
     */
    public static String convertFilenameToUrl(String s, String basehref) throws MalformedURLException {
        // Empty input and in-page references starting with '#' are rejected.
        if ((s == null) || (s.length() == 0) || (s.indexOf('#') == 0)) throw new MalformedURLException("Empty or local filenames are not supported!");
        // mailto links and anything containing "://" are treated as URLs already and returned
        // unchanged.
        if (s.indexOf("mailto:") == 0) return s;
        if (s.indexOf("://") != -1) return s;
        // Windows separators are turned into URL slashes before joining.
        s = s.replace('\\', '/');
        String result = isEmpty(basehref) ? "" : basehref;
        if (isEmpty(basehref) || basehref.endsWith("/") || (s.startsWith("/"))) {
            result += s;
        } else {
            result = result + '/' + s;
        }
        return result;
    }


    /**
     * Converts a local filename to an URL
     *
     * @param s        filename to convert
     * @param basehref if a relative url is given, it is concatenated to this base path
     * @param localdir path cataed (with a separator) to the file. If s already absolute as a file url, this is ignored.
     * @return The resulting absolute url. If the filename was already absolute as an URL, return it unmodified.
     */
    public static String convertLocalFilenameToUrl(String s, String basehref, String localdir) {
        // localdir gets the platform separator and is joined with s. All backslashes then become
        // slashes, and basehref is prefixed without adding a separator.
        if (s.indexOf("://") != -1) return s;
        s = new StringBuffer().append(StringLib.catOnce(localdir, File.separatorChar)).append(s).toString();
        return new StringBuffer().append(basehref).append(s.replace('\\', '/')).toString();
    }

    /**
     * Converts a local filename to URL
     *
     * @param f filename to convert
     * @return The resulting absolute url.
     */
    public static String convertLocalFilenameToUrl(File f) {
        String s = "";
        try {
            s = f.getCanonicalPath();
        } catch (Exception e) {
            ErrorLib.errorReport(e);
        }
        return new StringBuffer().append("file:///").append(s.replace('\\', '/')).toString();
    }

    /**
     * Removes the specified prefix from the name.
     *
     * @param src    filename where prefix is to be removed
     * @param prefix prefix to remove
     * @return filename with prefix removed
     */
    public static String removePrefix(String src, String prefix) {
        // An index of 0 means src starts with prefix. An empty prefix leaves src unchanged.
        int i = src.indexOf(prefix);
        if (i == 0) return src.substring(prefix.length());
        else return src;
    }

    /**
     * Converts an array of objects to a singleline string separated with <b>'|'</b> characters.
     *
     * @param o array of objects to convert
     * @return a String where array elements are separated by |
     */
    public static String combine(Object[] o) {
        StringBuffer sb = new StringBuffer();
        // A null array or a null element throws NullPointerException.
        for (int i = 0; i < o.length; i++) {
            if (i > 0) sb.append('|');
            sb.append(o[i].toString());
        }
        return sb.toString();
    }

    /**
     * Converts a string to title case e.g. "Title Case". All non-alphanumeric characters are removed
     * and the letter following them is turned to uppercase.
     * @param s string to convert
     * @param limit upper limit of characters to convert
     * @return s converted to title case
     */
    public static String toTitleCase(String s, int limit) {
        StringBuffer result = new StringBuffer();
        if (s == null) return null;
        String input = s.trim();
        if (input.length() == 0) return "";
        boolean nextUp = false;
        char current;
        for (int i = 0; i < input.length(); i++) {
            current = input.charAt(i);
            // Skipped characters do not set nextUp, so the letter after them keeps its case.
            if (current > 128) {
                // Finnish letters are mapped to plain ones, other non-ASCII characters are skipped
                switch (current) {
                    case 'Ä':
                        current = 'A';
                        break;
                    case 'Å':
                        current = 'A';
                        break;
                    case 'Ö':
                        current = 'O';
                        break;
                    case 'ä':
                        current = 'a';
                        break;
                    case 'å':
                        current = 'a';
                        break;
                    case 'ö':
                        current = 'o';
                        break;
                    default:
                        continue;
                }
            }
            if (!Character.isLetterOrDigit(current)) {
                // limit is checked only at separators, so a word crossing it is kept whole. A
                // limit of 0 or less means no limit. The first letter is never uppercased: "ab cd
                // ef" with limit 3 gives "abCd".
                if ((limit > 0) && (i > limit)) break;
                nextUp = true;
            } else {
                if (nextUp) {
                    result.append(Character.toUpperCase(current));
                    nextUp = false;
                } else {
                    result.append(current);
                }
            }
        }
        return result.toString();
    }

    /**
     * Converts a string to title case e.g. "Title Case". All non-alphanumeric characters are removed
     * and the letter following them is turned to uppercase.
     * @param s string to convert
     * @return s converted to title case
     */
    public static String toTitleCase(String s) {
        return toTitleCase(s, 0);
    }

    /**
     * Wraps a long line to smaller ones. Splitting is done from spaces. If you want to split from other chars,
     * replace the char with a space first.
     *
     * @param s     string to wrap
     * @param limit position from which the next space is searched for a split.
     * @return concatenated substrings from s
     */
    public static String lineWrap(String s, int limit) {
        String result = "";
        int i;
        // Splits at the first space at or after index limit. The rest keeps its leading space, and
        // parts are joined with a space, a backslash and an "n", not a newline. For example, "aaa
        // bbb ccc" with limit 2 gives "aaa \n bbb \n ccc" with literal backslashes.
        while (s.length() > limit) {
            // The search starts at index 1 at least, so a leading space never gives an empty part.
            i = s.indexOf(' ', Math.max(limit, 1));
            if (i < 0) break;
            if (result.length() > 0) result = result + " \\n";
            result = result + s.substring(0, i);
            s = s.substring(i);
        }
        if (result.length() > 0 && s.length() > 0) result = result + " \\n";
        result = result + s;
        return result;
    }

    /**
     * Cut a string to specified limit. If cut is done, then append "..." to the end of sub string.
     *
     * @param src   string to truncate
     * @param limit number of characters kept when the string is cut
     * @return string with maximun length of limit+3.
     */
    public static String truncateString(String src, int limit) {
        // Strings up to limit+3 characters are kept whole, because cutting and adding "..." would
        // not shorten them. With limit 4, "testin" is kept and "testing test" becomes "test...".
        if (src.length() <= (limit + 3)) return src;
        return new StringBuffer().append(src.substring(0, limit)).append("...").toString();
    }

    /**
     * Tests if string haystack contains needle.
     *
     * @param haystack where to search for
     * @param needle   string to search
     * @return true if String haystack contains a String needle.
     */
    public static boolean includes(String haystack, String needle) {
        return (haystack.indexOf(needle) != -1);
    }

    /**
     * Tests if string haystack contains needle. This function is case insensitive meaning that
     * both strings are transformed to uppercase strings before comparison.
     *
     * @param haystack where to search for
     * @param needle   string to search
     * @return true if String haystack contains a String needle.
     */
    public static boolean includesIgnoreCase(String haystack, String needle) {
        // Both strings are uppercased with the default locale before searching.
        return (haystack.toUpperCase().indexOf(needle.toUpperCase()) != -1);
    }

    /**
     * Tests if a string is empty
     *
     * @param s string to test
     * @return true if s is null or length of s is zero.
     */
    public static boolean isEmpty(String s) {
        return (s == null) || (s.length() == 0);
    }




    public static void main(String[] args) {
        System.out.println("Testing catOnce");
        String[] t = {"", "testi", "testi+", null, "l"};
        for (int i = 0; i < t.length; i++) {
            System.out.println(t[i] + ": " + StringLib.catOnce(t[i], "+"));
            System.out.println(t[i] + ": " + StringLib.catOnce(t[i], "++"));
            System.out.println(t[i] + ": " + StringLib.catOnce(t[i], ""));
            System.out.println(t[i] + ": " + StringLib.catOnce(t[i], null));
        }
        System.out.println(StringLib.removePostfix("201px", "px"));
        System.out.println(StringLib.removePostfix("px", "px"));
        System.out.println(StringLib.removePostfix("200", "px"));
        System.out.println(StringLib.addPrefixOnce("test", "http://"));
        System.out.println(StringLib.addPrefixOnce("http://test", "http://"));
        System.out.println(StringLib.truncateString("test", 4));
        System.out.println(StringLib.truncateString("testin", 4));
        System.out.println(StringLib.truncateString("testing test", 4));
        System.out.println(StringLib.includes("testi","eas"));
        System.out.println(StringLib.includes("testi","es"));
        System.out.println(StringLib.includes("testi","te"));
    }
}
