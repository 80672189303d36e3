/*
 * Filters out every value it gets and reports itself as at least as strict as any other filter;
 * two instances are equal whenever their classes match.
 */
package com.jidesoft.filter;

/**
 * A special filter that always filter all values.
 */
public class NoneFilter<T> extends AbstractFilter<T> {
    private static final long serialVersionUID = -8375675685207615531L;

    public boolean isValueFiltered(T v) {
        return true;
    }

    @Override
    public boolean stricterThan(Filter filter) {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o != null
                && o.getClass() == this.getClass();
    }
}
