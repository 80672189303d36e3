package com.jidesoft.filter;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Filters out values if a given <code>Filter</code> in the constructor does not filter out the value. In other words,
 * it will reverse the result of the given filter.
 */
public class NotFilter extends AbstractFilter {
    /**
     * This may be null, in which case nothing is filtered.
     */
    private Filter filter;

    private static final long serialVersionUID = 2478351388120455195L;

    /**
     * Creates a NotFilter which should filter out value if the given filter does not filter out.
     *
     * @param filter the filter to be reversed.
     */
    public NotFilter(Filter filter) {
        this.filter = filter;
    }

    public boolean isValueFiltered(Object v) {
        // Without an inner filter, no value is filtered.
        if (filter == null) return false;
        return !filter.isValueFiltered(v);
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    @Override
    public boolean stricterThan(Filter filter) {
        if (this.getClass() != filter.getClass()) return false;

        Filter f = getFilter();
        Filter f1 = ((NotFilter) filter).getFilter();
        if (f == null || f1 == null) return false;
        // Negation flips strictness. "NOT f" is stricter than "NOT f1" when f1 is stricter than f.
        // For example, NOT(< 10) is stricter than NOT(< 5).
        return f1.stricterThan(f);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        NotFilter filter = (NotFilter) super.clone();
        // The inner filter is deep-copied so the clone does not share it. A null inner filter
        // stays null.
        if (getFilter() != null) {
            filter.setFilter((Filter) getFilter().clone());
        }
        return filter;
    }

    @Override
    public boolean equals(Object o) {
        return o != null
                && o.getClass() == this.getClass()
                && JideSwingUtilities.equals(getFilter(), ((NotFilter) o).getFilter(), true);
    }

    @Override
    public boolean isFilterValid() {
        // Without an inner filter this is invalid. Only an AbstractFilter inner filter is asked
        // for its own validity, and other Filter types count as valid.
        if (filter == null) {
            return false;
        }
        else if (!(filter instanceof AbstractFilter)) {
            return true;
        }
        else {
            return ((AbstractFilter) filter).isFilterValid();
        }
    }
}
