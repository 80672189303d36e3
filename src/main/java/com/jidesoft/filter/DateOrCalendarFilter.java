/*
 * Subclasses supply only the Calendar test; the type handling and the stricterThan rule live here.
 */
package com.jidesoft.filter;

import java.util.Calendar;
import java.util.Date;

/**
 * The base class of the filters whose values are Dates or Calendars. A Date is turned into a Calendar before the
 * subclass checks it. A null value is never filtered, and any other value is always filtered.
 */
public abstract class DateOrCalendarFilter<T> extends AbstractFilter<T> {
    private static final long serialVersionUID = 4566373582357826306L;

    /**
     * Checks if the calendar is filtered out.
     *
     * @param calendar the value as a Calendar.
     * @return true if the value is removed.
     */
    abstract boolean isCalendarFiltered(Calendar calendar);

    public boolean isValueFiltered(T value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Date) {
            // Calendar.getInstance uses the default time zone and locale, so the subclass sees the
            // Date's fields in that zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) value);
            return isCalendarFiltered(calendar);
        }
        // A Calendar value is handed to the subclass itself, not a copy.
        return !(value instanceof Calendar) || isCalendarFiltered((Calendar) value);
    }

    /**
     * Returns true only for a filter of the same class.
     */
    @Override
    public boolean stricterThan(Filter filter) {
        // Two filters of the same class count as stricter even when their settings differ.
        return filter != null && filter.getClass() == getClass();
    }
}
