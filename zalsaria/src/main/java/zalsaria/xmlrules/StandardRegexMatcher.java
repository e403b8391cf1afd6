package zalsaria.xmlrules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.digester.RegexMatcher;

/**
 * A quick wrapper around the regexp matcher to implement
 * a method for checking regexps.
 */
public class StandardRegexMatcher extends RegexMatcher {
    
    
    public boolean match(String pathPattern,String rulePattern) {
        // pathPattern is the element path and rulePattern the regex. An invalid regex throws
        // PatternSyntaxException, and the pattern is compiled on every call.
        Pattern p=Pattern.compile(rulePattern);
        Matcher m=p.matcher(pathPattern);
        return m.matches();
    }
    
    
}
