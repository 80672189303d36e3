/*
 * Inverts EqualFilter so that a value is filtered exactly when EqualFilter would keep it, and
 * reports "<>" as its operator; equality compares the class and the filter value.
 */
package com.jidesoft.filter;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Reverses the result of EqualFilter for the given value of the filter.
 */
public class NotEqualFilter<T> extends EqualFilter<T> {
    private static final long serialVersionUID = 7269348053149421478L;

    public NotEqualFilter() {
    }

    public NotEqualFilter(T value) {
        super(value);
    }

    public NotEqualFilter(String name, T value) {
        super(name, value);
    }

    @Override
    public boolean isValueFiltered(T v) {
        // Any grouping or null handling in EqualFilter's test is inverted along with its result.
        return !super.isValueFiltered(v);
    }

    @Override
    public String getOperator() {
        return "<>";
    }

    @Override
    public boolean equals(Object o) {
        return o != null
                && o.getClass() == this.getClass()
                && JideSwingUtilities.equals(this.getValue(), ((NotEqualFilter) o).getValue(), true);
    }

}
