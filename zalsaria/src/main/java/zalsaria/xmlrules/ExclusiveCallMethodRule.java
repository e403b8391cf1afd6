package zalsaria.xmlrules;

import java.util.List;

import org.apache.commons.digester.CallMethodRule;
import org.apache.markupdigester.SetTextSegmentRule;

/**
 * A CallMethodRule for regex patterns where several rules match one element:
 * only the text rule added last among those matching the element
 * (ExclusiveCallMethodRule or SetTextSegmentRule) takes its text. So a later
 * ".*&#47;(script|style)" rule keeps script text from an earlier "html/body/.*"
 * rule, and header text is added once.
 */
public class ExclusiveCallMethodRule extends CallMethodRule {

    public ExclusiveCallMethodRule(String methodName) {
        super(methodName);
    }

    public ExclusiveCallMethodRule(String methodName, int paramCount) {
        super(methodName, paramCount);
    }

    /**
     * True if no text rule was added after this one for the current element.
     */
    private boolean isActive() {
        List rules = getDigester().getRules().match(namespaceURI, getDigester().getMatch());
        for (int i = rules.indexOf(this) + 1; i < rules.size(); i++) {
            Object r = rules.get(i);
            if (r instanceof ExclusiveCallMethodRule || r instanceof SetTextSegmentRule) return false;
        }
        return true;
    }

    public void body(String bodyText) throws Exception {
        if (isActive()) super.body(bodyText);
    }

    public void end() throws Exception {
        if (isActive()) super.end();
        else if (paramCount > 0) getDigester().popParams();
    }
}
