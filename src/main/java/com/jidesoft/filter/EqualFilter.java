/*
 * Equality filter that maps the value through the grouper and then compares it with the filter's
 * value. It reports = as its SQL operator.
 */
package com.jidesoft.filter;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * A filter that keeps only the values equal to the filter's value. Numbers are compared by their double value, so
 * Integer 3 equals Double 3.0. A null value is kept only when the filter's value is null too.
 */
public class EqualFilter<T> extends AbstractFilter<T> implements SqlFilterSupport {
    private static final long serialVersionUID = -6311567924532364588L;

    protected T value;

    public EqualFilter() {
    }

    public EqualFilter(T value) {
        this.value = value;
    }

    public EqualFilter(String name, T value) {
        this.value = value;
        setName(name);
    }

    public T getValue() {
        return value;
    }

    public boolean isValueFiltered(T v) {
        if (getObjectGrouper() != null) {
            v = (T) getObjectGrouper().getValue(v);
        }
        if (v == null || value == null) {
            return v != value;
        }
        if (v instanceof Number && value instanceof Number) {
            // A Double NaN never equals itself here, so a NaN value is removed even when the
            // filter's value is NaN.
            return ((Number) v).doubleValue() != ((Number) value).doubleValue();
        }
        return !JideSwingUtilities.equals(v, value, true);
    }

    public String getOperator() {
        return "=";
    }
}
