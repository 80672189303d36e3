package com.jidesoft.filter;

import com.jidesoft.grouper.ObjectGrouper;

/**
 * The base class of the filters. It holds the filter's name and its optional ObjectGrouper.
 *
 * @param <T> the type of the values to filter.
 */
public abstract class AbstractFilter<T> implements Filter<T> {
    private static final long serialVersionUID = -1465479335458245349L;

    static int flowGuard;

    private String name;
    private ObjectGrouper objectGrouper;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the grouper that maps each value before it is filtered.
     *
     * @return the grouper, or null if the values are filtered as they are.
     */
    public ObjectGrouper getObjectGrouper() {
        return objectGrouper;
    }

    public void setObjectGrouper(ObjectGrouper objectGrouper) {
        this.objectGrouper = objectGrouper;
    }

    /**
     * Checks if the filter has what it needs to filter.
     *
     * @return true by default.
     */
    public boolean isFilterValid() {
        return true;
    }

    /**
     * Returns false: a filter is not known to be stricter than another unless a subclass says so.
     */
    public boolean stricterThan(Filter filter) {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
