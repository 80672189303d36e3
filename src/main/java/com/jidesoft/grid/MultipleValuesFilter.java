/*
 * Drops every value that is not in a hash set built once from the given array. When an object
 * grouper is set, the value the grouper gives for an item is tested instead of the item.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the values that are among some values, after the object grouper when there is one.
 */
public class MultipleValuesFilter extends AbstractFilter {
    private final Object[] _values;
    private final Set<Object> _set;

    /**
     * @param values the values kept
     */
    public MultipleValuesFilter(Object[] values) {
        _values = values;
        _set = new HashSet<>(Arrays.asList(values));
    }

    public Object[] getValues() {
        return _values;
    }

    public boolean isValueFiltered(Object value) {
        // True means the value is dropped. The grouper is read on every call, so a grouper set
        // later changes the result.
        return !_set.contains(getObjectGrouper() != null ? getObjectGrouper().getValue(value) : value);
    }
}
