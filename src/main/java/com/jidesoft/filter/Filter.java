package com.jidesoft.filter;

import java.io.Serializable;

/**
 * A filter decides which values are removed from a set of values, for example the rows of a table.
 *
 * @param <T> the type of the values to filter.
 */
public interface Filter<T> extends Cloneable, Serializable {
    /**
     * Checks if the value is filtered out.
     *
     * @param value the value to check.
     * @return true if the value is removed, false if it is kept.
     */
    boolean isValueFiltered(T value);

    /**
     * Checks if this filter removes at least every value that the given filter removes.
     *
     * @param filter the filter to compare with.
     * @return true if this filter is stricter than the given one.
     */
    boolean stricterThan(Filter filter);

    /**
     * Creates a copy of this filter.
     *
     * @return the copy.
     * @throws CloneNotSupportedException if the filter cannot be copied.
     */
    Object clone() throws CloneNotSupportedException;
}
