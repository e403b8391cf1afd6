/* Stand-in for the xxl library (xxl.core), which no registry serves: only what FastMapModel calls. */
package xxl.core.functions;

/** A function of one argument. */
public interface Function {

    Object invoke(Object argument);
}
