/*
 * Projects the domain items to coordinate arrays of length dimensions through the XXL FastMap
 * projection, with one minus the item similarity as the distance. initDomain keeps the caller's
 * set by reference. performAction builds the projection and fills a sorted map from item to
 * coordinates. getRange, the getters and array_x/array_y all read that map, so they need
 * performAction to have run first.
 */
package zalsaria.models;

import fi.jyu.mit.utils.CollectionLib;
import fi.jyu.mit.utils.StringFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import xxl.core.functions.FastMapProjection;
import xxl.core.functions.Function;
import xxl.core.util.Distance;

public class FastMapModel
    extends SimilarityModel implements VisualModel {

    /**
     * Coordinates per projected item; the x and y readers use the first two.
     */
    private int dimensions = 2;
    private DocumentDistance dist = new DocumentDistance();

    private Set content = null;
    /**
     * Maps each item to its coordinate array, sorted by item; null until performAction runs.
     */
    private Map contentMap = null;

    public void applyParameter(String paramID, String value) {
    }



    public Set getDomain() {
        return content;
    }

    public Set getRange() {
        return contentMap.keySet();
    }

    public void initDomain(Set set) {
        content = set;
    }

    public double[] getCoordinates(Integer i) {
        return (double[])contentMap.get(i);
    }


    private class DocumentDistance
      implements Distance {

      /**
       * The early 0 applies only when neither argument is an Integer; otherwise a similarity of
       * 0.8 gives a distance of 0.2, and a similarity of 1 gives 0.
       */
      public double distance(Object object1, Object object2) {
        if(! (object1 instanceof Integer)
                && !(object2 instanceof Integer)) {
          return 0.0;
        }

        double res1 = 1.0 - getSimilarity().getSimilarity((Integer)object1,
                   (Integer)object2);


        return res1;
      }
    }


    public void performAction() {
        System.out.println("Projecting coordinates. Please wait...");
        // The projection is built from one pass over content; each item is then passed to
        // fm.invoke to get its coordinate array.
        Function fm = new FastMapProjection(content.iterator(), dimensions, dist);
        System.out.println("All points are projected.");
        contentMap = new TreeMap();
        Iterator it = content.iterator();
        while (it.hasNext()) {
            Object point = it.next();
            double [] res = (double []) fm.invoke(point);
            contentMap.put(point, res);

        }

    }


    /**
     * Entries come in ascending item order from the TreeMap.
     */
    public Iterator contentEntryIterator() {
        return contentMap.entrySet().iterator();
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator i = contentMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry m = (Map.Entry)i.next();
            sb.append(m.getKey());
            sb.append(": ");
            sb.append(StringFormatter.toReadableString((double[])m.getValue()));
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * A key that was never projected has no array and causes a NullPointerException.
     */
    private Double get_x(Object key) {
        return new Double(((double [])contentMap.get(key))[0]);
    }

    private Double get_y(Object key) {
        return new Double(((double [])contentMap.get(key))[1]);

    }

    public ArrayList array_x() {
        ArrayList result = new ArrayList(contentMap.size());
        Iterator i = contentMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry m = (Map.Entry)i.next();
            result.add(new Double(((double [])m.getValue())[0]));
        }
        return result;
    }

    public ArrayList array_y() {
        ArrayList result = new ArrayList(contentMap.size());
        Iterator i = contentMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry m = (Map.Entry)i.next();

            result.add(new Double(((double [])m.getValue())[1]));
        }
        return result;
    }

    /**
     * Reads the first coordinate of each item in target's iteration order; every item must already
     * be projected.
     */
    public ArrayList array_x(Set target) {
        ArrayList result = new ArrayList(target.size());
        Iterator i =target.iterator();
        while (i.hasNext()) {
            result.add(get_x(i.next()));
        }
        return result;
    }

    public ArrayList array_y(Set target) {
        ArrayList result = new ArrayList(target.size());
        Iterator i =target.iterator();
        while (i.hasNext()) {
            result.add(get_y(i.next()));

        }
        return result;
    }

    /**
     * No parameters: setParameter and applyParameter ignore their input, and getParameter returns
     * null.
     */
    public Set getPossibleParameters() {
        return CollectionLib.EMPTYSET;
    }

    public void setParameter(String param, String value) {

    }

    @Override
    public String getParameter(String param) {
        return null;
    }
}
