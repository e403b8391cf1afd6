/* Stand-in for the markup digester (org.apache.markupdigester), which no registry serves: a
 * commons-digester 1.8 Digester that also hands the text segments of mixed content to rules. */
package org.apache.markupdigester;

import java.lang.reflect.Method;

import org.apache.commons.digester.Rule;

/** Calls a one-String method on the top object of the stack with each text segment. */
public class SetTextSegmentRule extends Rule {

    protected final String methodName;

    public SetTextSegmentRule(String methodName) {
        this.methodName = methodName;
    }

    public void segment(String text) throws Exception {
        Object top = getDigester().peek();
        Method m = top.getClass().getMethod(methodName, new Class[] { String.class });
        m.invoke(top, new Object[] { text });
    }
}
