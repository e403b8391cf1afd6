package zalsaria.models;

import java.util.Set;

public interface SetModel {

    /**
     * Sets the domain of definition of this set.
     * Calling this method will clear the cluster model.
     * After initDomain,  the domain may be changed by
     * calling <CODE>add()</CODE> or <CODE>addAdd()</CODE>,
      * but range may not.
     * @param domainSet the set of keys (usually integers) to be
     *  added to the domain.
    */
    public void initDomain(Set domainSet);

    /**
     * The shown implementations return their stored set itself, not a copy.
     */
    public Set getDomain();
    public void setParameter(String param, String value);
    public String getParameter(String param);
    public Set getPossibleParameters();

    /**
     * Computes the range from the current domain.
     */
    public void performAction();

    public Set getRange();





}
