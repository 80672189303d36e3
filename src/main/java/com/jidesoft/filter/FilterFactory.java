package com.jidesoft.filter;

/**
 * Builds filters of one kind from the values a user enters, such as "equals" from one value.
 */
public interface FilterFactory {
    /**
     * @return the name of the kind of filter.
     */
    String getName();

    /**
     * @param values the values entered
     * @return the filter, whose factory is this one.
     */
    Filter createFilter(Object... values);
}
