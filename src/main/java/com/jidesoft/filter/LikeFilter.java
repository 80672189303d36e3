/*
 * Turns a LIKE-style filter value into the pattern that RegexFilter matches against, lowercasing
 * it first when matching ignores case, and reports a space-padded LIKE operator.
 */
package com.jidesoft.filter;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Filter that filters out cell value that like the pattern with wild card.
 */
public class LikeFilter<T> extends RegexFilter<T> implements SqlFilterSupport {
    private static final long serialVersionUID = 69594927367531994L;

    public LikeFilter() {
        super();
    }

    public LikeFilter(String pattern) {
        super(pattern);
    }

    @Override
    protected String toPattern(String filterValue) {
        // A null filter value yields a null pattern without reaching the lowercasing or the
        // converter.
        if (filterValue == null) {
            return null;
        }

        // if case insensitive, convert it to lower case
        String pattern = isCaseSensitive() ? filterValue : filterValue.toLowerCase();
        return new LikeFilterPatternConverter(this).convert(pattern);
    }

    public String getOperator() {
        return " LIKE ";
    }

    @Override
    public boolean equals(Object o) {
        // Two filters are equal only when the class, the begin-with, case and end-with flags, and
        // the pattern all agree.
        return o != null
                && o.getClass() == getClass()
                && isBeginWith() == ((LikeFilter) o).isBeginWith()
                && isCaseSensitive() == ((LikeFilter) o).isCaseSensitive()
                && isEndWith() == ((LikeFilter) o).isEndWith()
                && JideSwingUtilities.equals(getPattern(), ((LikeFilter) o).getPattern(), true);
    }
}
