/*
 * Keeps dates or calendars that DateUtils places at the stored month and filters the rest; the
 * month comes from a constructor or setter, and both equality and strictness depend on it.
 */
package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that check whether the value is at given month.
 *
 * @see com.jidesoft.utils.DateUtils#isAtMonth(Calendar, int)
 */
public class MonthFilter<T> extends DateOrCalendarFilter<T> {
    /**
     * Stays -1 until a constructor or setMonth supplies a month.
     */
    private int month = -1;

    private static final long serialVersionUID = 7282720847781405914L;

    public MonthFilter() {
    }

    public MonthFilter(int month) {
        this.month = month;
    }

    @Override
    boolean isCalendarFiltered(Calendar calendar) {
        return !DateUtils.isAtMonth(calendar, getMonth());
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public boolean stricterThan(Filter filter) {
        // Only as strict as another filter when the superclass check passes and both hold the same
        // month.
        return super.stricterThan(filter) && getMonth() == ((MonthFilter) filter).getMonth();
    }

    @Override
    public boolean equals(Object o) {
        return o != null
                && o.getClass() == this.getClass()
                && getMonth() == ((MonthFilter) o).getMonth();
    }
}
