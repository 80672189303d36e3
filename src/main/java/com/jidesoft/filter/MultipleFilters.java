/*
 * Holds an ordered, changeable list of sub-filters for subclasses that combine them; callers add,
 * remove, clear or replace the list, and cloning copies each sub-filter.
 */
package com.jidesoft.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The subclass of this class represents the filter that filter consists of multiple filters.
 */
public abstract class MultipleFilters extends AbstractFilter {
    private List<Filter> filters = new ArrayList<Filter>();
    private static final long serialVersionUID = -8353639906803702136L;

    public MultipleFilters() {
    }

    public MultipleFilters(Filter... filters) {
        this.filters.addAll(Arrays.asList(filters));
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public boolean removeFilter(Filter filter) {
        return filters.remove(filter);
    }

    public List<Filter> getFilters() {
        // Returns the live list, so changes made through it act on this filter directly.
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        // Keeps the given list itself as the backing list, not a copy.
        this.filters = filters;
    }

    public void clearFilters() {
        filters.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MultipleFilters filter = (MultipleFilters) super.clone();
        // A fresh list of cloned sub-filters means the copy and this filter share neither the list
        // nor its members; an exception from any sub-filter's clone ends the whole clone.
        List<Filter> clonedFilters = new ArrayList<Filter>();
        for (Filter subFilter : getFilters()) {
            clonedFilters.add((Filter) subFilter.clone());
        }
        filter.setFilters(clonedFilters);

        return filter;
    }
}
