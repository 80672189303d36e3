/*
 * Drops every value that is not equal to one stored value. When an object grouper is set, the
 * value the grouper gives for an item is compared instead of the item.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * Keeps the values equal to one value, after the object grouper when there is one.
 */
public class SingleValueFilter extends AbstractFilter {
    private final Object _value;

    /**
     * @param value the value kept, may be null
     */
    public SingleValueFilter(Object value) {
        _value = value;
    }

    public Object getValue() {
        return _value;
    }

    public boolean isValueFiltered(Object value) {
        // True means the value is dropped. The grouper is read on every call, so setting one later
        // changes the result.
        return !JideSwingUtilities.equals(getObjectGrouper() != null ? getObjectGrouper().getValue(value) : value, _value);
    }
}
