/* Stand-in for the xxl library (xxl.core), which no registry serves: only what FastMapModel calls. */
package xxl.core.util;

/** A distance between two objects. */
public interface Distance {

    double distance(Object object1, Object object2);
}
